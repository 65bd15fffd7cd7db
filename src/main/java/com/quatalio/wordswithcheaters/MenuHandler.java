/*
 * Handles the options menu and the help and about screens. onOptionsItemSelected maps three menu
 * ids to opening the preference activity or one of two dialogs. Both dialogs are built from
 * inflated layouts and HTML string resources. The isFullVersion flag is fixed at construction; it
 * picks the edition label in the about dialog and whether the paid-version link text is filled in.
 */
package com.quatalio.wordswithcheaters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class MenuHandler {

	private boolean isFullVersion;

	/**
	 * Icon for the about dialog. It is protected and non-final, so a subclass can set another
	 * drawable after the constructor.
	 */
	protected int iconId;
    
	public MenuHandler(boolean isFull){
		isFullVersion = isFull;
		iconId = R.drawable.ic_wwc_small_square;
	}

	/**
	 * Returns true when the item was one of the three handled ids and false otherwise, so the
	 * caller can pass unknown items on to the default handling.
	 */
	public boolean onOptionsItemSelected(Context context, MenuItem item){
        
    	boolean rvalue = true;
        
    	if(item.getItemId() == R.id.preferences_option){
    		showPreferencesDialog(context);
    	}
        else if(item.getItemId() == R.id.help_option){
        	showHelpDialog(context);
        }
        else if(item.getItemId() == R.id.about_option){
        	showAboutDialog(context);
        }
        else{
        	rvalue = false;
        }
        
        return rvalue;
    }
    

    public void showPreferencesDialog(Context context){

		Intent prefsActivity = new Intent(context, WordsWithCheatersPreferenceActivity.class);
        context.startActivity(prefsActivity);
    }
    
    public void showHelpDialog(Context context){
			
    	LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, since the dialog takes the view through setView.
		View v = li.inflate(R.layout.help, null);
		
		TextView helpTextView = (TextView)v.findViewById(R.id.helpTextView);
		// LinkMovementMethod makes links from Html.fromHtml respond to taps; without it they show
		// but do nothing.
		helpTextView.setMovementMethod (LinkMovementMethod.getInstance());
		String helpText = context.getResources().getString(R.string.help_text);
		Spanned htmlHelpText = Html.fromHtml(helpText);
		helpTextView.setText(htmlHelpText);
		
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		// A null listener on the positive button means OK just dismisses the dialog.
		AlertDialog ad = adb.setTitle("Help")
						.setCancelable(true)
						.setPositiveButton(context.getString(android.R.string.ok), null)
						.setView(v)
						.create();
		ad.show();
    }
    
    public void showAboutDialog(Context context){
    	
    	PackageInfo pInfo = null;
    	try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		String edition = (isFullVersion ? "paid" : "free");
		String versionInfo = pInfo.versionName;
		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(R.layout.about, null);

		TextView aboutVersionTextView = (TextView)v.findViewById(R.id.aboutVersionTextView);
		// Formats as "Version (free): " or "Version (paid): " followed by the package's
		// versionName.
		aboutVersionTextView.setText(String.format("Version (%s): %s", edition, versionInfo));

		// In the paid edition the link view keeps whatever the layout gives it.
		if(!isFullVersion){
			TextView aboutPaidLinkTextView = (TextView)v.findViewById(R.id.aboutPaidLinkTextView);
			aboutPaidLinkTextView.setMovementMethod (LinkMovementMethod.getInstance());
			String aboutPaidLinkText = context.getResources().getString(R.string.about_paid_link);
			Spanned htmlAboutPaidLinkText = Html.fromHtml(aboutPaidLinkText);
			aboutPaidLinkTextView.setText(htmlAboutPaidLinkText);
		}
		
		
		TextView aboutTextView = (TextView)v.findViewById(R.id.aboutTextView);
		aboutTextView.setMovementMethod (LinkMovementMethod.getInstance());
		String aboutText = context.getResources().getString(R.string.about_text);
		Spanned htmlAboutText = Html.fromHtml(aboutText);
		aboutTextView.setText(htmlAboutText);
		
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		// No button is added, so this dialog is closed with back, since AlertDialog.Builder makes
		// dialogs cancelable by default.
		AlertDialog ad = adb.setTitle(R.string.app_name)
							.setIcon(iconId)
							.setView(v)
							.create();
		ad.show();
    }


}
