package com.quatalio.hangingwithcheaters;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.quatalio.wordscorer.ScrabbleWordScorer;
import com.quatalio.wordscorer.WordfeudWordScorer;
import com.quatalio.wordscorer.WordsWithFriendsWordScorer;
import com.quatalio.wordscorer.WordsmithWordScorer;
import com.quatalio.wordswithcheaters.MenuHandler;
import com.quatalio.wordswithcheaters.WordCheaterApp;
import com.quatalio.wordswithcheaters.WordsWithCheaters;

/**
 * Subclasses set isFullVersion in initVersion, which decides the menu handler and which app's
 * activities are launched.
 */
public abstract class HomeActivity extends Activity {

	protected boolean isFullVersion = false;
	private MenuHandler menuHandler;

	public HomeActivity() {}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before the menu handler is built, since its constructor takes isFullVersion.
		initVersion();
		menuHandler  = new HangingWithCheatersMenuHandler(isFullVersion);

		setContentView(R.layout.home);

		// Set up click listener for corresponding buttons
		loadState();
		findViewById(R.id.wordGuesserActivityButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				launchWordGuesser();
			}
		});
		findViewById(R.id.wordPickerActivityButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				launchWordPicker();
			}
		});
		findViewById(R.id.optionsButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent prefsActivity = new Intent(getBaseContext(), HangingWithCheatersPreferenceActivity.class);
				startActivity(prefsActivity);
			}
		});
		// Captured because inside the anonymous listeners "this" is the listener, not the
		// activity.
		final HomeActivity activity = this;
		findViewById(R.id.helpButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menuHandler.showHelpDialog(activity);
			}
		});
		findViewById(R.id.aboutButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menuHandler.showAboutDialog(activity);
			}
		});
	}

	protected void launchWordGuesser() {
		Intent next = new Intent();
		if(isFullVersion) {
			// Target is named by package and class string, so startActivity throws
			// ActivityNotFoundException if that app is not installed.
			next.setClassName("com.quatalio.hangingwithcheaterspaid", "com.quatalio.hangingwithcheaterspaid.WordGuesserActivityPaid");
		} else {
			next.setClassName("com.quatalio.hangingwithcheatersfree", "com.quatalio.hangingwithcheatersfree.WordGuesserActivityFree");
		}
		startActivity(next);
		finish(); // Do not allow user to navigate back     
	}

	protected void launchWordPicker() {
		Intent next = new Intent();
		if(isFullVersion) {
			next.setClassName("com.quatalio.hangingwithcheaterspaid", "com.quatalio.hangingwithcheaterspaid.WordPickerActivityPaid");
		} else {
			next.setClassName("com.quatalio.hangingwithcheatersfree", "com.quatalio.hangingwithcheatersfree.WordPickerActivityFree");
		}
		startActivity(next);
		finish(); // Do not allow user to navigate back     
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume so changes made on the preference screen apply on return.
		loadState();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Returns true only when the stored game is a recognised name different from the current one.
	 * Word lengths are not touched here; a changed game drops the word list the app holds.
	 */
	public boolean loadState() {
		boolean stateChanged = false;
		SharedPreferences prefs = getSharedPreferences(HangingWithCheatersPreferenceActivity.PREFERENCES_FILE_NAME, MODE_PRIVATE);				
		
		// A missing value selects GAME_WWF; an unrecognised name leaves game and
		// scorer unchanged.
		String game = prefs.getString("hwc_preferences_game", WordsWithCheaters.GAME_WWF);
		if(game != null && game.length() > 0 && !game.equals(WordsWithCheaters.game)) {
			if(game.equals(WordsWithCheaters.GAME_WWF)) {
				WordsWithCheaters.game = game;
				WordsWithCheaters.scorer = new WordsWithFriendsWordScorer();
				stateChanged = true;
			} else if(game.equals(WordsWithCheaters.GAME_SCRABBLE_US)) {
				WordsWithCheaters.game = game;
				WordsWithCheaters.scorer = new ScrabbleWordScorer();
				stateChanged = true;
			} else if(game.equals(WordsWithCheaters.GAME_SCRABBLE_INTL)) {
				WordsWithCheaters.game = game;
				WordsWithCheaters.scorer = new ScrabbleWordScorer();
				stateChanged = true;
			} else if(game.equals(WordsWithCheaters.GAME_WF_US)) {
				WordsWithCheaters.game = game;
				WordsWithCheaters.scorer = new WordfeudWordScorer();
				stateChanged = true;
			} else if(game.equals(WordsWithCheaters.GAME_WF_INTL)) {
				WordsWithCheaters.game = game;
				WordsWithCheaters.scorer = new WordfeudWordScorer();
				stateChanged = true;
			} else if(game.equals(WordsWithCheaters.GAME_WS)) {
				WordsWithCheaters.game = game;
				WordsWithCheaters.scorer = new WordsmithWordScorer();
				stateChanged = true;
			}
		}
		if(stateChanged) {
			// The word list the app holds is the old game's, and the screens' state loader sees no
			// change of game once it is set here, so the next screen must load the new one.
			((WordCheaterApp) getApplication()).setDawg(null);
		}

		return stateChanged;
	}

	protected abstract void initVersion();
}
