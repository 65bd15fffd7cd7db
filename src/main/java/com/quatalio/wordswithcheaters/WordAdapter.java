/*
 * Adapts a list of Word objects to two-line list rows and opens a word through the WordLauncher
 * when a row is clicked. Each row shows the word in upper case, tints letters that also occur in
 * boardLetters, and shows points and length when the score is positive.
 */
package com.quatalio.wordswithcheaters;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.TwoLineListItem;

import java.util.List;

public class WordAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	public static int BOARD_LETTER_COLOR = Color.rgb(243, 174, 27);	
	
	private final List<Word> words;
	private final LayoutInflater inflater;
	private WordLauncher launcher;
	private String boardLetters;
	
	public WordAdapter(List<Word> words, LayoutInflater inflater, WordLauncher launcher, String boardLetters) {
		this.words = words;
		this.inflater = inflater;
		this.launcher = launcher;
		this.boardLetters = boardLetters;
	}

	public int getCount() {
		return words.size();
	}

	/**
	 * Returns the position, not the Word; callers must index the list to get the word.
	 */
	public Object getItem(int i) {
		return i;
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View view, ViewGroup viewGroup) {
		final TwoLineListItem twoLineListItem;

		// A recycled view is cast to TwoLineListItem, since rows made by createView are of that
		// type.
		if (view != null) {
			twoLineListItem = (TwoLineListItem) view;
		} else {
			twoLineListItem = createView(viewGroup);
		}

		final Word word = words.get(i);
		bindView(twoLineListItem, word);

		return twoLineListItem;
	}

	private TwoLineListItem createView(ViewGroup viewGroup) {
		final TwoLineListItem twoLineListItem = (TwoLineListItem) inflater.inflate(
			android.R.layout.simple_list_item_2, viewGroup, false);
		twoLineListItem.getText2().setSingleLine();
		twoLineListItem.getText2().setEllipsize(TextUtils.TruncateAt.END);
		return twoLineListItem;
	}

	private void bindView(TwoLineListItem view, Word word) {
		TextView tv1 = view.getText1();
		String wordStr = word.getWord().toUpperCase();
		// Each character is matched against the whole board string: for board "AT" and word "CAT",
		// positions 1 and 2 each get a color span over [x, x+1).
		if(boardLetters != null && boardLetters.length() > 0) {
			String boardLettersStr = boardLetters.toUpperCase();
			SpannableString s = new SpannableString(wordStr);			
			for(int x = 0; x < wordStr.length(); x++) {
				char c = wordStr.charAt(x);
				int spot = boardLettersStr.indexOf(c);
				if(spot != -1) {
					s.setSpan(new ForegroundColorSpan(BOARD_LETTER_COLOR), x, x+1, 0);
				}
			}
			tv1.setText(s, TextView.BufferType.SPANNABLE);
		} else {
			tv1.setText(wordStr);
		}		
		// A word built without a scorer keeps 0 points and gets an empty second line; clearing it
		// stops a recycled row from showing old text.
		if(word.getPointsValue() > 0) {
			view.getText2().setText(word.getPointsValue() + " points  -  " + word.getWord().length() + " characters");
		} else {
			view.getText2().setText("");
		}
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.launcher.launchWord(words.get(position));
	}	
	
}
