package com.quatalio.wordswithcheaters;

/**
 * Implemented by the search activity, which opens the detail screen for a chosen word.
 */
public interface WordLauncher {
	/**
	 * Launch the activity to display the details of a word.
	 */
	public void launchWord(Word theWord);
}
