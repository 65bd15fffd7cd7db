/*
 * Holds a 15×15 char grid in which each cell is 0 when empty, a played letter, or one of the
 * premium-square codes below, along with the wildcard plays and the player's current letters.
 * initBoard lays out the premium squares for the game held in the static WordsWithCheaters.game,
 * and reset reapplies that layout and then notifies the BoardResetListener. Named boards persist
 * in the app's private SharedPreferences file: a colon-separated "board_name_list", a
 * "current_board_name" entry, and for each board a "<name>_state" string. That string holds the
 * four colon-joined fields built by serializeBoardState and read back by deserializeBoardState.
 * openBoard restores a board and also rewrites the stored game preference, so loading a board can
 * switch the game.
 */
package com.quatalio.wordswithcheaters;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BoardManager {
	/**
	 * Premium-square codes share the char grid with letters; they all lie above 'z' (122), so they
	 * never clash with lowercase letters, and 0 marks an empty cell.
	 */
	public final static int WILDCARD_CHAR = 128;
	public final static int DL_CHAR = 127;
	public final static int TL_CHAR = 126;
	public final static int DW_CHAR = 125;
	public final static int TW_CHAR = 124;
	public final static int STAR_CHAR = 123;
	/**
	 * Number of fields in a saved board state, in this order: grid, wildcard plays, current
	 * letters, game name.
	 */
	public final static int NUM_SERIALIZED_BOARD_FIELDS = 4;
	
	/**
	 * Indexed board[i][j]; serialization writes one line for each outer index i.
	 */
	private char[][] board;
	/**
	 * Letters played from wildcards, with their positions; written as the second serialized field
	 * and cleared by both reset and deserializeBoardState.
	 */
	private List<WildcardPlay> wildcardPlays;
	/**
	 * Null when no letters are held. After a load it holds the stored string, which is empty
	 * rather than null when none were saved.
	 */
	private String currentLetters;
	/**
	 * Name of the board last opened or saved, or null for an unsaved board; deleteCurrentBoard
	 * acts on this name.
	 */
	private String currentBoardName;
	public BoardResetListener boardResetListener;
	
	/**
	 * Every cell starts at Java's default 0, so the grid has no premium squares until initBoard or
	 * reset runs.
	 */
	public BoardManager() {
		board = new char[15][15];
		wildcardPlays = new ArrayList<WildcardPlay>();
	}

	public char[][] getBoard() { return board; }
	public void setBoard(char[][] board) { this.board = board; }
	public List<WildcardPlay> getWildcardPlays() { return wildcardPlays; }
	public String getCurrentLetters() { return currentLetters; }
	public void setCurrentLetters(String currentLetters) { this.currentLetters = currentLetters; }
	public String getCurrentBoardName() { return currentBoardName; }
	public void setCurrentBoardName(String currentBoardName) { this.currentBoardName = currentBoardName; }
	
	public void setBoardResetListener(BoardResetListener listener) { boardResetListener = listener; }
	public BoardResetListener getBoardResetListener() { return boardResetListener; }
	
	/**
	 * Assumes a rectangular grid: each row is cleared up to the width of the first row.
	 */
	public static void zeroBoard(char[][] board) {
		for(int i=0; i<board.length; i++) {
			for(int j=0; j<board[0].length; j++) {
				board[i][j] = 0;
			}
		}		
	}

	/**
	 * Zeroes the grid, then places the premium codes for the named game; every layout puts
	 * STAR_CHAR at [7][7]. The game is compared with equals, so a null game throws
	 * NullPointerException. Any unlisted name throws RuntimeException after the grid has already
	 * been zeroed.
	 */
	public static void initBoard(char[][] board, String game) {
		// Zero the grid.
		zeroBoard(board);
		
		if(game.equals(WordsWithCheaters.GAME_WWF)) {
			board[3][0] = TW_CHAR;
			board[6][0] = TL_CHAR;
			board[8][0] = TL_CHAR;
			board[11][0] = TW_CHAR;
			
			board[2][1] = DL_CHAR;
			board[5][1] = DW_CHAR;
			board[9][1] = DW_CHAR;
			board[12][1] = DL_CHAR;
			
			board[1][2] = DL_CHAR;
			board[4][2] = DL_CHAR;
			board[10][2] = DL_CHAR;
			board[13][2] = DL_CHAR;
			
			board[0][3] = TW_CHAR;
			board[3][3] = TL_CHAR;
			board[7][3] = DW_CHAR;
			board[11][3] = TL_CHAR;
			board[14][3] = TW_CHAR;
			
			board[2][4] = DL_CHAR;
			board[6][4] = DL_CHAR;
			board[8][4] = DL_CHAR;
			board[12][4] = DL_CHAR;
			
			board[1][5] = DW_CHAR;
			board[5][5] = TL_CHAR;
			board[9][5] = TL_CHAR;
			board[13][5] = DW_CHAR;
			
			board[0][6] = TL_CHAR;
			board[4][6] = DL_CHAR;
			board[10][6] = DL_CHAR;
			board[14][6] = TL_CHAR;
		
			board[3][7] = DW_CHAR;
			board[7][7] = STAR_CHAR;
			board[11][7] = DW_CHAR;
			
			board[0][8] = TL_CHAR;
			board[4][8] = DL_CHAR;
			board[10][8] = DL_CHAR;
			board[14][8] = TL_CHAR;
			
			board[1][9] = DW_CHAR;
			board[5][9] = TL_CHAR;
			board[9][9] = TL_CHAR;
			board[13][9] = DW_CHAR;
			
			board[2][10] = DL_CHAR;
			board[6][10] = DL_CHAR;
			board[8][10] = DL_CHAR;
			board[12][10] = DL_CHAR;
			
			board[0][11] = TW_CHAR;
			board[3][11] = TL_CHAR;
			board[7][11] = DW_CHAR;
			board[11][11] = TL_CHAR;
			board[14][11] = TW_CHAR;
			
			board[1][12] = DL_CHAR;
			board[4][12] = DL_CHAR;
			board[10][12] = DL_CHAR;
			board[13][12] = DL_CHAR;
			
			board[2][13] = DL_CHAR;
			board[5][13] = DW_CHAR;
			board[9][13] = DW_CHAR;
			board[12][13] = DL_CHAR;
			
			board[3][14] = TW_CHAR;
			board[6][14] = TL_CHAR;
			board[8][14] = TL_CHAR;
			board[11][14] = TW_CHAR;
		} else if(game.equals(WordsWithCheaters.GAME_SCRABBLE_INTL) || game.equals(WordsWithCheaters.GAME_SCRABBLE_US)) {
			board[0][0] = TW_CHAR;
			board[3][0] = DL_CHAR;
			board[7][0] = TW_CHAR;
			board[11][0] = DL_CHAR;
			board[14][0] = TW_CHAR;
			
			board[1][1] = DW_CHAR;
			board[5][1] = TL_CHAR;
			board[9][1] = TL_CHAR;
			board[13][1] = DW_CHAR;
			
			board[2][2] = DW_CHAR;
			board[6][2] = DL_CHAR;
			board[8][2] = DL_CHAR;
			board[12][2] = DW_CHAR;
			
			board[0][3] = DL_CHAR;
			board[3][3] = DW_CHAR;
			board[7][3] = DL_CHAR;
			board[11][3] = DW_CHAR;
			board[14][3] = DL_CHAR;
			
			board[4][4] = DW_CHAR;
			board[10][4] = DW_CHAR;
			
			board[1][5] = TL_CHAR;
			board[5][5] = TL_CHAR;
			board[9][5] = TL_CHAR;
			board[13][5] = TL_CHAR;
			
			board[2][6] = DL_CHAR;
			board[6][6] = DL_CHAR;
			board[8][6] = DL_CHAR;
			board[12][6] = DL_CHAR;
			
			board[0][7] = TW_CHAR;
			board[3][7] = DL_CHAR;
			board[7][7] = STAR_CHAR;
			board[11][7] = DL_CHAR;
			board[14][7] = TW_CHAR;
			
			board[2][8] = DL_CHAR;
			board[6][8] = DL_CHAR;
			board[8][8] = DL_CHAR;
			board[12][8] = DL_CHAR;
			
			board[1][9] = TL_CHAR;
			board[5][9] = TL_CHAR;
			board[9][9] = TL_CHAR;
			board[13][9] = TL_CHAR;
			
			board[4][10] = DW_CHAR;
			board[10][10] = DW_CHAR;
			
			board[0][11] = DL_CHAR;
			board[3][11] = DW_CHAR;
			board[7][11] = DL_CHAR;
			board[11][11] = DW_CHAR;
			board[14][11] = DL_CHAR;
			
			board[2][12] = DW_CHAR;
			board[6][12] = DL_CHAR;
			board[8][12] = DL_CHAR;
			board[12][12] = DW_CHAR;
			
			board[1][13] = DW_CHAR;
			board[5][13] = TL_CHAR;
			board[9][13] = TL_CHAR;
			board[13][13] = DW_CHAR;
			
			board[0][14] = TW_CHAR;
			board[3][14] = DL_CHAR;
			board[7][14] = TW_CHAR;
			board[11][14] = DL_CHAR;
			board[14][14] = TW_CHAR;
		} else if(game.equals(WordsWithCheaters.GAME_WF_INTL) || game.equals(WordsWithCheaters.GAME_WF_US)) {
			board[0][0] = TL_CHAR;
			board[4][0] = TW_CHAR;
			board[7][0] = DL_CHAR;
			board[10][0] = TW_CHAR;
			board[14][0] = TL_CHAR;
			
			board[1][1] = DL_CHAR;
			board[5][1] = TL_CHAR;
			board[9][1] = TL_CHAR;
			board[13][1] = DL_CHAR;
			
			board[2][2] = DW_CHAR;
			board[6][2] = DL_CHAR;
			board[8][2] = DL_CHAR;
			board[12][2] = DW_CHAR;
			
			board[3][3] = TL_CHAR;
			board[7][3] = DW_CHAR;
			board[11][3] = TL_CHAR;
			
			board[0][4] = TW_CHAR;
			board[4][4] = DW_CHAR;
			board[6][4] = DL_CHAR;
			board[8][4] = DL_CHAR;
			board[10][4] = DW_CHAR;
			board[14][4] = TW_CHAR;
			
			board[1][5] = TL_CHAR;
			board[5][5] = TL_CHAR;
			board[9][5] = TL_CHAR;
			board[13][5] = TL_CHAR;
			
			board[2][6] = DL_CHAR;
			board[4][6] = DL_CHAR;
			board[10][6] = DL_CHAR;
			board[12][6] = DL_CHAR;
			
			board[0][7] = DL_CHAR;
			board[3][7] = DW_CHAR;
			board[7][7] = STAR_CHAR;
			board[11][7] = DW_CHAR;
			board[14][7] = DL_CHAR;
			
			board[2][8] = DL_CHAR;
			board[4][8] = DL_CHAR;
			board[10][8] = DL_CHAR;
			board[12][8] = DL_CHAR;
			
			board[1][9] = TL_CHAR;
			board[5][9] = TL_CHAR;
			board[9][9] = TL_CHAR;
			board[13][9] = TL_CHAR;
			
			board[0][10] = TW_CHAR;
			board[4][10] = DW_CHAR;
			board[6][10] = DL_CHAR;
			board[8][10] = DL_CHAR;
			board[10][10] = DW_CHAR;
			board[14][10] = TW_CHAR;
			
			board[3][11] = TL_CHAR;
			board[7][11] = DW_CHAR;
			board[11][11] = TL_CHAR;
			
			board[2][12] = DW_CHAR;
			board[6][12] = DL_CHAR;
			board[8][12] = DL_CHAR;
			board[12][12] = DW_CHAR;
			
			board[1][13] = DL_CHAR;
			board[5][13] = TL_CHAR;
			board[9][13] = TL_CHAR;
			board[13][13] = DL_CHAR;
			
			board[0][14] = TL_CHAR;
			board[4][14] = TW_CHAR;
			board[7][14] = DL_CHAR;
			board[10][14] = TW_CHAR;
			board[14][14] = TL_CHAR;
		} else if(game.equals(WordsWithCheaters.GAME_WS)) {
			board[0][0] = TW_CHAR;
			board[3][0] = DL_CHAR;
			board[7][0] = TW_CHAR;
			board[11][0] = DL_CHAR;
			board[14][0] = TW_CHAR;
			
			board[2][1] = DW_CHAR;
			board[6][1] = DL_CHAR;
			board[8][1] = DL_CHAR;
			board[12][1] = DW_CHAR;
			
			board[1][2] = DW_CHAR;
			board[5][2] = DW_CHAR;
			board[9][2] = DW_CHAR;
			board[13][2] = DW_CHAR;
			
			board[0][3] = DL_CHAR;
			board[4][3] = TL_CHAR;
			board[7][3] = DL_CHAR;
			board[10][3] = TL_CHAR;
			board[14][3] = DL_CHAR;
			
			board[3][4] = DW_CHAR;
			board[11][4] = DW_CHAR;
			
			board[2][5] = TL_CHAR;
			board[6][5] = TL_CHAR;
			board[8][5] = TL_CHAR;
			board[12][5] = TL_CHAR;
			
			board[1][6] = DL_CHAR;
			board[5][6] = DW_CHAR;
			board[9][6] = DW_CHAR;
			board[13][6] = DL_CHAR;
			
			board[0][7] = TW_CHAR;
			board[3][7] = DL_CHAR;
			board[7][7] = STAR_CHAR;
			board[11][7] = DL_CHAR;
			board[14][7] = TW_CHAR;
			
			board[1][8] = DL_CHAR;
			board[5][8] = DW_CHAR;
			board[9][8] = DW_CHAR;
			board[13][8] = DL_CHAR;
			
			board[2][9] = TL_CHAR;
			board[6][9] = TL_CHAR;
			board[8][9] = TL_CHAR;
			board[12][9] = TL_CHAR;
			
			board[3][10] = DW_CHAR;
			board[11][10] = DW_CHAR;
			
			board[0][11] = DL_CHAR;
			board[4][11] = TL_CHAR;
			board[7][11] = DL_CHAR;
			board[10][11] = TL_CHAR;
			board[14][11] = DL_CHAR;
			
			board[1][12] = DW_CHAR;
			board[5][12] = DW_CHAR;
			board[9][12] = DW_CHAR;
			board[13][12] = DW_CHAR;
			
			board[2][13] = DW_CHAR;
			board[6][13] = DL_CHAR;
			board[8][13] = DL_CHAR;
			board[12][13] = DW_CHAR;
			
			board[0][14] = TW_CHAR;
			board[3][14] = DL_CHAR;
			board[7][14] = TW_CHAR;
			board[11][14] = DL_CHAR;
			board[14][14] = TW_CHAR;
		} else {
			throw new RuntimeException("Unknown game type.");
		}
	}
	
	/**
	 * Restores the premium squares for the current game and drops wildcards and held letters, but
	 * leaves currentBoardName unchanged. The listener is called last, once the grid is ready.
	 */
	public void reset() {
		initBoard(board, WordsWithCheaters.game);
		wildcardPlays.clear();
		currentLetters = null;
		if(boardResetListener != null) {
			boardResetListener.onBoardReset();
		}
	}
	
	/**
	 * Only forgets which saved board is current, in the preferences and in memory; the grid and
	 * wildcards stay as they are. A null value removes the preference key.
	 */
	public void createBoard(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
    		WordsWithCheatersPreferenceActivity.PREFERENCES_FILE_NAME, 
    		Context.MODE_PRIVATE
		);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("current_board_name", null);
		editor.commit();
		currentBoardName = null;
		currentLetters = null;
	}
	
	/**
	 * The name is recorded as current before the state is read, so it stays current even when the
	 * state is missing or malformed and only a warning is logged.
	 */
	public void openBoard(Context context, String boardName) {
		SharedPreferences prefs = context.getSharedPreferences(
    		WordsWithCheatersPreferenceActivity.PREFERENCES_FILE_NAME, 
    		Context.MODE_PRIVATE
		);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("current_board_name", boardName);
		editor.commit();
		currentBoardName = boardName;
		
		String boardStateStr = prefs.getString(boardName + "_state", null);
		if(boardStateStr != null) {
			// Limit -1 keeps trailing empty fields, so a state that ends in an empty field still
			// splits into four parts. A field that itself contained ':' would change the count,
			// and the load would be skipped.
			String[] boardState = boardStateStr.split(":", -1);
			if(boardState.length == NUM_SERIALIZED_BOARD_FIELDS) {
				deserializeBoardState(boardState);
				boolean gameWillChange = false;
				// The board's saved game becomes the game preference. gameWillChange compares it
				// with the in-memory WordsWithCheaters.game, so the listener learns whether it
				// differs from the game now in use.
				editor.putString("wwc_preferences_game", boardState[3]);
				editor.commit();
				if(boardResetListener != null) {
					if(!boardState[3].equals(WordsWithCheaters.game)) {
						gameWillChange = true;
					}
					boardResetListener.onBoardLoaded(gameWillChange);
				}
			} else {
				Log.w("BoardManager", "Unexpected size of board state when opening");
			}
		} else {
			Log.w("BoardManager", "Board state not found while trying to open board");
		}
	}
	
	/**
	 * Adds the name to the list only when it is absent, stores the serialized state under
	 * "<name>_state" and makes the name current; all the writes go through one editor and one
	 * commit.
	 */
	public void saveBoard(Context context, String boardName) {
		SharedPreferences prefs = context.getSharedPreferences(
    		WordsWithCheatersPreferenceActivity.PREFERENCES_FILE_NAME, 
    		Context.MODE_PRIVATE
		);
		String boardNameList = prefs.getString("board_name_list", null);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("current_board_name", boardName);
		
		// Example: with the list "a", saving "b" gives "a:b", while saving "a" again leaves the
		// list unchanged. boardNameExists reads the committed list, which this editor has not
		// changed yet.
		if(boardNameList == null || boardNameList.length() == 0) {
			editor.putString("board_name_list", boardName);
		} else if(!boardNameExists(context, boardName)) {
			editor.putString("board_name_list", boardNameList + ":" + boardName);
		}
		
		// Joined with ':' into the format that openBoard splits.
		String[] boardState = serializeBoardState();
		StringBuilder sb = new StringBuilder();
		if(boardState.length == NUM_SERIALIZED_BOARD_FIELDS) {
			sb.append(boardState[0]);
			sb.append(":");
			sb.append(boardState[1]);
			sb.append(":");
			sb.append(boardState[2]);
			sb.append(":");
			sb.append(boardState[3]);
			editor.putString(boardName + "_state", sb.toString());
		} else {
			Log.w("BoardManager", "Unexpected size of board state when saving");
		}
		editor.commit();
		currentBoardName = boardName;
	}
	
	/**
	 * Does nothing when there is no current board. The current name and its state are removed and
	 * committed first, then the name list is rebuilt without that name.
	 */
	public void deleteCurrentBoard(Context context) {
		if(currentBoardName != null) {
			SharedPreferences prefs = context.getSharedPreferences(
	    		WordsWithCheatersPreferenceActivity.PREFERENCES_FILE_NAME, 
	    		Context.MODE_PRIVATE
			);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("current_board_name", null);
			editor.putString(currentBoardName + "_state", null);
			editor.commit();
			String boardNameList = prefs.getString("board_name_list", null);
			if(boardNameList != null) {
				String[] boardNameArr = boardNameList.split(":");
				StringBuilder sb = new StringBuilder();
				// ctr counts the names kept so far, so ':' goes only between kept names; for
				// example, deleting "b" from "a:b:c" gives "a:c".
				int ctr = 0;
				for(int i=0; i<boardNameArr.length; i++) {
					if(!boardNameArr[i].equals(currentBoardName)) {
						if(ctr != 0) {
							sb.append(":");
						}
						sb.append(boardNameArr[i]);
						ctr++;
					}
				}
				// When no names remain, the key is removed rather than stored as an empty string.
				if(sb.toString().length() > 0) {
					editor.putString("board_name_list", sb.toString());
				} else {
					editor.putString("board_name_list", null);
				}
				editor.commit();
			}
			currentBoardName = null;
			currentLetters = null;
		}
	}
	
	/**
	 * Exact, case-sensitive match against the colon-separated list; returns false when no list is
	 * stored.
	 */
	public boolean boardNameExists(Context context, String boardNameToFind) {
		boolean found = false;
		SharedPreferences prefs = context.getSharedPreferences(
    		WordsWithCheatersPreferenceActivity.PREFERENCES_FILE_NAME, 
    		Context.MODE_PRIVATE
		);
		String boardNameList = prefs.getString("board_name_list", null);
		if(boardNameList != null) {
			String[] boardNameArr = boardNameList.split(":");
			for(int i=0; i<boardNameArr.length && !found; i++) {
				if(boardNameArr[i].equals(boardNameToFind)) {
					found = true;
				}
			}
		}
		return found;
	}
	
	/**
	 * Returns an empty array when no list is stored; otherwise the names come back in the order
	 * they were first saved.
	 */
	public String[] getBoardNameList(Context context) {
		String[] boardNameArr = new String[0];
		SharedPreferences prefs = context.getSharedPreferences(
    		WordsWithCheatersPreferenceActivity.PREFERENCES_FILE_NAME, 
    		Context.MODE_PRIVATE
		);
		String boardNameList = prefs.getString("board_name_list", null);
		if(boardNameList != null) {
			boardNameArr = boardNameList.split(":");
		}
		return boardNameArr;
	}
	
	/**
	 * Builds the four fields that openBoard expects. Field 0 is the grid: one line per outer
	 * index, cells separated by commas, and empty cells written as '0' so each cell is a single
	 * character; a 15×15 grid gives 15 lines of 29 characters.
	 */
	public String[] serializeBoardState() {
		String[] serializedFields = new String[NUM_SERIALIZED_BOARD_FIELDS];
		StringBuilder sb = new StringBuilder();
		for(int i=0; i<board.length; i++) {
			if(i != 0) {
				sb.append("\n");
			}
			for(int j=0; j<board[i].length; j++) {
				if(j != 0) {
					sb.append(",");
				}
				char boardChar = board[i][j];
				if(boardChar == 0) {
					boardChar = '0';
				}
				sb.append(boardChar);
			}
		}
		serializedFields[0] = sb.toString();
		sb = new StringBuilder();
		// Field 1 has one "letter,row,col" line per wildcard play, and is empty when there are
		// none.
		for(int i=0; i<wildcardPlays.size(); i++) {
			if(i != 0) {
				sb.append("\n");
			}
			WildcardPlay wildcardPlay = wildcardPlays.get(i);
			sb.append(wildcardPlay.getLetter());
			sb.append(",");
			sb.append(wildcardPlay.getRow());
			sb.append(",");
			sb.append(wildcardPlay.getCol());
		}
		serializedFields[1] = sb.toString();
		if(currentLetters == null) {
			serializedFields[2] = "";
		} else {
			serializedFields[2] = currentLetters;
		}
		// Field 3 records the game that was active at save time.
		serializedFields[3] = WordsWithCheaters.game;
		return serializedFields;
	}
	
	/**
	 * Inverse of serializeBoardState. Only cells present in the stored grid are written, each from
	 * its first character, with '0' mapped back to 0. A stored grid larger than 15×15 would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public void deserializeBoardState(String[] serializedFields) {
		String[] rowArr = serializedFields[0].split("\n");
		for(int i=0; i<rowArr.length; i++) {
			String[] colArr = rowArr[i].split(",");
			for(int j=0; j<colArr.length; j++) {
				board[i][j] = colArr[j].charAt(0);
				if(board[i][j] == '0') {
					board[i][j] = 0;
				}
			}
		}
		wildcardPlays.clear();
		// An empty field splits into one empty line, whose own split gives one part, so the length
		// check drops it and no wildcards are added.
		String[] wildcardPlaysArr = serializedFields[1].split("\n");
		for(int i=0; i<wildcardPlaysArr.length; i++) {
			String[] wildcardArr = wildcardPlaysArr[i].split(",");
			if(wildcardArr.length == 3) {
				// Row and column go through Integer.parseInt, which throws NumberFormatException
				// on non-numeric text.
				WildcardPlay wildcardPlay = new WildcardPlay(
					wildcardArr[0].charAt(0),
					Integer.parseInt(wildcardArr[1]),
					Integer.parseInt(wildcardArr[2])
				);
				wildcardPlays.add(wildcardPlay);
			}
		}
		currentLetters = serializedFields[2];
	}

}
