/*
 * Holds a letter and a board square, set once in the constructor with no range check on row or
 * col.
 */
package com.quatalio.wordswithcheaters;

/**
 * A letter on the board that was played with a blank, so it scores 0. Row and col are board
 * coordinates, as SolverActivity and BoardManager store them.
 */
public class WildcardPlay {

	private final char letter;
	private final int row;
	private final int col;

	public WildcardPlay(char letter, int row, int col) {
		this.letter = letter;
		this.row = row;
		this.col = col;
	}

	public char getLetter() {
		return letter;
	}

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}
}
