// Stand-in for the banner-ad SDK's AdView: the ad service is not rebuilt here, so this is a plain,
// empty banner-sized View that makes no network call.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	/**
	 * publisherId is ignored here, while the SDK's AdView uses it to name the ad unit it requests
	 * ads for; this view stays blank.
	 */
	public AdView(Activity activity, AdSize adSize, String publisherId) {
		super(activity);
		setMinimumHeight((int) (adSize.getHeight() * activity.getResources().getDisplayMetrics().density));
	}

	/** Banner height even in a wrap_content container, which a plain View would fill. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	/**
	 * No ad is fetched.
	 */
	public void loadAd(AdRequest request) {
	}
}
