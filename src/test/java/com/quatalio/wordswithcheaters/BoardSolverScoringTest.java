/*
 * Builds Words With Friends boards from short word specs, runs BoardSolver on them and checks the
 * exact score of chosen plays. The solve helper first lays the words into a [col][row] grid that
 * initBoard has already filled with premium markers. It then records blank squares as
 * WildcardPlays and gives the solver the word list, board and shared scorer before solving. find
 * and score pick one play out of the result by word, start square and direction. The word list is
 * taken from the solver screen before each test, so every score rests on the app's own list.
 */
package com.quatalio.wordswithcheaters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.quatalio.AppRunner;
import com.quatalio.AppTestSupport;
import com.quatalio.dawg.JavaDawg;

/**
 * Words With Friends scoring of the solver's plays, on the word list the solver screen loads.
 * Letter values: a e i o r s t 1, d l n u 2, g h y 3, b c f m p w 4, k v 5, x 8, j q z 10.
 * Premium squares used, as (col, row): double letter (4,8) (8,4) (6,10), triple letter (9,9)
 * (6,14) (6,0), double word (3,7) (11,7) (7,3), triple word (3,0) (11,0).
 */
@RunWith(AppRunner.Wwc.class)
public class BoardSolverScoringTest extends AppTestSupport {

	private JavaDawg dawg;

	@Before
	public void loadWordList() throws Exception {
		// Opening the solver screen gives the word list that screen loaded; the cast relies on
		// that screen being a HasDawg.
		dawg = ((HasDawg) open(R.id.solverActivityButton)).getDawg();
	}

	/**
	 * Solves a board that holds the given words, each as "word col row" across or "word col row
	 * down"; blanks lists squares "col row" whose letter was played with a blank.
	 */
	private List<BoardPlay> solve(String rack, String[] blanks, String... words) {
		BoardSolver solver = new BoardSolver();
		char[][] board = new char[15][15];
		// initBoard writes the premium markers first, and the word letters written next replace
		// the markers under them, so the grid holds one char per square, either a letter or a
		// marker.
		BoardManager.initBoard(board, WordsWithCheaters.GAME_WWF);
		for (String spec : words) {
			String[] w = spec.split(" ");
			int col = Integer.parseInt(w[1]), row = Integer.parseInt(w[2]);
			for (int i = 0; i < w[0].length(); i++) {
				// Any fourth field turns the word down: "cat 6 7" fills (6,7) (7,7) (8,7), and "at
				// 3 1 down" fills (3,1) (3,2).
				board[w.length > 3 ? col : col + i][w.length > 3 ? row + i : row] = w[0].charAt(i);
			}
		}
		for (String square : blanks) {
			int col = Integer.parseInt(square.split(" ")[0]), row = Integer.parseInt(square.split(" ")[1]);
			// WildcardPlay takes the letter already on that square, then row before col, the
			// reverse of the spec's order, so a blank square must lie on a word letter.
			solver.getWildcardPlays().add(new WildcardPlay(board[col][row], row, col));
		}
		solver.setDawg(dawg);
		solver.setBoard(board);
		solver.setWordScorer(WordsWithCheaters.scorer);
		return solver.solveBoardByTopScore(rack, new BoardPlay(), 100, 1, 15);
	}

	private List<BoardPlay> solve(String rack, String... words) {
		return solve(rack, new String[0], words);
	}

	/** The play of word from (col, row), across or down, or null. */
	private static BoardPlay find(List<BoardPlay> plays, String word, int col, int row, boolean across) {
		for (BoardPlay play : plays) {
			// All four must match, so the same word found at another square or in the other
			// direction is not taken.
			if (play.getWord().equals(word) && play.getCol() == col && play.getRow() == row && play.isAcross() == across) {
				return play;
			}
		}
		return null;
	}

	/** The score of the play of word from (col, row), across or down. */
	private static int score(List<BoardPlay> plays, String word, int col, int row, boolean across) {
		BoardPlay play = find(plays, word, col, row, across);
		if (play == null) {
			// Failing here with the word and square keeps a missing play from showing up as a null
			// pointer in the test.
			throw new AssertionError(word + " at " + col + "," + row + " not found");
		}
		return play.getScore();
	}

	@Test
	public void premiumSquaresCountUnderNewTiles() {
		// cattle reaches the double word at (11,7): (4+1+1+1+2+1) * 2.
		assertEquals(20, score(solve("tle", "cat 6 7"), "cattle", 6, 7, true));
		// mast down onto the t, m on the double letter at (8,4): 4*2 + 1+1+1.
		assertEquals(11, score(solve("mas", "cat 6 7"), "mast", 8, 4, false));
		// cow across row 0 over "at" below it: c on the triple word at (3,0) triples cow
		// (4+1+4) * 3 and the cross word cat (4+1+1) * 3.
		assertEquals(45, score(solve("cow", "at 3 1 down"), "cow", 3, 0, true));
		// carpenter across row 0 through the board's r and n covers both triple words, 3 * 3, and
		// p on the triple letter at (6,0): (4+1+1+4*3+1+2+1+1+1) * 9 + 35.
		assertEquals(251, score(solve("capeter", "r 5 0", "n 8 0"), "carpenter", 3, 0, true));
	}

	@Test
	public void eachGameBoardMirrorsAcrossItsMiddle() {
		for (String game : new String[] { WordsWithCheaters.GAME_WWF, WordsWithCheaters.GAME_SCRABBLE_US,
				WordsWithCheaters.GAME_WF_US, WordsWithCheaters.GAME_WS }) {
			char[][] board = new char[15][15];
			BoardManager.initBoard(board, game);
			for (int col = 0; col < 15; col++) {
				for (int row = 0; row < 15; row++) {
					// Each square must equal its mirror across the middle column and across the
					// middle row, for example (3,0) against (11,0) and against (3,14).
					assertEquals(game + " " + col + "," + row, board[col][row], board[14 - col][row]);
					assertEquals(game + " " + col + "," + row, board[col][row], board[col][14 - row]);
				}
			}
		}
	}

	@Test
	public void playsNeedNewTilesAndMayUseABlankForARepeatedLetter() {
		// "cat" from the first column is already on the board: only cats, s on the double word, plays.
		List<BoardPlay> plays = solve("s", "cat 0 7");
		assertNull(find(plays, "cat", 0, 7, true));
		// (4+1+1+1) * 2 = 14, with the s on the double word at (3,7).
		assertEquals(14, score(plays, "cats", 0, 7, true));
		// The rack's one z, then the blank as the second z: jazz down through the a, 10+1+10+0.
		assertEquals(21, score(solve("jz?", "cat 6 7"), "jazz", 7, 6, false));
	}

	@Test
	public void crossWordsCountInFull() {
		// sod down from (9,7): s makes cats (4+1+1+1), d on the triple letter: 1+1+2*3 + 7.
		assertEquals(15, score(solve("sod", "cat 6 7"), "sod", 9, 7, false));
		// oh across under "cat" at (4,7): h on the double letter makes ch, doubled h in both:
		// 1 + 3*2 for oh, (4+3) + 3 for ch.
		assertEquals(17, score(solve("oh", "cat 4 7"), "oh", 3, 8, true));
	}

	@Test
	public void blanksScoreZero() {
		// A blank from the rack as the b of cab: 4+1+0.
		assertEquals(5, score(solve("ca?"), "cab", 5, 7, true));
		List<BoardPlay> plays = solve("?h", "cat 4 7");
		// Blank c on the double letter under the c, then h under the a: ch is 0+3, the cross words
		// cc 4+0 (the double letter doubles nothing) and ah 1+3.
		assertEquals(11, score(plays, "ch", 4, 8, true));
		// Blank s on the double word at (3,7) before "cat", h below it: sh (0+3) * 2, scat (0+4+1+1) * 2.
		assertEquals(18, score(plays, "sh", 3, 7, false));
		// A blank put on the board earlier stays at 0: the a in cattle, the t in the cross word cats.
		assertEquals(18, score(solve("tle", new String[] { "7 7" }, "cat 6 7"), "cattle", 6, 7, true));
		// With the blank a, cattle above scores (4+0+1+1+2+1) * 2 = 18; here the blank t drops
		// cats to 4+1+0+1 = 6, so sod is 8 + 6 = 14.
		assertEquals(14, score(solve("sod", new String[] { "8 7" }, "cat 6 7"), "sod", 9, 7, false));
		// Down plays are found on the turned board: the blank c at (6,7) takes nothing off the j of
		// jaw at (7,6), 10+1+4.
		assertEquals(15, score(solve("jw", new String[] { "6 7" }, "cat 6 7"), "jaw", 7, 6, false));
	}

	@Test
	public void allTilesBonusNeedsSevenFromTheRack() {
		// canister down from the board's c: seven tiles, a double letter (6,10) and a triple letter
		// (6,14): 4+1+2+1*2+1+1+1+1*3 = 15, plus 35.
		assertEquals(50, score(solve("retains", "cat 6 7"), "canister", 6, 7, false));
		// parlays is seven letters but takes the board's a: (4+1+1+2+1+3+1) * 2 for the double
		// word at (7,3), no bonus.
		assertEquals(26, score(solve("players", "cat 6 7"), "parlays", 7, 3, false));
	}
}
