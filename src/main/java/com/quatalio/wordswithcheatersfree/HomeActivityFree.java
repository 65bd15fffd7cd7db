/*
 * Differs from HomeActivity only in its version hook and places no banner, unlike the checker and
 * crossword screens.
 */
package com.quatalio.wordswithcheatersfree;

import com.quatalio.wordswithcheaters.HomeActivity;

/**
 * Free build of the home screen; isFullVersion stays false.
 */
public class HomeActivityFree extends HomeActivity
{	
	@Override
	protected void initVersion() {
		isFullVersion = false;
	}
}
