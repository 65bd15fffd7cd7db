/*
 * Shows the preference screen backed by a named preferences file, fills in defaults for the word
 * lengths and the game when they are unset, and resets a length edit that would put the minimum
 * above the maximum. The change listener is registered in onCreate and unregistered in onDestroy,
 * so edits are checked as they are saved while the screen exists.
 */
package com.quatalio.wordswithcheaters;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.widget.Toast;

public class WordsWithCheatersPreferenceActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	public static String PREFERENCES_FILE_NAME = "wwc_preferences";
	private Toast activityToast;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityToast = Toast.makeText(getBaseContext(), "", Toast.LENGTH_LONG);
		// Points the preference framework at the same file that the search activity and the state
		// loader read, so values saved here reach them.
		getPreferenceManager().setSharedPreferencesName(PREFERENCES_FILE_NAME);
		SharedPreferences prefs = getSharedPreferences(PREFERENCES_FILE_NAME, MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(this);

		// Make sure we have valid values for our preferences.
		if (prefs.getString("wwc_preferences_min_length", "").equals("")) {
			// An empty string counts as unset, and the defaults 1 and 15 match the fallbacks used
			// by the state loader. They are committed before the preferences are inflated, so the
			// screen shows them.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("wwc_preferences_min_length", "1");
			editor.commit();
		}
		if (prefs.getString("wwc_preferences_max_length", "").equals("")) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("wwc_preferences_max_length", "15");
			editor.commit();
		}
		if (prefs.getString("wwc_preferences_game", "").equals("")) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("wwc_preferences_game", WordsWithCheaters.GAME_WWF);
			editor.commit();
		}
		
		addPreferencesFromResource(R.xml.preferences);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// See if min/max lengths are logically possible values.
		if (key.equals("wwc_preferences_min_length") || key.equals("wwc_preferences_max_length")) {
			String minLength = prefs.getString("wwc_preferences_min_length", "1");
			String maxLength = prefs.getString("wwc_preferences_max_length", "15");
			// Example: with a minimum of 8 and a maximum of 5, 8 > 5, so only the key that was
			// just edited goes back to its default.
			if (Integer.parseInt(minLength) > Integer.parseInt(maxLength)) {
				// Impossible to satisfy both.
				activityToast.setText("Error: Minimum word length cannot be greater than maximum word length. Resetting...");
				activityToast.show();
				
				SharedPreferences.Editor editor = prefs.edit();
				// Reset the one that caused our problem; whichever it was ;-)
				if (key.equals("wwc_preferences_min_length")) {
					editor.putString("wwc_preferences_min_length", "1");
				} else if (key.equals("wwc_preferences_max_length")) {
					editor.putString("wwc_preferences_max_length", "15");
				}
				editor.commit();
				getPreferenceScreen().removeAll(); // Needed for the values to actually update.
				addPreferencesFromResource(R.xml.preferences);
			}
		}
	}

	@Override
	protected void onDestroy() {
		SharedPreferences prefs = getSharedPreferences(PREFERENCES_FILE_NAME, MODE_PRIVATE);
		// Pairs with the registration in onCreate, so this activity gets no change callbacks after
		// it is destroyed.
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
    @Override
	protected void onPause() {
		super.onPause();
		activityToast.cancel();
	}
}
