/*
 * Orders Word objects for sorting by one of three modes fixed at construction: higher point value
 * first, case-insensitive alphabetical, or longer word first. Any other mode is rejected in the
 * constructor, so compare never meets an unknown mode.
 */
package com.quatalio.wordswithcheaters;

import android.util.Log;

import java.util.Comparator;

public class WordComparator implements Comparator<Word> {
	private static final String TAG = "WordComparator";
	int sortType;
	
	public WordComparator(int sortType) {
		this.sortType = sortType;
		if (sortType != WordsWithCheaters.SORT_BY_POINT_VALUE
				&& sortType != WordsWithCheaters.SORT_ALPHABETICALLY
				&& sortType != WordsWithCheaters.SORT_BY_WORD_LENGTH) {
			Log.e(TAG, "Unknown search type for WordComparator.");
			throw new RuntimeException("Unknown Search Type.");
		}
	}

	@Override
	public int compare(Word word, Word anotherWord) {
		int result = 0;
		if (sortType == WordsWithCheaters.SORT_BY_POINT_VALUE) {
			// The signs are reversed so larger values come first: 12 points against 7 gives -1, so
			// the 12-point word sorts ahead, and equal values give 0.
			if (word.getPointsValue() < anotherWord.getPointsValue()) {
				result = 1;
			}
			if (word.getPointsValue() > anotherWord.getPointsValue()) {
				result = -1;
			}
			return result;
		}
		if (sortType == WordsWithCheaters.SORT_ALPHABETICALLY) {
			return word.getWord().toUpperCase().compareTo(anotherWord.getWord().toUpperCase());
		}
		if (sortType == WordsWithCheaters.SORT_BY_WORD_LENGTH) {
			if (word.getWord().length() < anotherWord.getWord().length()) {
				result = 1;
			}
			if (word.getWord().length() > anotherWord.getWord().length()) {
				result = -1;
			}
			return result;
		}
		return result;
	}
}
