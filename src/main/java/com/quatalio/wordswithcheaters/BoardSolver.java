/*
 * Finds word plays for a letter rack on a crossword-style grid and scores them; the grid is stored
 * as board[col][row], and empty squares hold 0 or a premium marker. Across plays are found row by
 * row with solveRow. Down plays reuse the same code on the grid turned by rotateMatrixRight, whose
 * rows are the original columns, and are then mapped back to original coordinates. solveRow first
 * builds per-column cross checks, then leftPart and extendRight walk the dawg to collect candidate
 * words per starting column, and calcScore scores them. The dawg, board and word scorer must be
 * set before solving. In solveBoardByTopScore, a grid with no letters takes the separate
 * first-play path through solveFirstPlay.
 */
package com.quatalio.wordswithcheaters;

import com.quatalio.dawg.JavaDawg;
import com.quatalio.wordscorer.WordScorer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BoardSolver {
	
	private static final int NUM_BLANKS = 2;
	
	/**
	 * Row that every first play lies on, and the column it must cover; first-play placements start
	 * between column 7 − (length − 1) and column 7.
	 */
	private static final int MIDDLE_INDEX = 7;
	
	/**
	 * Bit position in CharHash reserved for '?', past the 26 letter bits; 1 << 31 is the int sign
	 * bit, which the & tests still detect.
	 */
	private static final int WILDCARD_INDEX = 31;

	/**
	 * Number of rack tiles a play must place to earn the all-letters bonus in calcScore.
	 */
	private static final int ALL_LETTERS = 7;

	private static final int DW_INDEX = 28;

	private static final int TW_INDEX = 27;

	private static final int TL_INDEX = 29;

	private static final int DL_INDEX = 30;
	
	private static final int STAR_INDEX = 26;

	private JavaDawg dawg;

	/**
	 * Unturned grid, indexed board[col][row]. Turned searches get their grid as a parameter, but
	 * getWildcardPlay maps coordinates back using this field's length.
	 */
	private char[][] board;
	
	private WordScorer scorer;
	
	/**
	 * Blank tiles already on the board, kept in original row and column; their letters score 0, so
	 * computeCrossCheckMap and calcScore deduct them.
	 */
	private List<WildcardPlay> wildcardPlays = new ArrayList<WildcardPlay>();

	public void setDawg(JavaDawg dawgIn) {
		this.dawg = dawgIn;
	}

	public JavaDawg getDawg() {
		return dawg;
	}

	/**
	 * Stored as given, not copied; solving reads this grid and rotateMatrixRight builds new grids
	 * from it.
	 */
	public void setBoard(char[][] board) {
		this.board = board;
	}

	public char[][] getBoard() {
		return board;
	}
	
	/**
	 * Returns the list itself rather than a copy, so changes to it are seen by the next solve.
	 */
	public List<WildcardPlay> getWildcardPlays() {
		return wildcardPlays;
	}
	
	/**
	 * Linear search that returns the first match or null. On the turned grid, cell (row r, col c)
	 * is original row c and column board.length − 1 − r; for example, on a 15-wide board turned
	 * (row 2, col 5) is original row 5, column 12.
	 */
	public WildcardPlay getWildcardPlay(int row, int col, boolean isRotated) {
		WildcardPlay play;
		int size = wildcardPlays.size();
		for (int i = 0; i < size; i++) {
			play = wildcardPlays.get(i);
			// With isRotated, row and col are rotated-board coordinates and are mapped back before
			// comparing. Without it they are compared as given.
			if ((isRotated && play.getRow() == col && play.getCol() == board.length - 1 - row) ||
					(!isRotated && play.getRow() == row && play.getCol() == col)) {
				return play;
			}
		}
		return null;
	}
	
	/**
	 * Cheap prefilter used before the exact getWildcardPlay lookup: true if any play's column
	 * equals col or, when isRotated, its row does. It never returns false for a column where
	 * getWildcardPlay would match, so it only saves lookups.
	 */
	public boolean doesColContainWildcardPlay(int col, boolean isRotated) {
		int size = wildcardPlays.size();
		for (int i = 0; i < size; i++) {
			WildcardPlay play = wildcardPlays.get(i);
			if ((isRotated && play.getRow() == col) ||
					play.getCol() == col) {
				return true;
			}
		}
		return false;
	}

	public void setWordScorer(WordScorer scorer) {
		this.scorer = scorer;
	}
	
	public WordScorer getWordScorer() {
		return scorer;
	}

	/*
	 * Follows the dawg from the given node along the letters of the string.
	 */
	private int superFromString(int currentLine, String lettersLeft) {
		// A node's super value is a bitmask with bit i set when letter 'a'+i has an outgoing edge.
		// Edges are stored in letter order, so characterOrder counts set bits below the wanted
		// letter; bits for a, c and e with letter 'e' give edge 2. A '?' follows the first edge
		// present. Returns the node reached after all letters, the start node for an empty string,
		// or -1 when a letter has no edge.
		int superHere = dawg.getSuperAt(currentLine);
		if (lettersLeft.length() == 0)
			return currentLine;
		if (lettersLeft.length() > 0) { // shouldn't ever happen
			char letter0 = lettersLeft.charAt(0);
			int characterOrder = 0;
			for (char c = 'a'; c <= 'z'; c++) {
				int charIndex = c - 'a';
				if (((1 << charIndex) & superHere) != 0) {
					if (letter0 == c || letter0 == '?') { // new edge
						int newLine = dawg.getNodeAt(currentLine,
								characterOrder);
						currentLine = superFromString(newLine, lettersLeft
								.substring(1));
						return currentLine;
					}
					characterOrder++;
				}
			}
		}
		return -1; // string is not found in dawg
	}

	/**
	 * A square counts as empty when it holds 0 or a premium marker, or when row is outside 0 to
	 * board[0].length − 1, which lets callers probe one square past each edge. col is not
	 * range-checked, so callers keep it inside the grid.
	 */
	private boolean isSlotNullOrEmpty(int row, int col, char[][] board) {
		if (row < 0 || row >= board[0].length || board[col][row] == 0 || board[col][row] == BoardManager.STAR_CHAR || board[col][row] == BoardManager.TW_CHAR || board[col][row] == BoardManager.DW_CHAR || board[col][row] == BoardManager.TL_CHAR || board[col][row] == BoardManager.DL_CHAR) {
			return true;
		}
		return false;
	}

	/*
	 * Possible letters that can be added in given row, column slot.
	 */
	private void computeCrossCheckMap(HashMap<Integer, CharHash> crossCheckSet, 
			int rowIndex, char[][] board, boolean isRotated) {
		// For each column of this row, stores a CharHash of letters that keep the perpendicular
		// word through that square in the dawg, each with that word's letter-score sum, or null
		// for a filled square. The perpendicular word is built as a pattern with '?' at this
		// square. dawg.containsWordWithWildcard lists the matches, and the letter at the '?'
		// position of each match is added. One builder is reused across columns, so each branch
		// clears it first.
		StringBuilder sb = new StringBuilder();

		boolean needToCheckForWildcards = false;
		if (wildcardPlays.size() > 0) {
			needToCheckForWildcards = true;
		}

		// Wildcard can use any letter in a cross check
		CharHash wildCardSet = new CharHash();
		wildCardSet.add('?', 0);

		for (int col = 0; col < board.length; col++) {
		    // Sum of the letter values of board blanks inside this column's cross word. The scorer
		    // counts them at face value although blanks score 0, so the sum is subtracted from
		    // every stored cross score.
		    int crossWildcardPlayDeduction = 0;
		    boolean colContainsWildcardPlay = false;
            if (needToCheckForWildcards && doesColContainWildcardPlay(col, isRotated)) {
                colContainsWildcardPlay = true;
            }
			if (isSlotNullOrEmpty(rowIndex, col, board)) {
				// check upper and lower first to see if left and right checks are needed at all 
				if (isSlotNullOrEmpty(rowIndex - 1, col, board) && isSlotNullOrEmpty(rowIndex + 1, col, board)) {
					// Nothing touches the square vertically, so any letter fits and no cross word
					// is formed; the '?' entry stores no score.
					crossCheckSet.put(col, wildCardSet);
				}
				// equivalent to prev row being empty
				else if (isSlotNullOrEmpty(rowIndex - 1, col, board)) {
					int downRowIndex = rowIndex + 1;

					sb.setLength(0);
					// Wildcard stands in for the empty slot
					sb.append("?");
					while (downRowIndex < board.length && 
							!isSlotNullOrEmpty(downRowIndex, col, board)) {
						sb.append(board[col][downRowIndex]);	
				        if (colContainsWildcardPlay && getWildcardPlay(downRowIndex, col, isRotated) != null) {
		                    crossWildcardPlayDeduction += scorer.scoreWord(String.valueOf(board[col][downRowIndex]));
                        }						
						downRowIndex++;
					}
					
					int slotIndex = 0;
					// On the turned grid a higher row index lies further left in the original row,
					// so the pattern read downward is reversed and the '?' ends up last; letters
					// 'a','t' below give "?at", reversed to "ta?", with slot index 2.
					if (isRotated) {
						sb.reverse();
						slotIndex = sb.length()-1;
					}
					List<String> results = new ArrayList<String>();
					dawg.containsWordWithWildcard(sb.toString(), results);
					CharHash validChars = crossCheckSet.get(col);
					if (validChars == null) {
                        validChars = new CharHash();
                        crossCheckSet.put(col, validChars);
                    }
					for (String validStr : results) {
						char firstChar = validStr.charAt(slotIndex);
						if (!validChars.containsCharOrWildcard(firstChar)) {
							validChars.add(firstChar, (scorer.scoreWord(validStr) - crossWildcardPlayDeduction));
						}
					}
				}
				// same for next row
				else if (isSlotNullOrEmpty(rowIndex + 1, col, board)) {
					int upRowIndex = rowIndex - 1;

					sb.setLength(0);
					// Wildcard stands in for the empty slot
					sb.append("?");
					while (upRowIndex >= 0 && 
							!isSlotNullOrEmpty(upRowIndex, col, board)) {
						sb.append(board[col][upRowIndex]);
                        if (colContainsWildcardPlay && getWildcardPlay(upRowIndex, col, isRotated) != null) {
		                    crossWildcardPlayDeduction += scorer.scoreWord(String.valueOf(board[col][upRowIndex]));
                        }						
						upRowIndex--;
					}
					
					// Walking up appends the nearest letter first. On the unturned grid the string
					// is reversed to read top to bottom with '?' last. On the turned grid upward
					// is rightward in the original, so the string already reads in order with '?'
					// first.
					int slotIndex = sb.length()-1;
					if (!isRotated) {
						sb.reverse();
					}
					else {
						slotIndex = 0;
					}
					
						
					List<String> results = new ArrayList<String>();
					dawg.containsWordWithWildcard(sb.toString(), results);
					CharHash validChars = crossCheckSet.get(col);
					if (validChars == null) {
						validChars = new CharHash();
						crossCheckSet.put(col, validChars);
					}
					for (String validStr : results) {
						char lastChar = validStr.charAt(slotIndex);
						if (!validChars.containsCharOrWildcard(lastChar)) {
							validChars.add(lastChar, (scorer.scoreWord(validStr) - crossWildcardPlayDeduction));
						}
					}
				}
				else {
					// check upper first
					int upRowIndex = rowIndex - 1;
					sb.setLength(0);
					// Wildcard stands in for the empty slot
					sb.append("?");
					while (upRowIndex >= 0 && 
							!isSlotNullOrEmpty(upRowIndex, col, board)) {
						sb.append(board[col][upRowIndex]);	
                        if (colContainsWildcardPlay && getWildcardPlay(upRowIndex, col, isRotated) != null) {
		                    crossWildcardPlayDeduction += scorer.scoreWord(String.valueOf(board[col][upRowIndex]));
                        }						
						upRowIndex--;
					}
					
					// Same upper pattern as the branch above; the lower letters are then joined on
					// the reading side. Unturned example: 'a' just above, 'c' above that and 't'
					// below give "?ac", reversed to "ca?", then "ca?t" with slot 2, so a match
					// "cart" allows 'r'.
					int slotIndex = sb.length()-1;
					if (!isRotated) {
						sb.reverse();
					}
					else {
						slotIndex = 0;
					}
					
					// Now check lower
					int downRowIndex = rowIndex + 1;
					while (downRowIndex < board.length && 
							!isSlotNullOrEmpty(downRowIndex, col, board)) {
						// On the turned grid the lower letters lie to the left in the original, so
						// each one goes in front and slotIndex moves right by one to stay on the
						// '?'.
						if (isRotated) {
							slotIndex++;
							sb.insert(0,  board[col][downRowIndex]);
						}
						else {
							sb.append(board[col][downRowIndex]);
						}
                        if (colContainsWildcardPlay && getWildcardPlay(downRowIndex, col, isRotated) != null) {
		                    crossWildcardPlayDeduction += scorer.scoreWord(String.valueOf(board[col][downRowIndex]));
                        }						
						downRowIndex++;
					}
					
					List<String> results = new ArrayList<String>();
					dawg.containsWordWithWildcard(sb.toString(), results);
					CharHash validChars = crossCheckSet.get(col);
					if (validChars == null) {
						validChars = new CharHash();
						crossCheckSet.put(col, validChars);
					}
					for (String validStr : results) {
						char slotChar = validStr.charAt(slotIndex);
						if (!validChars.containsCharOrWildcard(slotChar)) {
							validChars.add(slotChar, (scorer.scoreWord(validStr) - crossWildcardPlayDeduction));
						}
					}
				}
			}
			else {
				// slot already filled
				crossCheckSet.put(col, null);
			}
		}
	}

	// Must only be called once valid a play has been found.
	private int calcScore(BoardPlay play, int rowIndex, int colIndex, 
			Map<Integer, CharHash> crossCheckSet, char[][] board, boolean isRotated)
	{
		// Scores the word as placed from colIndex along rowIndex of the given grid. New tiles are
		// squares with a non-null cross-check entry; a null entry is a board letter, counted in
		// numBoardLetters, and its square shows the letter rather than a premium marker. Each new
		// tile with a cross word adds that word's stored score, doubled or tripled on a word
		// premium or raised by the letter's extra value on a letter premium. The main word sums
		// letter values, adds letter premiums, subtracts blanks, then applies the word
		// multipliers.
		String str = play.getWord();
		int score = 0;
		int startIndexToCheck = colIndex;
		int endIndexToCheck = str.length() + colIndex - 1;

		int numBoardLetters = 0;
		int strCharAt = 0;
		int numDoubleWords = 0;
		int numTripleWords = 0;
		int baseWordScore = scorer.scoreWord(str);
		List<Integer> wildcardIndexList = play.getWildcardIndexList();

		for (int index = startIndexToCheck; index <= endIndexToCheck; index++) {
		    boolean isAWildcardLetter = false;
            boolean onDoubleWord = (board[index][rowIndex] == BoardManager.DW_CHAR);
            boolean onTripleWord = (board[index][rowIndex] == BoardManager.TW_CHAR);
            boolean onDoubleLetter = (board[index][rowIndex] == BoardManager.DL_CHAR);
            boolean onTripleLetter = (board[index][rowIndex] == BoardManager.TL_CHAR);
            // The centre star acts as a double word only when the scorer's first-play multiplier
            // is 2.
            if (board[index][rowIndex] == BoardManager.STAR_CHAR && scorer.getFirstPlayMultiplier() == 2) {
                onDoubleWord = true;
            }
			if (crossCheckSet.get(index) != null) {
				int crossWordScore = crossCheckSet.get(index).score(str.charAt(strCharAt));
				// A blank from the rack scores 0 in the cross word too, so letter premiums add nothing.
				boolean isRackBlank = wildcardIndexList != null && wildcardIndexList.contains(strCharAt);
				if (isRackBlank) {
					crossWordScore -= scorer.scoreWord(str.substring(strCharAt, strCharAt + 1));
				}
				// A '?'-only entry stores no letter score, so a square without a cross word gives
				// 0 here and adds nothing.
				if (crossWordScore > 0) {
                    score += crossWordScore;
                    if (onDoubleWord) {
                        score += crossWordScore;
                    }
                    else if (onTripleWord) {
                        score += crossWordScore * 2;
                    }
                    else if (onDoubleLetter && !isRackBlank) {
                        score += scorer.scoreWord(str.substring(strCharAt, strCharAt + 1));
                    }
                    else if (onTripleLetter && !isRackBlank) {
                        score += scorer.scoreWord(str.substring(strCharAt, strCharAt + 1)) * 2;
                    }
				}
			}
			else {
				numBoardLetters++;
			}
			// Subtract off letter score for wildcard letter for wildcard play 
			// already on board
			WildcardPlay boardWildcardPlay = getWildcardPlay(rowIndex, index, isRotated);
            if (boardWildcardPlay != null) {
                baseWordScore -= scorer.scoreWord(str.substring(strCharAt, strCharAt + 1));
            }
            
			// Subtract off letter score for wildcard letter for wildcard play
			for (int w = 0; wildcardIndexList != null && 
					w < wildcardIndexList.size(); w++) {
				if (wildcardIndexList.get(w) == strCharAt) {
                    isAWildcardLetter = true;
					baseWordScore -= scorer.scoreWord(str.substring(strCharAt, strCharAt + 1));
					break;
				}
			}
			// Get double and triple word out of the way
			if (onDoubleWord) {
				numDoubleWords++;
			}
			// Get triple word out of the way
			else if (onTripleWord) {
				numTripleWords++;
			}
			// Get double letter
			else if (onDoubleLetter) {
                // Blanks get no letter premium; the extra value added here makes a double letter
                // count the letter twice in total and a triple letter three times.
                if (!isAWildcardLetter) {
                    baseWordScore += scorer.scoreWord(str.substring(strCharAt, strCharAt + 1));
                }
			}
			// Get triple letter
			else if (onTripleLetter) {
                if (!isAWildcardLetter) {
                    baseWordScore += scorer.scoreWord(str.substring(strCharAt, strCharAt + 1)) * 2;
                }
			}
			strCharAt++;
		}

		int multiplier = 1;
		if (numDoubleWords > 0) {
			// Word multipliers multiply together. For example, two double words give 4, three
			// give 8, two triples give 9, and one double plus one triple gives 6.
			multiplier = multiplier * (int) Math.pow(2, numDoubleWords);
		}
		if (numTripleWords > 0) {
			multiplier = multiplier * (int) Math.pow(3, numTripleWords);
		}

		// The bonus applies when the tiles placed (word length minus board letters) equal
		// ALL_LETTERS. Its size depends on WordsWithCheaters.game, and any other game gets none.
		int usedAllLettersBonus = 0;
		if ((str.length() - numBoardLetters) == ALL_LETTERS) {
		    if (WordsWithCheaters.game.equals(WordsWithCheaters.GAME_SCRABBLE_INTL) || WordsWithCheaters.game.equals(WordsWithCheaters.GAME_SCRABBLE_US)) { 
		        usedAllLettersBonus = 50;
		    }
		    else if (WordsWithCheaters.game.equals(WordsWithCheaters.GAME_WWF)) {
		        usedAllLettersBonus = 35;
		    }
		    else if (WordsWithCheaters.game.equals(WordsWithCheaters.GAME_WS)) {
		        usedAllLettersBonus = 40;
		    }
		    else if (WordsWithCheaters.game.equals(WordsWithCheaters.GAME_WF_INTL) || WordsWithCheaters.game.equals(WordsWithCheaters.GAME_WF_US)) { 
		        usedAllLettersBonus = 40;
		    }
		}
		// Example: if the scorer gives c=3, a=1, t=1 and "cat" is laid with 'a' on a double letter
		// and 't' on a double word, with no cross words, the base is 5 + 1 = 6, times 2 gives 12.
		score = score + (multiplier * baseWordScore) + usedAllLettersBonus;
		
		return score;
	}

	public List<BoardPlay> solveRow(final String lettersIn, int rowIndex, char[][] board,
			boolean isRotated, int maxCount, int countSoFar) {
		// Cross checks are computed first because leftPart, extendRight and calcScore all read
		// this map.
		HashMap<Integer, CharHash> crossCheckSet = new HashMap<Integer, CharHash>();
		computeCrossCheckMap(crossCheckSet, rowIndex, board, isRotated);

		if (lettersIn == null || lettersIn.length() == 0) return new ArrayList<BoardPlay>();
		String s = lettersIn.toLowerCase();
		HashMap<Character, Integer> frequencies = new HashMap<Character, Integer>();
		int numWildcardsLeft = 0;
		char[] letters = s.toCharArray();
		// Counts each rack letter after lowercasing. Any character other than a–z or '?' rejects
		// the rack with an empty list. The '?' entry holds the blank count, which extendRight
		// later reads as the starting number of blanks.
		for (int i = 0; i < letters.length; i++) {
			char letter = letters[i];
			if (letter > 'z' || letter < 'a') {
				if (letter != '?') {
					return new ArrayList<BoardPlay>();
				}
				numWildcardsLeft++;
			}
			if (frequencies.containsKey(letter)) {
				frequencies.put(letter, frequencies.get(letter)+1);
			}
			else {
				frequencies.put(letter, 1);
			}
		}
		frequencies.put('?', numWildcardsLeft);

		// Candidate plays are grouped by starting column. The scan uses limit, the number of empty
		// squares since the last board word that a left part may fill. isBoardLeftPart is set once
		// a board letter has been seen in this row. rowSoFar holds board letters running from
		// column 0.
		List<BoardPlay> rowResult = new ArrayList<BoardPlay>();
		HashMap<Integer, List<BoardPlay>> results = new HashMap<Integer, List<BoardPlay>>();
		int limit = 0;
		boolean isBoardLeftPart = false;
		boolean isStart = true;
		StringBuilder rowSoFar = new StringBuilder();
		for (int col = 0; col < board.length; col++) {
			if (isSlotNullOrEmpty(rowIndex, col, board)) {
				// word is entirely on the board (no extension!)
				if (isStart && isBoardLeftPart) {
					// start from the root of the dawg
					int currentLine = superFromString(0, rowSoFar.toString());
					// word must be in the dictionary
					if (currentLine != -1) {
						// The row begins with board letters that form a dawg prefix. Rack tiles
						// are added after them, and numBoardLettersAdded starts at their count so
						// at least one tile must be placed.
						extendRight(rowSoFar.toString(), currentLine, results, frequencies, numWildcardsLeft, rowIndex, col, board, crossCheckSet, -1, rowSoFar.length());
					}
					// The square after this word counts as the first empty one; the later limit −
					// 1 keeps it out of any left part so a play never touches that word from the
					// left.
					limit = 1;
					isStart = false;
					rowSoFar = new StringBuilder();
				}
				else if (!isBoardLeftPart && crossCheckSet.containsKey(col) && crossCheckSet.get(col).containsNonWildcardChar()) {
					// No preexisting word on board to the left, so the play has to reach past this col
					int mustReachCol = col;
					// Before any board letter in the row, an empty square touched by a vertical
					// word is an anchor. The play must cover it, which extendRight enforces by
					// requiring the square past the word to lie beyond mustReachCol. limit is not
					// raised here, so this square never counts as left-part room.
					if (isStart) {
						leftPart("", 0, results, frequencies, s.length(), numWildcardsLeft, limit, rowIndex, col, board, crossCheckSet, mustReachCol);
					}
					else {
						leftPart("", 0, results, frequencies, s.length(), numWildcardsLeft, limit - 1, rowIndex, col, board, crossCheckSet, mustReachCol);
					}
				}
				else {
					limit++;
				}
			}
			else {
				// there already is a letter
				if (limit == 0) {
					rowSoFar.append(board[col][rowIndex]);
					isBoardLeftPart = true;
				}
				else {
					// A board letter after empty squares: left parts of up to limit tiles end just
					// before it, and extendRight runs through it. When a board word came earlier,
					// limit − 1 keeps the square beside that word empty.
					if (isStart) {
						leftPart("", 0, results, frequencies, s.length(), numWildcardsLeft, limit, rowIndex, col, board, crossCheckSet, -1);
					}
					else {
						leftPart("", 0, results, frequencies, s.length(), numWildcardsLeft, limit - 1, rowIndex, col, board, crossCheckSet, -1);
					}
					isBoardLeftPart = true;
					limit = 0;
					rowSoFar = new StringBuilder(board[col][rowIndex]);
					isStart = false;
				}
			}
		}

		// Keep every play that raises the column's best score, plus lower
		// scoring plays while more are needed.
		int numLowWordsNeeded = maxCount - countSoFar;
		// numLowWordsNeeded is shared by all starting columns and decremented by every kept play,
		// best-so-far ones included, so the map's iteration order decides which columns get the
		// extra slots. Each column's best starts at 0, so a play scoring 0 or less is kept only
		// while slots remain.
		for (Integer colIndex : results.keySet()) {
			List<BoardPlay> plays = results.get(colIndex);
			int maxScore = 0;
			BoardPlay play = null;
			for (int i = 0; i < plays.size(); i++) {
				play = plays.get(i);
				int sScore = calcScore(play, rowIndex, colIndex, crossCheckSet, board, isRotated);
				if (sScore > maxScore) {
					maxScore = sScore;
					// Turned-grid coordinates map back to the original: the turned column is the
					// original row, board.length − 1 − turned row is the original column, and the
					// play runs down.
					if (isRotated) {
						play.setRow(colIndex);
						play.setCol((board.length - 1) - rowIndex);
						play.setAcross(false);
					}
					else {
						play.setRow(rowIndex);
						play.setCol(colIndex);
						play.setAcross(true);
					}
					play.setScore(sScore);
					rowResult.add(play);
					numLowWordsNeeded--;
				}
				else {
					if (numLowWordsNeeded > 0) {
						if (isRotated) {
							play.setRow(colIndex);
							play.setCol((board.length - 1) - rowIndex);
							play.setAcross(false);
						}
						else {
							play.setRow(rowIndex);
							play.setCol(colIndex);
							play.setAcross(true);
						}
							play.setScore(sScore);
						rowResult.add(play);
						numLowWordsNeeded--;
					}
				}
			}
		}
		return rowResult;
	}

	/**
	 * Keeps results ascending by score, lowest first. A new play goes before the first entry with
	 * an equal or higher score, and once the size passes count the lowest entry is dropped, which
	 * may be the new play itself. Example: scores [5, 9, 12], inserting 9 with count 3 gives [5,
	 * 9, 9, 12], then [9, 9, 12].
	 */
	public void insertIntoSortedList(List<BoardPlay> results, BoardPlay play, int count) {
		int index = 0;
		if (results.size() != 0) {
			for (BoardPlay result : results) {
				if (play.getScore() > result.getScore()) {
					index++;
				}
				else {
					break;
				}
			}
			results.add(index, play);
			if (results.size() > count)
				results.remove(0);
		}
		else {
			results.add(0, play);
		}	
	}

	private void findFirstPlayMatches(String lettersIn, HashMap<Character, Integer> frequencies, 
			int numWildcardsInLetters, List<BoardPlay> results, Map<Integer, CharHash> crossCheckSet,
			int minWordLength, int maxWordLength, int maxResults) {
		// dawg.findForString(lettersIn) gives the candidate words. Each word within the length
		// bounds is tried at every across start on row 7 that covers column 7 and satisfies word
		// length + start < board.length. The best-scoring start is kept, and ties keep the
		// leftmost.
		List<String> matches = dawg.findForString(lettersIn);
		for (int i = 0; i < matches.size(); i++) {
			String word = matches.get(i);
			if (word.length() < minWordLength || word.length() > maxWordLength) continue;
			List<Integer> wildcardIndexList = null;
			// Blank positions are the letters of the word that the real rack counts in frequencies
			// can't cover.
			if (numWildcardsInLetters > 0) {	
				wildcardIndexList = buildWildcardIndexListFromWordAndFrequencies(frequencies, word, numWildcardsInLetters);
			}
			BoardPlay play = new BoardPlay();
			play.setWord(word);
			play.setWildcardIndexList(wildcardIndexList);

			int rowIndex = MIDDLE_INDEX; // 1st play is across and always row index = 7
			int bestScoreForPlay = -1;
			int bestColIndex = -1;
			// Example: a 5-letter word tries starts 3 to 7; words of 9 or more letters start from
			// column 0.
			int startingColIndex = Math.max(MIDDLE_INDEX-(word.length()-1), 0);
			int endingColIndex = MIDDLE_INDEX;
			for (int colIndex = startingColIndex; colIndex <= endingColIndex; colIndex++) {
				if (word.length() + colIndex < board.length) {
					int score = calcScore(play, rowIndex, colIndex, crossCheckSet, this.board, false);
					if (score > bestScoreForPlay) {
						bestScoreForPlay = score;
						bestColIndex = colIndex;
					}
				}
			}
			// If no start passes the bound, the play is still inserted, with score and column -1.
			play.setScore(bestScoreForPlay);
			play.setRow(rowIndex);
			play.setCol(bestColIndex);
			play.setAcross(true);
			insertIntoSortedList(results, play, maxResults);
		}
	}

	/*
	 * Loop through alphabet to handle wildcards. Useful to find words for initial play
	 * when there is no initial tile.
	 */
	void findFirstPlayMatchesUsingWildcards(String lettersIn, HashMap<Character, Integer> frequencies, 
			int numWildcards, List<BoardPlay> results, String prefix, Map<Integer, CharHash> crossCheckSet,
			int minWordLength, int maxWordLength, int maxResults) {
		// Fills each blank with every letter a–z in turn by growing prefix, so n blanks mean 26^n
		// searches, 676 for two. Each finished prefix is appended to the rack and searched with
		// prefix.length() as the blank count.
		if (prefix.length() < numWildcards) {
			for (char c = 'a'; c <= 'z'; c++) {
				findFirstPlayMatchesUsingWildcards(lettersIn, frequencies, numWildcards, results, prefix + c,
						crossCheckSet, minWordLength, maxWordLength, maxResults);
			}
		}
		else if (prefix.length() == numWildcards) {
			findFirstPlayMatches(lettersIn+prefix, frequencies, prefix.length(), results, crossCheckSet, minWordLength,
					maxWordLength, maxResults);
		}
	}

	public  List<BoardPlay> solveFirstPlay(final String lettersIn, int minWordLength, int maxWordLength, int maxResults) {
		// Returns plays ascending by score, capped at maxResults, all placed across row
		// MIDDLE_INDEX.
		List<BoardPlay> firstPlayResults = new LinkedList<BoardPlay>();
		int numWildcards = 0;

		if (lettersIn == null || lettersIn.length() <= 0)
			return firstPlayResults;
		String s = lettersIn.toLowerCase();
		HashMap<Character, Integer> frequencies = new HashMap<Character, Integer>();
		char[] letters = s.toCharArray();
		for (int i = 0; i < letters.length; i++) {
			char letter = letters[i];
			if (letter > 'z' || letter < 'a') {
				if (letter != '?') {
					// A non-letter other than '?' rejects the rack with an empty list, as an empty
					// or null rack does.
					return firstPlayResults;
				}
				else {
					// Each '?' is taken out of s so the enumeration can append concrete letters in
					// its place, while frequencies keeps the real letter counts plus the blank
					// count under '?'.
					s = s.replaceFirst("\\?", "");
					numWildcards++;
				}
			}
			if (frequencies.containsKey(letter)) {
				frequencies.put(letter, frequencies.get(letter)+1);
			}
			else {
				frequencies.put(letter, 1);
			}
		}
		frequencies.put('?', numWildcards);


		// No board letters to cross on the first play, so every column accepts any letter
		Map<Integer, CharHash> crossCheckSet = new HashMap<Integer, CharHash>();
		for (int i = 0; i < board.length; i++) {
			CharHash wildCardSet = new CharHash();
			wildCardSet.add('?', 0);
			crossCheckSet.put(i, wildCardSet);
		}

		if (numWildcards <= 0) {
			findFirstPlayMatches(s, frequencies, numWildcards, firstPlayResults, crossCheckSet,
					minWordLength, maxWordLength, maxResults);
		}
		else {
			findFirstPlayMatchesUsingWildcards(s, frequencies, numWildcards, firstPlayResults, "", 
					crossCheckSet, minWordLength, maxWordLength, maxResults);
		}

		return firstPlayResults;
	}

	public List<BoardPlay> solveBoardByTopScore(String lettersIn, BoardPlay bestPlay, int count, int minWordLength, int maxWordLength) {
		
		// Collects the best count plays: across plays from each row of board, then down plays from
		// each row of the turned grid. countSoFar is the current list size, so each row is asked
		// for enough lower plays to fill the list. Length limits are applied after solveRow. The
		// list is built ascending, its last entry is copied into bestPlay, and it is returned
		// reversed, best first.
		List<BoardPlay> results = new LinkedList<BoardPlay> ();
		boolean isFirstPlay = true;
		
		// Quick and dirty check to see if board empty--good way to check
		// for initial play
		for (int i = 0; i < board.length && isFirstPlay; i++) {
			for (int j = 0; j < board[i].length && isFirstPlay; j++) {
				if (board[i][j] >= 'a' && board[i][j] <= 'z') {
					isFirstPlay = false;
				}
			}
		}

		if (!isFirstPlay) {
			for (int row = 0; row < board.length; row++) {
				List<BoardPlay> rowResults = solveRow(lettersIn, row, board, false, count, results.size());
				for (BoardPlay play : rowResults) {
					if (play.getWord().length() < minWordLength || play.getWord().length() > maxWordLength) continue;
					insertIntoSortedList(results, play, count);					
				}
			}

			char[][] rotatedBoard = rotateMatrixRight(this.board);
			for (int col = 0; col < rotatedBoard.length; col++) {
				List<BoardPlay> rowResults = solveRow(lettersIn, col, rotatedBoard, true, count, results.size());
				for (BoardPlay play : rowResults) {
					if (play.getWord().length() < minWordLength || play.getWord().length() > maxWordLength) continue;
					insertIntoSortedList(results, play, count);
				}
			}
		}
		else {
			results = solveFirstPlay(lettersIn, minWordLength, maxWordLength, count);
		}

		if (results.size() > 0) {
			BoardPlay topScorePlay = results.get(results.size()-1);
			bestPlay.setCol(topScorePlay.getCol());
			bestPlay.setRow(topScorePlay.getRow());
			bestPlay.setScore(topScorePlay.getScore());
			bestPlay.setWord(topScorePlay.getWord());
			bestPlay.setAcross(topScorePlay.isAcross());
			bestPlay.setWildcardIndexList(topScorePlay.getWildcardIndexList());
		}
		Collections.reverse(results);
		return results;
	}

	public HashMap<Integer, List<BoardPlay>> solveBoardByRowAndCol(String lettersIn, BoardPlay bestPlay, int count) {
		// Keys 0 to n − 1 hold the across plays of each row, and n to 2n − 1 the down plays of
		// each column, n being the turned grid's length. countSoFar equals count, so solveRow
		// keeps only plays that raise their starting column's best. bestPlay changes only for a
		// score above the best seen, starting from 0. No first-play check or length filter is
		// applied here.
		HashMap<Integer, List<BoardPlay>> resultsByRow = new HashMap<Integer, List<BoardPlay>>(50); // initial capacity > 2* board size
		int maxScore = 0;

		for (int row = 0; row < board.length; row++) {
			List<BoardPlay> rowResults = solveRow(lettersIn, row, this.board, false, count, count);
			for (BoardPlay play : rowResults) {
				if (play.getScore() > maxScore) {
					bestPlay.setCol(play.getCol());
					bestPlay.setRow(play.getRow());
					bestPlay.setScore(play.getScore());
					bestPlay.setWord(play.getWord());
					bestPlay.setAcross(play.isAcross());
					bestPlay.setWildcardIndexList(play.getWildcardIndexList());
					maxScore = play.getScore();
				}
			}

			resultsByRow.put(row, rowResults);
		}

		char[][] rotatedBoard = rotateMatrixRight(this.board);
		for (int col = 0; col < rotatedBoard.length; col++) {
			List<BoardPlay> rowResults = solveRow(lettersIn, col, rotatedBoard, true, count, count);
			for (BoardPlay play : rowResults) {
				if (play.getScore() > maxScore) {
					bestPlay.setCol(play.getCol());
					bestPlay.setRow(play.getRow());
					bestPlay.setScore(play.getScore());
					bestPlay.setWord(play.getWord());
					bestPlay.setAcross(play.isAcross());
					bestPlay.setWildcardIndexList(play.getWildcardIndexList());
					maxScore = play.getScore();
				}
			}

			resultsByRow.put(rotatedBoard.length + col, rowResults);
		}
		
		return resultsByRow;
	}

	private boolean passesLeftCrossChecks(String soFar, 
			HashMap<Integer, CharHash> crossCheckSet, int col) {
		// Checks the left part laid on squares col − length to col − 1 against their cross checks,
		// failing if it would start before column 0. A null entry means a filled square, which a
		// left part must never cover, so it throws. A square allowing '?' accepts any letter.
		// Example: soFar "ab" with col 3 checks 'a' at column 1 and 'b' at column 2.
		boolean passes = true;
		int startIndexToCheck = col - soFar.length();
		int endIndexToCheck = col - 1;

		if (startIndexToCheck < 0 || endIndexToCheck < 0) {
			passes = false;
		}
		else {
			int strCharAt = 0;
			for (int index = startIndexToCheck; index <= endIndexToCheck; index++) {
				if (!passes) {
					break;
				}
				if (crossCheckSet.get(index) == null) {
					throw new RuntimeException("Invalid board character during cross checks.");
				}
				else {
					// A slot that accepts any letter ('?') passes as well
					if (!crossCheckSet.get(index).contains(soFar.charAt(strCharAt)) && 
							!crossCheckSet.get(index).contains('?')) {
						passes = false;
					}
					else {
						passes = true;
					}
				}
				strCharAt++;
			}
		}

		return passes;
	}

	/*
	 * Builds the part of a play left of col from the rack, then extends each one to the right.
	 */
	private void leftPart(String soFar, int currentLine, 
			HashMap<Integer, List<BoardPlay>> resultList, 
			HashMap<Character, Integer> frequenciesIn, 
			int numLettersLeft, int numWildcardsLeft,
			int limit, int row, int col, char[][] board, 
			HashMap<Integer, CharHash> crossCheckSet, int mustReachCol) {

		// The left part always ends at col − 1, so adding a letter shifts every earlier letter one
		// square left; that is why the whole string is rechecked at each step. Each call first
		// tries the current left part, empty included, with extendRight, then grows it by one dawg
		// letter taken from the rack or a blank.
		if (soFar.length() > 0) {
			if (passesLeftCrossChecks(soFar, crossCheckSet, col)) {
				extendRight(soFar, currentLine, resultList, frequenciesIn,
						numWildcardsLeft, row, col, board, crossCheckSet, 
						mustReachCol, 0);
			}
		}
		else {
			extendRight(soFar, currentLine, resultList, frequenciesIn,
					numWildcardsLeft, row, col, board, crossCheckSet, mustReachCol, 0);	
		}
		// limit caps the left part at the free squares before the anchor, and numLettersLeft caps
		// it at the rack size.
		if (limit <= 0 || numLettersLeft <= 0)
			return;

		int superHere = dawg.getSuperAt(currentLine);
		int characterOrder = 0;
		for (char c = 'a'; c <= 'z'; c++) {
			int charIndex = c - 'a';
			if (((1 << charIndex) & superHere) != 0) {
				// A letter held in the rack is taken from the rack while copies are left. Letters
				// missing from the rack, or used up, fall back to a wildcard.
				if (frequenciesIn.containsKey(c) && frequenciesIn.get(c) > JavaDawg.frequencyInWord(soFar, c)) {
					int newLine = dawg.getNodeAt(currentLine, characterOrder);
					String newSoFar = soFar + c;
					leftPart(newSoFar, newLine, resultList, frequenciesIn, 
							numLettersLeft - 1, numWildcardsLeft, 
							limit - 1, row, col, board, crossCheckSet, mustReachCol);
				}
				else if (frequenciesIn.containsKey('?') && numWildcardsLeft > 0) {
					// numWildcardsNeeded compares soFar with the rack counts; a blank is used only
					// while the '?' count exceeds that result and numWildcardsLeft is positive.
					int freq = frequenciesIn.get('?');
					int freqSoFar = numWildcardsNeeded(soFar, frequenciesIn);
					if (freq > freqSoFar) {
						int newLine = dawg.getNodeAt(currentLine, characterOrder);
						String newSoFar = soFar + c;
						leftPart(newSoFar, newLine, resultList, frequenciesIn, 
								numLettersLeft - 1, numWildcardsLeft - 1, 
								limit - 1, row, col, board, crossCheckSet, mustReachCol);
					}
				}
				characterOrder++;
			}
		}
	}

	private void extendRight(String soFar, int currentLine, 
			HashMap<Integer, List<BoardPlay>> resultList,
			HashMap<Character, Integer> frequenciesIn,
			int numWildcardsLeft,
			int row, int col, char[][] board,
			HashMap<Integer, CharHash> crossCheckSet, 
			int mustReachCol, int numBoardLettersAdded) {

		// Walks right from col following dawg node currentLine. On an empty square or the grid
		// end, soFar is recorded when it is a full word, covers mustReachCol and holds at least
		// one rack tile (soFar.length() > numBoardLettersAdded). Then each dawg letter allowed by
		// the rack or a blank, and by the column's cross check, is placed and the walk continues.
		// On a filled square only that board letter can follow.
		int superHere = dawg.getSuperAt(currentLine);
		// col == board.length is tested first so the grid end is never indexed.
		if (col == board.length || isSlotNullOrEmpty(row, col, board)) {
			// bit FULL_WORD marks the end of a word in the dawg
			if (((1 << JavaDawg.FULL_WORD) & superHere) != 0 && 
					(mustReachCol == -1 || col > mustReachCol) && soFar.length() > numBoardLettersAdded) {
				// The '?' entry holds the rack's starting blank count; fewer left means blanks
				// were used, and their positions are rebuilt from the letter counts.
				int startingNumWildcards = frequenciesIn.get('?');
				List<Integer> wildcardIndexList = null;
				if (numWildcardsLeft < startingNumWildcards) {
					
					wildcardIndexList = buildWildcardIndexListFromWordAndFrequencies(frequenciesIn, soFar, 
							(startingNumWildcards - numWildcardsLeft));
				}
				
				// Plays are filed under their starting column: the square after the word minus its
				// length, so a 4-letter word ending before column 9 starts at 5.
				if (resultList.containsKey(col-soFar.length())) {
					BoardPlay play = new BoardPlay();
					play.setWord(soFar);
					play.setWildcardIndexList(wildcardIndexList);
					resultList.get(col-soFar.length()).add(play);
				}
				else {
					List<BoardPlay> playList = new ArrayList<BoardPlay>();
					BoardPlay play = new BoardPlay();
					play.setWord(soFar);
					play.setWildcardIndexList(wildcardIndexList);
					playList.add(play);
					resultList.put(col-soFar.length(), playList);
				}
			}
			if (col != board.length) {
				int characterOrder = 0; // a = 0 etc... in dawg
				for (char c = 'a'; c <= 'z'; c++) {
					int charIndex = c - 'a';
					if (((1 << charIndex) & superHere) != 0) {
						// As in leftPart, a letter used up from the rack falls back to a wildcard.
						if (frequenciesIn.containsKey(c) && frequenciesIn.get(c) > JavaDawg.frequencyInWord(soFar, c)) {
							if (crossCheckSet.get(col) != null 
									&& (crossCheckSet.get(col).contains(c)
											|| crossCheckSet.get(col).contains('?'))) {
								int newLine = dawg.getNodeAt(currentLine, characterOrder);
								String newSoFar = soFar + c;
								extendRight(newSoFar, newLine, resultList, frequenciesIn, 
										numWildcardsLeft, row, col + 1, board, crossCheckSet, 
										mustReachCol, numBoardLettersAdded);
							}
						}
						else if (frequenciesIn.containsKey('?') && numWildcardsLeft > 0) {
							int freq = frequenciesIn.get('?');
							int freqSoFar = numWildcardsNeeded(soFar, frequenciesIn);
							if (freq > freqSoFar && crossCheckSet.get(col) != null &&
									(crossCheckSet.get(col).contains(c)
											|| crossCheckSet.get(col).contains('?'))) {
								int newLine = dawg.getNodeAt(currentLine, characterOrder);
								String newSoFar = soFar + c;
								extendRight(newSoFar, newLine, resultList, frequenciesIn,
										numWildcardsLeft - 1, row, col + 1, board, 
										crossCheckSet, mustReachCol, numBoardLettersAdded);
							}
						}
						characterOrder++;
					}
				}
			}
		}
		else {
			char square = board[col][row];
			int characterOrder = 0;
			for (char c = 'a'; c <= 'z'; c++) {
				int charIndex = c - 'a';
				if (((1 << charIndex) & superHere) != 0) {
					if (c == square) {
						int newLine = dawg.getNodeAt(currentLine, characterOrder);
						String newSoFar = soFar + c;
						// The board letter counts as available while extending past it
						if (frequenciesIn.containsKey(c))
							frequenciesIn.put(c, frequenciesIn.get(c)+1);
						else 
							frequenciesIn.put(c, 1);
						extendRight(newSoFar, newLine, resultList, frequenciesIn, numWildcardsLeft,
								row, col + 1, board, crossCheckSet, 
								mustReachCol, numBoardLettersAdded + 1);
						// Undoes the increment so the shared frequency map matches its earlier
						// state once this branch returns, since every other branch of the search
						// reads the same map.
						if (frequenciesIn.get(c) == 1)
							frequenciesIn.remove(c);
						else
							frequenciesIn.put(c, frequenciesIn.get(c)-1);

						// Only one letter can match the square, so the rest of the alphabet is
						// skipped; with no dawg edge for it this path ends.
						break;
					}
					characterOrder++;
				}
			}			
		}
	}

	List<Integer> buildWildcardIndexListFromWordAndFrequencies(
			HashMap<Character, Integer> frequenciesIn, String soFar, int size) {
		// Marks as blanks the letters of soFar that the counts in frequenciesIn can't cover,
		// scanning left to right on a copy so the caller's map is untouched. Example: counts {c:1,
		// a:1, ?:1} with "cat" give [2]; with "caa" the second 'a' gives [2]. size only sets the
		// list's starting capacity.
		List<Integer> wildcardIndexList = new ArrayList<Integer>(size);
		// Letters of the word not covered by the available letters are
		// taken to be wildcards
		HashMap<Character, Integer> lettersUsed = (HashMap<Character, Integer>) frequenciesIn.clone();
		for (int i = 0; i < soFar.length(); i++) {
			Character c = soFar.charAt(i);
			if (lettersUsed.containsKey(c)) {
				int left = lettersUsed.get(c).intValue();
				left--;
				if (left == 0) {
					lettersUsed.remove(c);
				}
				else {
					lettersUsed.put(c, left);
				}
			}
			else {
				wildcardIndexList.add(i);
			}
		}
		return wildcardIndexList;
	}

	public char[][] rotateMatrixRight(char[][] matrix)
	{
		// Returns a new h by w grid where ret[i][j] = matrix[w − 1 − j][i]. With [col][row]
		// indexing, row j of the result is original column w − 1 − j read top down, so an across
		// search on it finds down words. Example on 15 by 15: ret[3][0] is matrix[14][3].
		int w = matrix.length;
		int h = matrix[0].length;
		char[][] ret = new char[h][w];
		for (int i = 0; i < h; ++i) {
			for (int j = 0; j < w; ++j) {
				ret[i][j] = matrix[w - j - 1][i];
			}
		}
		return ret;
	}

	public char[][] rotateMatrixLeft(char[][] matrix)
	{
		// Inverse of rotateMatrixRight: ret[i][j] = matrix[j][h − 1 − i], so turning right and
		// then left gives a grid equal to the original.
		int w = matrix.length;
		int h = matrix[0].length;
		char[][] ret = new char[h][w];
		for (int i = 0; i < h; ++i) {
			for (int j = 0; j < w; ++j) {
				ret[i][j] = matrix[j][h-i-1];
			}
		}
		return ret;
	}

	/*
	 * Number of Wildcards needed given string and letters available
	 */
	private static int numWildcardsNeeded(String str, HashMap<Character, Integer> frequenciesIn) {
		// Sums, over each distinct letter of str, its count in str minus its count in
		// frequenciesIn (0 if absent). A letter the rack holds more of than str uses adds a
		// negative term; for example, "ab" with counts {a:2} gives (1 − 2) + (1 − 0) = 0.
		int numNeeded = 0;
		int strLen = str.length();
		HashMap<Character, Integer> frequenciesNeeded = new HashMap<Character, Integer>();
		for (int i = 0; i < strLen; i++) {
			char c = str.charAt(i);
			if (frequenciesNeeded.containsKey(c)) {
				frequenciesNeeded.put(c, frequenciesNeeded.get(c)+1);
			}
			else {
				frequenciesNeeded.put(c, 1);
			}
		}

		for (Character c : frequenciesNeeded.keySet()) {
			int numCharNeeded = frequenciesNeeded.get(c);
			numNeeded += (numCharNeeded - (frequenciesIn.containsKey(c) ? frequenciesIn.get(c) : 0));
		}

		return numNeeded;
	}

	class CharHash {
		/**
		 * Set of letters allowed at one square: bits 0–25 for a–z, and bit WILDCARD_INDEX for '?',
		 * which means any letter.
		 */
		private int chars = 0;

		/**
		 * Cross-word score per letter, written by add; '?' and letters never added score 0.
		 */
		private int[] wordScoreForChar = new int[26];

		public boolean contains(char c) {
			int charIndex = 0;
			if (c == '?')
				charIndex = WILDCARD_INDEX;
			else
				charIndex = c - 'a';
			if ((chars & (1 << (charIndex))) != 0) {
				return true;
			}
			return false;
		}

		public int score(char c) {
			int score = 0;
			if (c == '?') {
				score = 0; 
			}
			else {
				int charIndex = c - 'a';
				score = wordScoreForChar[charIndex];
			}

			return score;
		}

		/**
		 * True whenever '?' is in the set, whatever c is; otherwise it checks c's own bit.
		 */
		public boolean containsCharOrWildcard(char c) {
			if ((chars & (1 << WILDCARD_INDEX)) != 0) {
				return true;
			}
			int charIndex = c - 'a';
			if ((chars & (1 << charIndex)) != 0) {
				return true;
			}
			return false;
		}

		/**
		 * True only for a non-empty set of real letters with no '?' bit, that is, a square with a
		 * vertical neighbour where some letter fits; solveRow uses it to pick anchors.
		 */
		public boolean containsNonWildcardChar() {
			if ((chars & (1 << WILDCARD_INDEX)) != 0 || chars == 0) 
				return false;
			return true;
		}
		/**
		 * '?' sets only its bit and stores no score; a letter overwrites any earlier score stored
		 * for it.
		 */
		public void add(char c, int score) {
			int charIndex = 0;
			if (c == '?') 
				charIndex = WILDCARD_INDEX; 
			else {
				charIndex = c - 'a';
				wordScoreForChar[charIndex] = score;
			}
			chars |= (1 << (charIndex));
		}
	}
}
