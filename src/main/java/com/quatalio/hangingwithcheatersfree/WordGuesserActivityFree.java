/*
 * Free edition of the word guesser screen: initVersion marks it as not full, and initAd adds a
 * banner ad to the layoutAd container and requests an ad for it.
 */
package com.quatalio.hangingwithcheatersfree;

import android.widget.LinearLayout;

import com.quatalio.hangingwithcheaters.HangingWithCheaters;
import com.quatalio.hangingwithcheaters.WordGuesserActivity;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class WordGuesserActivityFree extends WordGuesserActivity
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
