/*
 * Free edition of the home screen, which only marks the build as not full.
 */
package com.quatalio.hangingwithcheatersfree;

import com.quatalio.hangingwithcheaters.HomeActivity;

public class HomeActivityFree extends HomeActivity
{	
	@Override
	protected void initVersion() {
		isFullVersion = false;
	}
}
