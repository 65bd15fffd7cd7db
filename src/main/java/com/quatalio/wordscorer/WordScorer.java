/*
 * Contract for game-specific word scoring, plus a per-game first-play multiplier.
 */
package com.quatalio.wordscorer;

public interface WordScorer {
	public int scoreWord(String word);
	public int getFirstPlayMultiplier();
}
