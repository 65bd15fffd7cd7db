/*
 * Callbacks for a board being reset and for a board load finishing.
 */
package com.quatalio.wordswithcheaters;

interface BoardResetListener {
	public void onBoardReset();
	public void onBoardLoaded(boolean completed);
}
