/*
 * Free edition of the word picker: because it is not full, WordPickerActivity.onCreate calls
 * initAd after setContentView, and initAd then finds layoutAd and loads a banner ad into it.
 */
package com.quatalio.hangingwithcheatersfree;

import android.widget.LinearLayout;

import com.quatalio.hangingwithcheaters.HangingWithCheaters;
import com.quatalio.hangingwithcheaters.WordPickerActivity;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class WordPickerActivityFree extends WordPickerActivity
{
	@Override
	protected void initVersion() {
		isFullVersion = false;
	}
	
	@Override
	protected void initAd() {
	    AdView adView = new AdView(this, AdSize.BANNER, HangingWithCheaters.PUBLISHER_ID);
	    LinearLayout layout=(LinearLayout)findViewById(R.id.layoutAd);
	    layout.addView(adView);
	    AdRequest request = new AdRequest();
	    adView.loadAd(request);    
	}
}
