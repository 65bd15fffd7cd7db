/*
 * Differs from SolverActivity only in its version hook and places no banner, unlike the checker
 * and crossword screens.
 */
package com.quatalio.wordswithcheatersfree;

import com.quatalio.wordswithcheaters.SolverActivity;

/**
 * Free build of the board solver; isFullVersion stays false.
 */
public class SolverActivityFree extends SolverActivity
{
	@Override
	protected void initVersion() {
		isFullVersion = false;
	}
}
