/*
 * Callback told whether state loading succeeded or failed.
 */
package com.quatalio.wordswithcheaters;

public interface StateLoadingCompletedListener {

	public void onLoadingCompleted(boolean success);
	
}
