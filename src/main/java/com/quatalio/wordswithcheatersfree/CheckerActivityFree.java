/*
 * Free build of the checker screen. It overrides the two hooks of CheckerActivity, one marking the
 * build as not full and one placing a banner ad.
 */
package com.quatalio.wordswithcheatersfree;

import android.widget.LinearLayout;

import com.quatalio.wordswithcheaters.CheckerActivity;
import com.quatalio.wordswithcheaters.R;
import com.quatalio.wordswithcheaters.WordsWithCheaters;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class CheckerActivityFree extends CheckerActivity
{
	@Override
	protected void initVersion() {
		isFullVersion = false;
	}
	
	/**
	 * Free build: adds a banner into layoutAd, which must already be in the current content view.
	 */
	@Override
	protected void initAd() {
	    // Every free screen passes the same PUBLISHER_ID from WordsWithCheaters.
	    AdView adView = new AdView(this, AdSize.BANNER, WordsWithCheaters.PUBLISHER_ID);
	    LinearLayout layout=(LinearLayout)findViewById(R.id.layoutAd);
	    layout.addView(adView);
	    // A default request with no extra settings.
	    AdRequest request = new AdRequest();
	    adView.loadAd(request);
	}
}
