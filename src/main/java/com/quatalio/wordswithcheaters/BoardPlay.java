/*
 * Carries one play as mutable fields, each with a getter and setter and no checks, so whoever
 * builds it must set every value it needs. An unset score, row or col reads as 0, and an unset
 * direction reads as not across.
 */
package com.quatalio.wordswithcheaters;

import java.util.List;

/**
 * One play found by BoardSolver: the word, its score, the square of its first letter, its
 * direction, and the indexes of the word's letters that come from blanks (null when none).
 */
public class BoardPlay {

	private String word;
	private int score;
	private int row;
	private int col;
	private boolean across;
	private List<Integer> wildcardIndexList;

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getCol() {
		return col;
	}

	public void setCol(int col) {
		this.col = col;
	}

	public boolean isAcross() {
		return across;
	}

	public void setAcross(boolean across) {
		this.across = across;
	}

	public List<Integer> getWildcardIndexList() {
		return wildcardIndexList;
	}

	/**
	 * Keeps the given list itself, so later changes to that list show through
	 * getWildcardIndexList.
	 */
	public void setWildcardIndexList(List<Integer> wildcardIndexList) {
		this.wildcardIndexList = wildcardIndexList;
	}
}
