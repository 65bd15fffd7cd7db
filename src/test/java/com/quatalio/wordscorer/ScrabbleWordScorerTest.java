/*
 * Checks the scorer's letter values one value class at a time, then whole words, showing that
 * anything outside lowercase a to z adds nothing and that the first-play multiplier is 1.
 */
package com.quatalio.wordscorer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScrabbleWordScorerTest {

	@Test
	public void scoresEachLetterByItsValueClass() {
		ScrabbleWordScorer scorer = new ScrabbleWordScorer();
		// One group per value class: 1, 2, 3, 4, 5, 8, 10 points a letter.
		String[] groups = { "aeilnorstu", "dg", "bcmp", "fhvwy", "k", "jx", "qz" };
		int[] sums = { 10, 4, 12, 20, 5, 16, 20 };
		for (int i = 0; i < groups.length; i++) {
			// Each group string is also the failure message, so a wrong sum names its letters;
			// each sum is count times value, such as bcmp, four letters at 3 points, 12.
			assertEquals(groups[i], sums[i], scorer.scoreWord(groups[i]));
		}
		assertEquals(22, scorer.scoreWord("quiz"));
		// Only lowercase letters score.
		assertEquals(22, scorer.scoreWord("Q-quiz 1!"));
		assertEquals(0, scorer.scoreWord("QUIZ"));
		// BoardSolver doubles a play on the centre star only for a multiplier of 2 (Wordsmith).
		assertEquals(1, scorer.getFirstPlayMultiplier());
	}
}
