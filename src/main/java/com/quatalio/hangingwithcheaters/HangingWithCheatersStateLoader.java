/*
 * Copies the word-length and game settings from preferences into static WordsWithCheaters fields
 * and reports whether any of them changed. On a game change it picks a scorer and, when needed,
 * clears the app's dawg and reloads it. The Scrabble and Wordfeud games pair up by region to share
 * a dawg, and by game to share a scorer, so a switch within a pair skips that work. The listener
 * either goes to loadDawg or is called directly, not both.
 */
package com.quatalio.hangingwithcheaters;

import android.app.Activity;
import android.content.SharedPreferences;

import com.quatalio.wordscorer.ScrabbleWordScorer;
import com.quatalio.wordscorer.WordfeudWordScorer;
import com.quatalio.wordscorer.WordsWithFriendsWordScorer;
import com.quatalio.wordscorer.WordsmithWordScorer;
import com.quatalio.wordswithcheaters.HasDawg;
import com.quatalio.wordswithcheaters.StateLoader;
import com.quatalio.wordswithcheaters.StateLoadingCompletedListener;
import com.quatalio.wordswithcheaters.WordsWithCheaters;

public class HangingWithCheatersStateLoader extends StateLoader {

	/**
	 * somethingChanged tracks any setting change; dawgChanged records that the listener was handed
	 * to loadDawg.
	 */
	public void loadState(Activity activity, HasDawg hasDawg, SharedPreferences prefs, StateLoadingCompletedListener listener) {

		boolean somethingChanged = false;
		boolean dawgChanged = false;
		HangingWithCheatersApp app = (HangingWithCheatersApp) activity.getApplicationContext();

		int prevMinWordLength = WordsWithCheaters.minWordLength;
		String minWordLength = prefs.getString("hwc_preferences_min_length", "4");
		// Defaults 4 and 8 match the values the preference screen seeds.
		WordsWithCheaters.minWordLength = Integer.parseInt(minWordLength);
		if(prevMinWordLength != WordsWithCheaters.minWordLength) {
			somethingChanged = true;
		}
		int prevMaxWordLength = WordsWithCheaters.maxWordLength;
		String maxWordLength = prefs.getString("hwc_preferences_max_length", "8");
		WordsWithCheaters.maxWordLength = Integer.parseInt(maxWordLength);
		if(prevMaxWordLength != WordsWithCheaters.maxWordLength) {
			somethingChanged = true;
		}
		String game = prefs.getString("hwc_preferences_game", "");
		String prevGame = WordsWithCheaters.game;
		// A missing or empty game leaves the current one in place; an unrecognised name is still
		// stored and counts as a change but keeps the scorer and dawg.
		if(game != null && game.length() > 0 && !game.equals(WordsWithCheaters.game)) {
			WordsWithCheaters.game = game;
			somethingChanged = true;
			if(game.equals(WordsWithCheaters.GAME_WWF)) {
				app.setDawg(null);
				loadDawg(hasDawg, activity, listener);
				dawgChanged = true;
				WordsWithCheaters.scorer = new WordsWithFriendsWordScorer();
			} else if(game.equals(WordsWithCheaters.GAME_SCRABBLE_US)) {
				// Example: Wordfeud US to Scrabble US keeps the loaded dawg because those two
				// share it, while the scorer becomes ScrabbleWordScorer.
				if(!prevGame.equals(WordsWithCheaters.GAME_WF_US)) {
					app.setDawg(null);
					loadDawg(hasDawg, activity, listener);
					dawgChanged = true;
				}
				// Scrabble international to US keeps the existing ScrabbleWordScorer, as both use
				// the same scorer.
				if(!prevGame.equals(WordsWithCheaters.GAME_SCRABBLE_INTL)) {
					WordsWithCheaters.scorer = new ScrabbleWordScorer();
				} 					
			} else if(game.equals(WordsWithCheaters.GAME_SCRABBLE_INTL)) {
				if(!prevGame.equals(WordsWithCheaters.GAME_WF_INTL)) {
					app.setDawg(null);
					loadDawg(hasDawg, activity, listener);
					dawgChanged = true;
				} 					
				if(!prevGame.equals(WordsWithCheaters.GAME_SCRABBLE_US)) {
					WordsWithCheaters.scorer = new ScrabbleWordScorer();
				} 					
			} else if(game.equals(WordsWithCheaters.GAME_WF_US)) {
				if(!prevGame.equals(WordsWithCheaters.GAME_SCRABBLE_US)) {
					app.setDawg(null);
					loadDawg(hasDawg, activity, listener);
					dawgChanged = true;
				} 					
				if(!prevGame.equals(WordsWithCheaters.GAME_WF_INTL)) {
					WordsWithCheaters.scorer = new WordfeudWordScorer();
				} 					
			} else if(game.equals(WordsWithCheaters.GAME_WF_INTL)) {
				if(!prevGame.equals(WordsWithCheaters.GAME_SCRABBLE_INTL)) {
					app.setDawg(null);
					loadDawg(hasDawg, activity, listener);
					dawgChanged = true;
				} 					
				if(!prevGame.equals(WordsWithCheaters.GAME_WF_US)) {
					WordsWithCheaters.scorer = new WordfeudWordScorer();
				} 					
			} else if(game.equals(WordsWithCheaters.GAME_WS)) {
				WordsWithCheaters.scorer = new WordsmithWordScorer();
				app.setDawg(null);
				loadDawg(hasDawg, activity, listener);
				dawgChanged = true;
			}
		}

		// Covers a dawg that is still unset when the game did not change, such as after
		// HomeActivity cleared it; no listener is passed, so completion is reported below.
		if(hasDawg.getDawg() == null) {
			loadDawg(hasDawg, activity, null);
		}
		// When a reload was started with the listener, loadDawg was given it, so it is not called
		// here as well.
		if(!dawgChanged && listener != null) {
			listener.onLoadingCompleted(somethingChanged);
		}
	}
}
