/*
 * Preference screen whose settings live in a named file of their own. On creation it registers
 * itself as a change listener and writes defaults for minimum length, maximum length and game if
 * they are unset. Its change handler keeps the minimum no greater than the maximum. onDestroy
 * unregisters the listener, and one toast is reused for messages and cancelled on pause.
 */
package com.quatalio.hangingwithcheaters;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.quatalio.wordswithcheaters.WordsWithCheaters;

public class HangingWithCheatersPreferenceActivity  extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	public static String PREFERENCES_FILE_NAME = "hwc_preferences";
	private Toast activityToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activityToast = Toast.makeText(getBaseContext(), "", Toast.LENGTH_LONG);
		// Set before addPreferencesFromResource so the XML preferences read and write the same
		// file that HomeActivity and this activity open by PREFERENCES_FILE_NAME.
		getPreferenceManager().setSharedPreferencesName(PREFERENCES_FILE_NAME);
		SharedPreferences prefs = getSharedPreferences(PREFERENCES_FILE_NAME, MODE_PRIVATE);				
		prefs.registerOnSharedPreferenceChangeListener(this);
		
		// set values if nothing was set yet.
		String minLength = "hwc_preferences_min_length";
		// An empty default treats a missing or empty value alike; seeding happens before the XML
		// is loaded so the widgets show the seeded values.
		if(prefs.getString(minLength, "").equals("")) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(minLength, "4");
			editor.commit();
		}
		String maxLength = "hwc_preferences_max_length";
		if(prefs.getString(maxLength, "").equals("")) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(maxLength, "8");
			editor.commit();
		}
		String game = "hwc_preferences_game";
		if(prefs.getString(game, "").equals("")) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(game, WordsWithCheaters.GAME_WWF);
			editor.commit();
		}
		addPreferencesFromResource(R.xml.preferences);
	}
	
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if(key.equals("hwc_preferences_min_length") || key.equals("hwc_preferences_max_length")) {
			String minLength = prefs.getString("hwc_preferences_min_length", "1");
			String maxLength = prefs.getString("hwc_preferences_max_length", "15");
			// Example: min set to 9 while max is 8 gives 9 > 8, so the key just edited is reset,
			// min to 1 or max to 15.
			if(Integer.parseInt(minLength) > Integer.parseInt(maxLength)) {
				activityToast.setText("Error: Minimum word length cannot be greater than maximum word length. Resetting...");
				activityToast.show();
				SharedPreferences.Editor editor = prefs.edit();
				if(key.equals("hwc_preferences_min_length")) {
					editor.putString("hwc_preferences_min_length", "1");
				} else if(key.equals("hwc_preferences_max_length")) {
					editor.putString("hwc_preferences_max_length", "15");
				}
				// Committing fires this listener again for the reset key, which then compares
				// against the new value.
				editor.commit();
				// Rebuilding the screen makes the widgets show the reset value rather than the
				// rejected one still held in the view.
				getPreferenceScreen().removeAll();
				addPreferencesFromResource(R.xml.preferences);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		SharedPreferences prefs = getSharedPreferences(PREFERENCES_FILE_NAME, MODE_PRIVATE);				
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Cancelled so a pending error message does not stay on screen after the user leaves.
		activityToast.cancel();
	}

}
