/*
 * Copies the word-length limits and the chosen game from shared preferences into the static fields
 * of WordsWithCheaters. On a game change it picks a new scorer and, when the word list differs,
 * clears the application's dawg and reloads it. When a reload starts, the listener is handed to
 * loadDawg; otherwise it is called directly at the end, so this method does not report twice.
 * Scrabble and Wordfeud of the same region use the same word resources, so switching between them
 * skips the reload. Switching between the two Scrabble or the two Wordfeud games keeps the scorer.
 */
package com.quatalio.wordswithcheaters;

import android.app.Activity;
import android.content.SharedPreferences;

import com.quatalio.wordscorer.ScrabbleWordScorer;
import com.quatalio.wordscorer.WordfeudWordScorer;
import com.quatalio.wordscorer.WordsWithFriendsWordScorer;
import com.quatalio.wordscorer.WordsmithWordScorer;

public class WordsWithCheatersStateLoader extends StateLoader {
	@Override
	public void loadState(Activity activity, HasDawg hasDawg,
			SharedPreferences sharedPreferences,
			StateLoadingCompletedListener stateLoadingCompletedListener) {
		boolean somethingChanged = false;
		boolean dawgReloading = false;
		WordsWithCheatersApp app = (WordsWithCheatersApp) activity.getApplicationContext();
		// The old value is saved before the static field is overwritten so a change can be
		// detected: a stored 1 and a preference of "3" set somethingChanged.
		int minWordLength = WordsWithCheaters.minWordLength;
		String minWordLengthString = sharedPreferences.getString("wwc_preferences_min_length", "1");
		WordsWithCheaters.minWordLength = Integer.parseInt(minWordLengthString);
		
		if (minWordLength != WordsWithCheaters.minWordLength) {
			somethingChanged = true;
		}
		
		int maxWordLength = WordsWithCheaters.maxWordLength;
		String maxWordLengthString = sharedPreferences.getString("wwc_preferences_max_length", "15");
		WordsWithCheaters.maxWordLength = Integer.parseInt(maxWordLengthString);
		if (maxWordLength != WordsWithCheaters.maxWordLength) {
			somethingChanged = true;
		}
		
		// See if the game changed. If so, reload the word list and switch the scorer where the new game needs it.
		String game = sharedPreferences.getString("wwc_preferences_game", "");
		// Captured before WordsWithCheaters.game is overwritten, because the branches below
		// compare against the previous game.
		String oldGame = WordsWithCheaters.game;
		if (game != null && game.length() > 0) {
			if (!game.equals(WordsWithCheaters.game)) {
				somethingChanged = true;
				WordsWithCheaters.game = game;							
				if (game.equals(WordsWithCheaters.GAME_WWF)) {
					app.setDawg(null);
					// When reloading, the listener goes to loadDawg. dawgReloading then
					// suppresses the direct callback below, so it is not called twice.
					loadDawg(hasDawg, activity, stateLoadingCompletedListener);
					dawgReloading = true;
					WordsWithCheaters.scorer = new WordsWithFriendsWordScorer();
				} else if (game.equals(WordsWithCheaters.GAME_SCRABBLE_US)) {
					// Example: going from Wordfeud (US) to Scrabble (US) keeps the loaded dawg but
					// still installs ScrabbleWordScorer.
					if (!oldGame.equals(WordsWithCheaters.GAME_WF_US)) {
						app.setDawg(null);
						loadDawg(hasDawg, activity, stateLoadingCompletedListener);
						dawgReloading = true;
					}
					if (!oldGame.equals(WordsWithCheaters.GAME_SCRABBLE_INTL)) {
						WordsWithCheaters.scorer = new ScrabbleWordScorer();
					}
				} else if (game.equals(WordsWithCheaters.GAME_SCRABBLE_INTL)) {
					if (!oldGame.equals(WordsWithCheaters.GAME_WF_INTL)) {
						app.setDawg(null);
						loadDawg(hasDawg, activity, stateLoadingCompletedListener);
						dawgReloading = true;
					}
					if (!oldGame.equals(WordsWithCheaters.GAME_SCRABBLE_US)) {
						WordsWithCheaters.scorer = new ScrabbleWordScorer();
					}
				} else if (game.equals(WordsWithCheaters.GAME_WF_US)) {
					if (!oldGame.equals(WordsWithCheaters.GAME_SCRABBLE_US)) {
						app.setDawg(null);
						loadDawg(hasDawg, activity, stateLoadingCompletedListener);
						dawgReloading = true;
					}
					if (!oldGame.equals(WordsWithCheaters.GAME_WF_INTL)) {
						WordsWithCheaters.scorer = new WordfeudWordScorer();
					}
				} else if (game.equals(WordsWithCheaters.GAME_WF_INTL)) {
					if (!oldGame.equals(WordsWithCheaters.GAME_SCRABBLE_INTL)) {
						app.setDawg(null);
						loadDawg(hasDawg, activity, stateLoadingCompletedListener);
						dawgReloading = true;
					}
					if (!oldGame.equals(WordsWithCheaters.GAME_WF_US)) {
						WordsWithCheaters.scorer = new WordfeudWordScorer();
					}
				} else if (game.equals(WordsWithCheaters.GAME_WS)) {
					WordsWithCheaters.scorer = new WordsmithWordScorer();
					app.setDawg(null);
					loadDawg(hasDawg, activity, stateLoadingCompletedListener);
					dawgReloading = true;
				}
			}
		}
		
		// Handles the first launch, when the activity has no dawg yet. The null listener means
		// this load reports nothing itself, and notification still comes from the block below when
		// no reload was started.
		if (hasDawg.getDawg() == null) {
			// Need to load the dawg for the first time.
			loadDawg(hasDawg, activity, null);
		}
		
		if (!dawgReloading) {
			// Nothing triggered dawg reloading, so notify the listener here.
			if (stateLoadingCompletedListener != null) {
				stateLoadingCompletedListener.onLoadingCompleted(somethingChanged);
			}
		}
	}
}
