/*
 * Builds the per-game settings a JavaDawg needs before it loads a dictionary: a 123-slot table
 * that maps a character code to a letter index, the bit number that flags a full word, and the
 * expected number of dictionary lines. The constructor fills all of these once. JavaDawg's
 * constructor then reads them through the getters to size its arrays and to decode words.
 */
package com.quatalio.dawg;

import android.util.Log;

import com.quatalio.wordswithcheaters.WordsWithCheaters;

import java.util.HashMap;

/**
 * This class stores metadata for the DAWG.
 */
public class DawgMetadata {

	private static final String TAG = "DawgMetadata";

	/**
	 * Expected node (line) counts for each dictionary; dawgLines takes one of these, and JavaDawg
	 * sizes its supers and nodes arrays from it.
	 */
	private static int DAWG_LINES_WWF = 52959;
	private static int DAWG_LINES_ENABLE1 = 52930;
	private static int DAWG_LINES_YAWL = 75488;
	private static int DAWG_LINES_WF_US = 54845;
	private static int DAWG_LINES_WF_INTL = 77808;
	
	private static int DAWG_LONGEST_POSSIBLE_WORD_LENGTH_DEFAULT = 15;
	
	/*
	 * Instance variables here
	 */
	
	private int dawgLines = DAWG_LINES_WWF;			//decide on the dawg this ends up as here
	int longestPossibleWordLength = DAWG_LONGEST_POSSIBLE_WORD_LENGTH_DEFAULT;
	/**
	 * Indexed by character code: 'a'..'z' give 0..25, '-' gives 26, the apostrophe gives 27, and
	 * every other code below 123 gives -1. The getter returns this array itself, so JavaDawg
	 * shares it.
	 */
	int [] translatorChars = new int[123];		// holds the translators, so these don't have to be created each time
	int fullWordBit;
	
	public DawgMetadata(String game) {
		
		// create the translator constants
		HashMap<Character, Integer> translator = new HashMap<Character, Integer>();
		
		for (int i = 0; i < 123; i++) {
			translatorChars[i] = -1;
		}
		
		for (char i = 97; i <= 122; i++) {
			translator.put(i, i - 97);
			translatorChars[i] = i - 97;
		}

		translator.put('-', 26);
		translator.put('\'', 27);

		translatorChars['-'] = 26;
		translatorChars['\''] = 27;

		fullWordBit = JavaDawg.FULL_WORD;

		// The local map holds 26 letters plus two symbols, so this logs only if JavaDawg.FULL_WORD
		// differs from 28; construction continues either way.
		if (translator.keySet().size() != fullWordBit)
			Log.e(TAG, "Full word bit must be equal to 28 (a through z plus 2 special chars)");

		
		// assign metadata based on game
		if (game.equals(WordsWithCheaters.GAME_WWF)) {
			dawgLines = DAWG_LINES_WWF;

		} else if (game.equals(WordsWithCheaters.GAME_SCRABBLE_US)) {
			dawgLines = DAWG_LINES_WF_US;

		} else if (game.equals(WordsWithCheaters.GAME_SCRABBLE_INTL)) {
			dawgLines = DAWG_LINES_WF_INTL;

		} else if (game.equals(WordsWithCheaters.GAME_WF_US)) {
			dawgLines = DAWG_LINES_WF_US;

		} else if (game.equals(WordsWithCheaters.GAME_WF_INTL)) {
			dawgLines = DAWG_LINES_WF_INTL;

		} else if (game.equals(WordsWithCheaters.GAME_WS)) {
			dawgLines = DAWG_LINES_YAWL;

		} 
		
	}
	
	public int getDawgLines() {
		return dawgLines;
	}
	
	public void setDawgLines(int lines) {
		dawgLines = lines;
	}
	
	public int getLongestPossibleLength() {
		return longestPossibleWordLength;
	}
	
	public int[] getTranslatorChars() {
		return translatorChars;
	}
	
	public int getFullWordBit() {
		return fullWordBit;
	}
	

}
