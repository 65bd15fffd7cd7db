/*
 * Menu handler that passes the paid flag to MenuHandler, sets its small square icon, and opens the
 * preference screen as a separate activity instead of a dialog.
 */
package com.quatalio.hangingwithcheaters;

import android.content.Context;
import android.content.Intent;

import com.quatalio.wordswithcheaters.MenuHandler;

public class HangingWithCheatersMenuHandler extends MenuHandler {
	
	public HangingWithCheatersMenuHandler(boolean isPaidVersion) {
		super(isPaidVersion); 
		iconId = com.quatalio.wordswithcheaters.R.drawable.ic_hwc_small_square;
	}

	@Override
	public void showPreferencesDialog(Context activityContext) {
		Intent prefsActivity = new Intent(activityContext, HangingWithCheatersPreferenceActivity.class);
		activityContext.startActivity(prefsActivity);
	}
}
