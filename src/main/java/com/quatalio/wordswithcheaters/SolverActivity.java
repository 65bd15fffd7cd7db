/*
 * Android screen that lets the user lay letter tiles onto a 15 by 15 board image, type a rack of
 * letters, and see the top-scoring plays a BoardSolver finds with the word graph. Tiles are
 * dragged from a horizontal strip onto the board and removed by long press. A blank dropped on a
 * placed letter records a WildcardPlay instead of changing the grid, and each edit redraws one
 * composite board bitmap. Solving copies the BoardManager's grid and wildcard plays into the
 * solver, on a worker thread or inline, then fills the play list and highlights a play. Board
 * state is saved to shared preferences on pause and reopened or reloaded on resume, with
 * StateLoader and BoardManager calling back into the listener methods here.
 */
package com.quatalio.wordswithcheaters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quatalio.dawg.JavaDawg;

import java.util.List;

/**
 * Abstract base whose subclasses supply initVersion, which sets isFullVersion before onCreate and
 * the free-version limits read it. It implements the touch, long-click, loading and reset
 * callbacks itself, so it registers itself as the listener in each place.
 */
public abstract class SolverActivity extends Activity implements HasDawg, StateLoadingCompletedListener,
		View.OnTouchListener, View.OnLongClickListener, BoardResetListener
{
	/**
	 * Word graph supplied through setDawg. processInput and the menu refuse to run until it
	 * reports isInitialized, and runBoardSolver hands it to the solver.
	 */
	private JavaDawg dawg;
	/**
	 * Set when a background solve starts and cleared in onPause. solverHandler only dismisses the
	 * dialog and shows results while it is true.
	 */
	private boolean waitingOnProgress = false;
	protected boolean isFullVersion = false;
	
	/**
	 * Reloads saved settings from preferences and reports through a StateLoadingCompletedListener,
	 * passing a changed flag.
	 */
	private StateLoader stateLoader = new WordsWithCheatersStateLoader();
	
	/**
	 * Holds the grid, indexed board[col][row], plus the wildcard plays, the typed letters and the
	 * current board name. The touch handlers change this grid in place, and runBoardSolver passes
	 * it to the solver.
	 */
	private BoardManager boardManager = new BoardManager();
	
	private BoardSolverMenuHandler menuHandler;

	int maxResults = WordsWithCheaters.MAX_RESULTS;
	
	public JavaDawg getDawg()
	{
		return this.dawg;
	}

	public void setDawg(JavaDawg newDawg)
	{
		this.dawg = newDawg;
	}

	/**
	 * Called first in onCreate, before any view exists; implementations set isFullVersion here.
	 */
	protected abstract void initVersion();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Must come before BoardSolverMenuHandler is built below, because that constructor
		// receives isFullVersion as a copied boolean.
		this.initVersion();
		
		// One toast is reused for every message, so setText replaces the text instead of queuing a
		// new toast; onPause cancels it.
		this.activityToast = Toast.makeText(this.getBaseContext(), "",
				Toast.LENGTH_LONG);

		this.menuHandler = new BoardSolverMenuHandler(this.isFullVersion);
		
		// Android requires window features to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		this.setContentView(R.layout.solver);

		this.checkWordField = (EditText) this.findViewById(R.id.checkWordField);
		
		// Only letters and '?' may be typed into the letters field
		InputFilter validCharFilter = new InputFilter() {
			// Returning an empty string rejects the whole inserted span when any character in it
			// is neither a letter nor '?', and returning null keeps the input unchanged. Pasting
			// "ab1", for example, inserts nothing. Upper case passes here, and processInput
			// lowercases the text later.
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
			{
				for (int i = start; i < end; i++)
				{
					char cur = source.charAt(i);
					if (!Character.isLetter(cur) && cur != '?')
					{
						return "";
					}
				}
				return null;
			}
		};

		this.checkWordField.setFilters(new InputFilter[] { validCharFilter });

		View button = this.findViewById(R.id.clearCheckWordButton);

		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view)
			{
				SolverActivity.this.checkWordField.setText("");
			}
		});

		button = this.findViewById(R.id.checkWordButton);

		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view)
			{
				// The true argument makes the solve run on a worker thread behind a progress
				// dialog.
				SolverActivity.this.processInput(true);
			}
		});

		// TouchImageView handles pan and zoom. Its matrix is inverted later to map touches back to
		// unzoomed board pixels.
		this.boardImage = new TouchImageView(this);
		this.boardImage.setImageResource(this.getBoardResourceId());
		this.boardImage.setOnLongClickListener(this);

		RelativeLayout rl = (RelativeLayout) this
				.findViewById(R.id.board_scroll_view_inner_relative_layout);

		// Index 0 places the board first in the layout's drawing order, beneath its other
		// children.
		rl.addView(this.boardImage, 0);

		this.selectedLetter = (ImageView) this.findViewById(R.id.selected_letter);

		// The grid is filled with the current game's empty layout before the first draw.
		// drawLettersOnBoard needs boardImage, which is created above.
		this.boardManager.setBoardResetListener(this);
		BoardManager.initBoard(this.boardManager.getBoard(), WordsWithCheaters.game);
		
		this.drawLettersOnBoard(null);
		
		View scroll = this.findViewById(R.id.letters_scroll_view);

		// Touches on the strip drive the drag and drop in onTouch.
		scroll.setOnTouchListener(this);

		this.populateLettersScrollLayout();
	}

	/**
	 * Rebuilds the strip with one tile for each of a to z, followed by the blank at position 26,
	 * matching the index arithmetic in onTouch. clearBoardAndResults calls it again because tile
	 * images depend on the game.
	 */
	private void populateLettersScrollLayout()
	{
		LinearLayout lettersScrollLayout = (LinearLayout) this
				.findViewById(R.id.letters_scroll_view_layout);		

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		// Cleared first so a repeated call doesn't append a second set of tiles.
		lettersScrollLayout.removeAllViews();

		for (char c = 'a'; c <= 'z'; c++)
		{
			ImageView iv = new ImageView(this);
			iv.setImageResource(this.letterToResourceId(c));
			lettersScrollLayout.addView(iv, lp);
		}

		ImageView iv = new ImageView(this);
		iv.setImageResource(this.letterToResourceId((char) letterBlankChar));
		lettersScrollLayout.addView(iv, lp);
	}
	
	/**
	 * Strip position of the blank tile, and the char value that stands for a blank in both
	 * resource mappers. The value lies outside a to z, so it never matches a letter.
	 */
	private static final int letterBlankIndex = 26;
	private static final int letterBlankChar = 128;
	/**
	 * The 26 letters plus the blank; used to work out the strip's scroll width.
	 */
	private static final int numLettersToSelect = 27;
	
	/**
	 * Tile sizes start as defaults. The first touch replaces them with the strip's measured
	 * height, because views have no size yet during onCreate.
	 */
	private boolean letterDimensionsSet = false;
	private int letterHeight = 48;
	private int letterWidth = 48;
	private int selectedLetterHeight = 72;
	private int selectedLetterWidth = 72;
	private int letterTotalScrollWidth = 48 * numLettersToSelect;
	private int letterAmountScrolledX = 0;
	private int letterIndexSelected = 0;
	
	/**
	 * Board geometry in unzoomed pixels: 15 squares of 32 make 480. Drawing and hit-testing both
	 * divide or multiply by these cell sizes.
	 */
	private int boardHeight = 480;
	private int boardWidth = 480;
	private int boardLetterHeight = 32;
	private int boardLetterWidth = 32;
	private int boardNumRows = 15;
	private int boardNumCols = 15;
	
	/* Handle the long click on the board. Removes a letter */
	public boolean onLongClick(View v)
	{
		// Handles only long presses on the board view, and only while the view's cancelLongPress
		// flag is false. The pressed point is read from the view's prevX and prevY.
		boolean handled = false;

		if (this.boardImage.getId() == v.getId() && !this.boardImage.cancelLongPress)
		{
			int x = (int) this.boardImage.prevX;
			int y = (int) this.boardImage.prevY;

			float[] newXY = new float[2];
			newXY[0] = x;
			newXY[1] = y;

			// Inverting the pan and zoom matrix maps a view point back to unzoomed board pixels.
			// At 2x zoom with no pan, a press at (100, 64) maps to (50, 32), which gives column 1,
			// row 1.
			Matrix inverse = new Matrix();
			this.boardImage.getMatrix().invert(inverse);
			inverse.mapPoints(newXY);

			float newX = newXY[0];
			float newY = newXY[1];

			int boardRow = (int) (newY / this.boardLetterHeight);
			int boardCol = (int) (newX / this.boardLetterWidth);
			
			// A press outside the 15 by 15 grid returns false, so the event goes on to other
			// handlers.
			if (boardCol >= 0 && boardCol < this.boardNumCols && boardRow >= 0 && boardRow < this.boardNumRows)
			{
				char[][] board = this.boardManager.getBoard();
				// Only a placed letter can be removed. A press on any other square changes
				// nothing, though it is still consumed.
				if (board[boardCol][boardRow] >= 'a' && board[boardCol][boardRow] <= 'z')
				{
					// A freshly initialised board supplies the square's starting content for the
					// current game, so the square returns to what it held before any tile was
					// placed.
					char[][] cleanBoard = new char[15][15];
					BoardManager.initBoard(cleanBoard, WordsWithCheaters.game);
					board[boardCol][boardRow] = cleanBoard[boardCol][boardRow]; // clear this square
					// Every wildcard play at this square is removed, as a blank dropped twice adds
					// two. Otherwise the zero-score overlay would still be drawn over the cleared
					// square. The list is walked from the end so a removal skips no entry.
					for (int i = this.boardManager.getWildcardPlays().size() - 1; i >= 0; i--)
					{
						if (this.boardManager.getWildcardPlays().get(i).getRow() == boardRow
								&& this.boardManager.getWildcardPlays().get(i).getCol() == boardCol)
						{
							this.boardManager.getWildcardPlays().remove(i); // Clear out the wildcard play here
						}
					}
					
					this.drawLettersOnBoard(null);
				}
				
				handled = true;
			}
		}
		
		return handled;
	}
	
	/**
	 * Floating preview of the tile being dragged; onTouch positions it by layout margins and hides
	 * it on release.
	 */
	private ImageView selectedLetter;

	// Drag a letter from the letters strip and drop it onto the board
	public boolean onTouch(View v, MotionEvent event)
	{
		// Coordinates here are relative to the strip. ACTION_DOWN picks the tile under the finger,
		// ACTION_MOVE shows the preview once the finger is below the strip, and ACTION_UP drops
		// the tile onto the board square under it.
		boolean handled = false;
		
		if (!this.letterDimensionsSet)
		{
			// The width is set equal to the height, so tiles are treated as square. The preview is
			// 1.5 times that size: a 48 pixel strip gives a 72 pixel preview.
			this.letterHeight = this.findViewById(R.id.letters_scroll_view).getHeight();
			this.letterWidth = this.letterHeight;
			this.selectedLetterHeight = (int)(this.letterHeight * 1.5);
			this.selectedLetterWidth = (int)(this.letterWidth * 1.5);
			this.letterTotalScrollWidth = this.letterWidth * numLettersToSelect;
			this.letterDimensionsSet = true;
		}
		
		// Get the action that was done on this touch event
		final int eventAction = event.getAction();

		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (eventAction)
		{
		case MotionEvent.ACTION_DOWN:
		{
			HorizontalScrollView scrollview = (HorizontalScrollView)this.findViewById(R.id.letters_scroll_view);
			this.letterAmountScrolledX = scrollview.getScrollX();
			// Scroll offset plus touch x, divided by tile width, gives the tile index. Scrolled
			// 100 and touched at 50 with 48 pixel tiles gives 150 / 48 = 3, the letter d.
			this.letterIndexSelected = (this.letterAmountScrolledX + x) / this.letterWidth;
			break;
		}

		case MotionEvent.ACTION_MOVE:
		{
			// Once the finger is past the strip's height it counts as over the board. y is then
			// re-measured from the strip's bottom edge, which the code treats as the board's top
			// edge.
			if (y > letterHeight)
			{
				y = y - letterHeight;
				
				char letterSelectedChar = (char) (this.letterIndexSelected + 'a');	
				
				if (this.letterIndexSelected == letterBlankIndex)
				{
					letterSelectedChar = (char) letterBlankChar;
				}
				
				selectedLetter.setImageResource(this.letterToResourceId(letterSelectedChar));	
				
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						this.selectedLetterWidth, this.selectedLetterHeight);
				// The margins center the preview on the finger.
				params.leftMargin = x - this.selectedLetterWidth / 2;
				params.topMargin = y - this.selectedLetterHeight / 2;
				selectedLetter.setLayoutParams(params);
				selectedLetter.setVisibility(View.VISIBLE);

				handled = true;
			}

			break;
		}

		case MotionEvent.ACTION_UP:
		{
			// The preview is hidden on every release, even one that drops nothing.
			selectedLetter.setVisibility(View.GONE);
			
			if (y > letterHeight)
			{
				y = y - letterHeight;		
				
				float[] newXY = new float[2];
				newXY[0] = x;
				newXY[1] = y;
	
				// Same inverse mapping as in onLongClick, so a drop lands on the square under the
				// finger at any zoom.
				Matrix inverse = new Matrix();
				this.boardImage.getMatrix().invert(inverse);
				inverse.mapPoints(newXY);
	
				float newX = newXY[0];
				float newY = newXY[1];
	
				int boardRow = (int) (newY / this.boardLetterHeight);
				int boardCol = (int) (newX / this.boardLetterWidth);
				if (boardRow >= 0 && boardRow < this.boardNumRows && boardCol >= 0 && boardCol < this.boardNumCols)
				{		
					char boardLetterChar = (char) (this.letterIndexSelected + 'a');	
					
					char[][] board = this.boardManager.getBoard();
					
					// A blank leaves the board letter unchanged. On a square that holds a letter
					// it records a WildcardPlay, which drawLettersOnBoard overlays with the
					// wildcard image; on any other square only the toast is shown.
					if (this.letterIndexSelected == letterBlankIndex)
					{
						char prevLetter = board[boardCol][boardRow];
						WildcardPlay wplay = new WildcardPlay(prevLetter, boardRow, boardCol);					
						if (prevLetter >= 'a' && prevLetter <= 'z')
						{
							this.boardManager.getWildcardPlays().add(wplay);
						}
						else
						{
							this.activityToast.setText("Must place blanks on an existing letter to change it score value to 0.");
							this.activityToast.show();
						}
					}
					else
					{
						// Any other tile overwrites the square, including a square that already
						// holds a letter.
						board[boardCol][boardRow] = boardLetterChar;
					}
					
					this.drawLettersOnBoard(null);
				}
	
				// A release below the strip is consumed even when it falls outside the board.
				handled = true;			
			}
			
			break;
		}
		default:
			handled = false;
			break;
		}

		return handled;
	}
	
	/**
	 * Builds a new bitmap on each call, in layers: the board image, every letter in the grid, the
	 * wildcard overlays, then, when bestPlay is given, a colored square under each letter of that
	 * play with the tile drawn translucent on top. Passing null draws the board and its tiles
	 * only, which is how edits and resets redraw.
	 */
	private void drawLettersOnBoard(BoardPlay bestPlay)
	{
		// Sized to the 480 pixel board; the board image is drawn at the origin.
		Bitmap bmOverlay = Bitmap.createBitmap(this.boardWidth, this.boardHeight, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bmOverlay);
		Paint paint = new Paint();
		paint.setColor(Color.GREEN);
		paint.setTextSize(20.0f);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = false;
		bounds.outHeight = this.boardHeight;
		bounds.outWidth = this.boardWidth;
		bounds.inDensity = canvas.getDensity();
		
    	Bitmap bmBoard = BitmapFactory.decodeResource(
    		getResources(),
    		this.getBoardResourceId(),
    		bounds);

    	canvas.drawBitmap(bmBoard, 0f, 0f, paint);
    	
    	bounds.outHeight = this.boardLetterHeight;
		bounds.outWidth = this.boardLetterHeight;
		
		char[][] board = this.boardManager.getBoard();
		
		for (int col = 0; col < this.boardNumCols; col++)
		{
			for (int row = 0; row < this.boardNumRows; row++)
			{
				char letter = board[col][row];
				int resourceId = this.letterToResourceId(letter);
				
				// letterToResourceId returns -1 for any char other than a to z and the blank, so
				// such squares show only the board image.
				if (resourceId != -1)
				{
					Bitmap bmLetter = BitmapFactory.decodeResource(
							getResources(),
							resourceId,
							bounds);

					canvas.drawBitmap(bmLetter, col * this.boardLetterWidth, row * this.boardLetterHeight, paint);
				}
			}
		}
		
		// Wildcard overlays are drawn after the grid so they cover the letter already on that
		// square.
		List<WildcardPlay> wildcardPlays = this.boardManager.getWildcardPlays();
		for (int w = 0; w < wildcardPlays.size(); w++)
		{
			WildcardPlay wildcardPlay = wildcardPlays.get(w);
			
			char letter = wildcardPlay.getLetter();
			int resourceId = this.wildcardLetterToResourceId(letter);
			
			if (resourceId != -1)
			{
				Bitmap bmLetter = BitmapFactory.decodeResource(
						getResources(),
						resourceId,
						bounds);

				canvas.drawBitmap(bmLetter, wildcardPlay.getCol() * this.boardLetterWidth, wildcardPlay.getRow() * this.boardLetterHeight, paint);
			}
		}
		
		// A play with no word adds nothing to the board image.
		if (bestPlay != null && bestPlay.getWord() != null)
		{
			int currentCol = bestPlay.getCol();
			int currentRow = bestPlay.getRow();
			
			List<Integer> wildcardIndexList = bestPlay.getWildcardIndexList();

			for (int i = 0; i < bestPlay.getWord().length(); i++)
			{
				// The play walks from its start square one cell per letter: rightward when across,
				// downward otherwise. The board char there shows whether that square already held
				// a letter.
				char boardLetter = board[currentCol][currentRow];
				
				// Check to see if the current letter is a wildcard
				boolean isWildcard = false;
				// isWildcard is set by either a recorded WildcardPlay on this square or a match in
				// the play's wildcard index list. Only a match in the index list sets this flag,
				// which selects the green square.
				boolean isWildcardFromIndexList = false;
				
				for (int ii = 0; ii < wildcardPlays.size(); ii++)
				{
					WildcardPlay wildcardPlay = wildcardPlays.get(ii);
					if (wildcardPlay.getRow() == currentRow && wildcardPlay.getCol() == currentCol)
					{
						isWildcard = true;
					}
				}	
				
				if (wildcardIndexList != null)
				{
					for (int ii = 0; ii < wildcardIndexList.size(); ii++)
					{
						if (i == wildcardIndexList.get(ii))
						{
							isWildcard = true;
							isWildcardFromIndexList = true;
							break;
						}
					}
				}
				
				int prevColor;
				// Square color is yellow where the board already holds a letter, green for a new
				// square whose letter index is in the wildcard list, and cyan for any other new
				// square. The previous paint color is restored after each fill.
				if (boardLetter >= 'a' && boardLetter <= 'z')
				{					
					prevColor = paint.getColor();
					paint.setColor(Color.YELLOW);
					canvas.drawRect(currentCol * this.boardLetterWidth, currentRow * this.boardLetterHeight, currentCol * this.boardLetterWidth + this.boardLetterWidth, currentRow * this.boardLetterHeight + this.boardLetterHeight, paint);
					paint.setColor(prevColor);
				}
				else
				{
					if (isWildcardFromIndexList)
					{
						prevColor = paint.getColor();
						paint.setColor(Color.GREEN);
						canvas.drawRect(currentCol * this.boardLetterWidth, currentRow * this.boardLetterHeight, currentCol * this.boardLetterWidth + this.boardLetterWidth, currentRow * this.boardLetterHeight + this.boardLetterHeight, paint);
						paint.setColor(prevColor);						
					}
					else
					{
						prevColor = paint.getColor();
						paint.setColor(Color.CYAN);
						canvas.drawRect(currentCol * this.boardLetterWidth, currentRow * this.boardLetterHeight, currentCol * this.boardLetterWidth + this.boardLetterWidth, currentRow * this.boardLetterHeight + this.boardLetterHeight, paint);
						paint.setColor(prevColor);
					}
				}
				
				// Wildcard letters use the wildcard images, and the rest use the game's regular
				// tile.
				int resourceId;
				if (isWildcard)
				{
					resourceId = this.wildcardLetterToResourceId(bestPlay.getWord().charAt(i));
				}
				else
				{
					resourceId = this.letterToResourceId(bestPlay.getWord().charAt(i));
				}

				if (resourceId != -1)
				{
					Bitmap bmLetter = BitmapFactory.decodeResource(
							getResources(),
							resourceId,
							bounds);

					int prevAlpha = paint.getAlpha();
					prevColor = paint.getColor();
					// Existing letters are drawn at alpha 200 over their yellow square and new
					// letters at 128, so new letters appear fainter.
					if (boardLetter >= 'a' && boardLetter <= 'z')
					{
						paint.setAlpha(200);
					}
					else
					{
						paint.setAlpha(128);
					}

					canvas.drawBitmap(bmLetter, currentCol * this.boardLetterWidth, currentRow * this.boardLetterHeight, paint);

					paint.setAlpha(prevAlpha);
					paint.setColor(prevColor);
				}

				if (bestPlay.isAcross())
				{
					currentCol++;
				}
				else
				{
					currentRow++;
				}
			}
		}

		// The composite replaces the view's image.
		this.boardImage.setImageBitmap(bmOverlay);
	}

	private boolean canRunBoardSolver()
	{
		// The full version skips the check and returns true.
		boolean canRun = true;
		
		if (!this.isFullVersion)
		{
			char[][] board = this.boardManager.getBoard();
			
			// Count the letter tiles on the board, stopping at 15
			int numFreeLetters = 0;
			for (int i = 0; i < board.length && numFreeLetters < 15; i++)
			{
				for (int j = 0; j < board[i].length && numFreeLetters < 15; j++)
				{
					if (board[i][j] >= 'a' && board[i][j] <= 'z')
					{
						numFreeLetters++;
					}
				}
			}
			
			// If the amount of letters on the board is less than 15 we can run it (otherwise we
			// can't)
			if (numFreeLetters >= 15)
			{
				// Reached with exactly 15, because counting stops at that value; 14 placed tiles
				// still allow a solve.
				canRun = false;
			}
			else
			{
				canRun = true;
			}
		}
		
		return canRun;
	}
	
	/**
	 * Copies the word graph, grid, scorer and current wildcard plays into the shared solver, asks
	 * for up to 100 top plays within the configured word lengths, and stores them in bestPlays. On
	 * the background path it runs on the worker thread and touches no views, then posts to
	 * solverHandler so the UI work happens on the UI thread.
	 */
	private void runBoardSolver(String query, boolean isOnBackgroundThread)
	{
		this.solver.setDawg(this.dawg);
		this.solver.setBoard(this.boardManager.getBoard());
		this.solver.setWordScorer(WordsWithCheaters.scorer);
		
		// Cleared and refilled, so plays removed since the last solve don't carry over into the
		// solver.
		this.solver.getWildcardPlays().clear();
		
		for (int i = 0; i < this.boardManager.getWildcardPlays().size(); i++)
		{
			this.solver.getWildcardPlays().add(this.boardManager.getWildcardPlays().get(i));
		}
		
    	// Passed in for the solver to fill; this class only uses the returned list.
    	BoardPlay bestPlay = new BoardPlay();
		List<BoardPlay> topPlays =
			this.solver.solveBoardByTopScore(query, bestPlay, 100,
				WordsWithCheaters.minWordLength, WordsWithCheaters.maxWordLength);
		
		int size = topPlays.size();
		BoardPlay[] topPlaysArr = new BoardPlay[size];
		topPlays.toArray(topPlaysArr);
		// Written on the worker thread and read on the UI thread after the handler message
		// arrives.
		this.bestPlays = topPlaysArr;
		
		if (isOnBackgroundThread)
		{
			// Inline callers show the results themselves, so no message is sent.
			this.solverHandler.sendEmptyMessage(0);	
		}
	}

	private BoardPlay[] bestPlays;
	
	/**
	 * Maps a board char to its tile drawable and picks a per-game variant for several letters,
	 * based on WordsWithCheaters.game. The blank char maps to the blank tile; any other char
	 * returns -1, which drawLettersOnBoard uses to skip the square.
	 */
	private int letterToResourceId(char letter)
	{
		int resourceId = -1;
		
		switch (letter)
		{
		case 'a': resourceId = R.drawable.a; break;
		case 'b': 
			if (WordsWithCheaters.game.equals(WordsWithCheaters.GAME_SCRABBLE_INTL) || WordsWithCheaters.game.equals(WordsWithCheaters.GAME_SCRABBLE_US))
			{
				resourceId = R.drawable.b3;
			}
			else
			{
				resourceId = R.drawable.b;				
			}
			break;
		case 'c': 
			if (WordsWithCheaters.game.equals(WordsWithCheaters.GAME_SCRABBLE_INTL) || WordsWithCheaters.game.equals(WordsWithCheaters.GAME_SCRABBLE_US))
			{
				resourceId = R.drawable.c3;
			}
			else
			{
				resourceId = R.drawable.c;				
			}
			break;
		case 'd': resourceId = R.drawable.d; break;
		case 'e': resourceId = R.drawable.e; break;
		case 'f': 
			if (WordsWithCheaters.game.equals(WordsWithCheaters.GAME_WS))
			{
				resourceId = R.drawable.f5;
			}
			else
			{
				resourceId = R.drawable.f;				
			}
			break;
		case 'g': 
			if (WordsWithCheaters.game.equals(WordsWithCheaters.GAME_SCRABBLE_INTL) || WordsWithCheaters.game.equals(WordsWithCheaters.GAME_SCRABBLE_US))
			{
				resourceId = R.drawable.g2;
			}
			else
			{
				resourceId = R.drawable.g;				
			}
			break;
		case 'h': 
			if (WordsWithCheaters.game.equals(WordsWithCheaters.GAME_WWF) || WordsWithCheaters.game.equals(WordsWithCheaters.GAME_WS))
			{
				resourceId = R.drawable.h;
			}
			else
			{
				resourceId = R.drawable.h4;				
			}
			break;
		case 'i': resourceId = R.drawable.i; break;
		case 'j': 
			if (WordsWithCheaters.game.equals(WordsWithCheaters.GAME_SCRABBLE_INTL) || WordsWithCheaters.game.equals(WordsWithCheaters.GAME_SCRABBLE_US))
			{
				resourceId = R.drawable.j8;
			}
			else if (WordsWithCheaters.game.equals(WordsWithCheaters.GAME_WS))
			{
				resourceId = R.drawable.j7;
			}
			else
			{
				resourceId = R.drawable.j;				
			}
			break;
		case 'k': 
			if (WordsWithCheaters.game.equals(WordsWithCheaters.GAME_WS))
			{
				resourceId = R.drawable.k6;
			}
			else
			{
				resourceId = R.drawable.k;				
			}
			break;
		case 'l': 
			if (WordsWithCheaters.game.equals(WordsWithCheaters.GAME_WWF) || WordsWithCheaters.game.equals(WordsWithCheaters.GAME_WS))
			{
				resourceId = R.drawable.l;
			}
			else
			{
				resourceId = R.drawable.l1;				
			}
			break;
		case 'm':
			if (WordsWithCheaters.game.equals(WordsWithCheaters.GAME_WWF))
			{
				resourceId = R.drawable.m;
			}
			else if (WordsWithCheaters.game.equals(WordsWithCheaters.GAME_WS))
			{
				resourceId = R.drawable.m2;
			}
			else
			{
				resourceId = R.drawable.m3;
			}
			break;
		case 'n':
			if (WordsWithCheaters.game.equals(WordsWithCheaters.GAME_WWF) || WordsWithCheaters.game.equals(WordsWithCheaters.GAME_WS))
			{
				resourceId = R.drawable.n;
			}
			else
			{
				resourceId = R.drawable.n1;				
			}
			break;
		case 'o': resourceId = R.drawable.o; break;
		case 'p': 
			if (WordsWithCheaters.game.equals(WordsWithCheaters.GAME_SCRABBLE_INTL) || WordsWithCheaters.game.equals(WordsWithCheaters.GAME_SCRABBLE_US))
			{
				resourceId = R.drawable.p3;
			}
			else
			{
				resourceId = R.drawable.p;				
			}
			break;
		case 'q': resourceId = R.drawable.q; break;
		case 'r': resourceId = R.drawable.r; break;
		case 's': resourceId = R.drawable.s; break;
		case 't': resourceId = R.drawable.t; break;
		case 'u': 
			if (WordsWithCheaters.game.equals(WordsWithCheaters.GAME_SCRABBLE_INTL) || WordsWithCheaters.game.equals(WordsWithCheaters.GAME_SCRABBLE_US) || WordsWithCheaters.game.equals(WordsWithCheaters.GAME_WS))
			{
				resourceId = R.drawable.u1;
			}
			else
			{
				resourceId = R.drawable.u;				
			}
			break;
		case 'v':
			if (WordsWithCheaters.game.equals(WordsWithCheaters.GAME_WWF) || WordsWithCheaters.game.equals(WordsWithCheaters.GAME_WS))
			{
				resourceId = R.drawable.v;
			}
			else
			{
				resourceId = R.drawable.v4;				
			}
			break;
		case 'w': resourceId = R.drawable.w; break;
		case 'x': 
			if (WordsWithCheaters.game.equals(WordsWithCheaters.GAME_WS))
			{
				resourceId = R.drawable.x7;
			}
			else
			{
				resourceId = R.drawable.x;				
			}
			break;
		case 'y':
			if (WordsWithCheaters.game.equals(WordsWithCheaters.GAME_WWF) || WordsWithCheaters.game.equals(WordsWithCheaters.GAME_WS))
			{
				resourceId = R.drawable.y;
			}
			else
			{
				resourceId = R.drawable.y4;				
			}
			break;
		case 'z': resourceId = R.drawable.z; break;
		case letterBlankChar: resourceId = R.drawable.blank; break;
		}		
		
		return resourceId;
	}
	
	/**
	 * Same mapping for wildcard squares, using the 0-suffixed drawables for every game; the blank
	 * char maps to the blank tile, and any other char returns -1.
	 */
	private int wildcardLetterToResourceId(char letter)
	{
		int resourceId = -1;
		
		switch (letter)
		{
		case 'a': resourceId = R.drawable.a0; break;
		case 'b': resourceId = R.drawable.b0; break;
		case 'c': resourceId = R.drawable.c0; break;
		case 'd': resourceId = R.drawable.d0; break;
		case 'e': resourceId = R.drawable.e0; break;
		case 'f': resourceId = R.drawable.f0; break;
		case 'g': resourceId = R.drawable.g0; break;
		case 'h': resourceId = R.drawable.h0; break;
		case 'i': resourceId = R.drawable.i0; break;
		case 'j': resourceId = R.drawable.j0; break;
		case 'k': resourceId = R.drawable.k0; break;
		case 'l': resourceId = R.drawable.l0; break;
		case 'm': resourceId = R.drawable.m0; break;
		case 'n': resourceId = R.drawable.n0; break;
		case 'o': resourceId = R.drawable.o0; break;
		case 'p': resourceId = R.drawable.p0; break;
		case 'q': resourceId = R.drawable.q0; break;
		case 'r': resourceId = R.drawable.r0; break;
		case 's': resourceId = R.drawable.s0; break;
		case 't': resourceId = R.drawable.t0; break;
		case 'u': resourceId = R.drawable.u0; break;
		case 'v': resourceId = R.drawable.v0; break;
		case 'w': resourceId = R.drawable.w0; break;
		case 'x': resourceId = R.drawable.x0; break;
		case 'y': resourceId = R.drawable.y0; break;
		case 'z': resourceId = R.drawable.z0; break;
		case letterBlankChar: resourceId = R.drawable.blank; break;
		}		
		
		return resourceId;
	}
	
	/**
	 * Built with the no-argument constructor while the activity is constructed, so it is bound to
	 * the UI thread's looper and handleMessage runs there. The message's what value is ignored.
	 */
	private Handler solverHandler = new Handler(){public void handleMessage(Message msg)
	{
		// False after onPause, so a late result neither dismisses a closed dialog nor draws on a
		// paused screen.
		if (SolverActivity.this.waitingOnProgress)
		{
			SolverActivity.this.pd.dismiss();
			SolverActivity.this.handleBoardSolverResults();
		}
	}};

	private Toast activityToast;

	/**
	 * Shows bestPlays in the horizontal list and draws one of them on the board. The free version
	 * hides the first three: with more than three plays it highlights index 3, otherwise it
	 * selects nothing and draws no play. Null or empty bestPlays, as after a failed solve, only
	 * shows a toast.
	 */
	private void handleBoardSolverResults()
	{
		if (this.bestPlays != null && this.bestPlays.length > 0)
		{
			// Zoom and pan are reset so the drawn play is seen whole.
			this.boardImage.getMatrix().reset();
			this.boardImage.setImageMatrix(this.boardImage.getMatrix());

			BoardPlay bestPlay = this.bestPlays[0];

			int position = 0;
			if (!this.isFullVersion)
			{
				if (this.bestPlays.length > 3)
				{
					bestPlay = this.bestPlays[3];
					position = 3;

				}
				else
				{
					bestPlay = null;
					// -1 leaves the adapter's selection unset.
					position = -1;
				}
			}

			HorizontalListView listview = (HorizontalListView) findViewById(R.id.hlistview);
			BoardPlayAdapter hAdapter = new BoardPlayAdapter(this.bestPlays);
			hAdapter.setIsFullVersion(this.isFullVersion);

			if (position != -1)
			{
				hAdapter.setSelectedViewIndex(position);
			}
			
			listview.setAdapter(hAdapter);

			listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				// A long press opens the detail screen for that word. In the free version,
				// positions 0 to 2 only show the upgrade toast.
				public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id)
				{
					if (!SolverActivity.this.isFullVersion && position <= 2)
					{
						SolverActivity.this.activityToast.setText("You are missing out on the top 3 plays!  Upgrade to the paid version to see them.");
						SolverActivity.this.activityToast.show();
					}
					else
					{
						BoardPlay clickedPlay = SolverActivity.this.bestPlays[position];
						SolverActivity.this.launchWordActivity(clickedPlay.getWord());
					}
					return false;
				}
			});

			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				// A tap marks the play as selected in the list and draws it on the board, with the
				// same free-version block on the top three.
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					if (!SolverActivity.this.isFullVersion && position <= 2)
					{
						SolverActivity.this.activityToast.setText("You are missing out on the top 3 plays!  Upgrade to the paid version to see them.");
						SolverActivity.this.activityToast.show();
					}
					else
					{
						BoardPlayAdapter bpAdapter = (BoardPlayAdapter)parent.getAdapter();
						bpAdapter.setSelectedViewIndex(position);
						bpAdapter.notifyDataSetChanged();
		
						// Reset the board zoom and pan before drawing the selected play
						SolverActivity.this.boardImage.getMatrix().reset();
						SolverActivity.this.boardImage.setImageMatrix(SolverActivity.this.boardImage.getMatrix());

						SolverActivity.this.drawLettersOnBoard(SolverActivity.this.bestPlays[position]);					
					}
				}
			});

			this.drawLettersOnBoard(bestPlay);
		}
		else
		{
			this.activityToast.setText("No valid plays found.\n");
			this.activityToast.show();
		}
	}

	/**
	 * One solver is reused for every solve; runBoardSolver resets its inputs first.
	 */
	private BoardSolver solver = new BoardSolver();

	private EditText checkWordField;

	private TouchImageView boardImage;

	private ProgressDialog pd;

	/**
	 * The last worker thread started; onPause interrupts it.
	 */
	private Thread solverThread;

	/**
	 * Entry point for both solving paths. The checks run in order: word graph ready, letters
	 * entered, free-version tile limit; each failure shows a toast instead of solving. The letters
	 * are stored in boardManager before the checks, so they are saved even when no solve runs.
	 */
	private void processInput(final boolean inBackground)
	{
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Activity.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(this.checkWordField.getWindowToken(), 0);

		if (this.dawg.isInitialized())
		{
			final String currentLetters = this.checkWordField.getText().toString()
					.toLowerCase();
			this.boardManager.setCurrentLetters(currentLetters);

			if (currentLetters != null && currentLetters.length() > 0)
			{
				boolean canRun = this.canRunBoardSolver();
				
				if (canRun)
				{
					if (inBackground)
					{
						// Set before the thread starts, so the handler accepts this run's message.
						this.waitingOnProgress = true;
						// Indeterminate and not cancelable; only the handler or onPause dismisses
						// it.
						this.pd = ProgressDialog.show(this, "Solving...", "Solving Board",
								true, false);
						this.solverThread = new Thread(new Runnable() {
							public void run()
							{
								try
								{
									SolverActivity.this.runBoardSolver(currentLetters, inBackground);
								}
								catch (final Exception ex)
								{
									// On failure bestPlays is cleared and the usual message is
									// sent, so the handler closes the dialog and reports no plays.
									// The error dialog is then posted to the UI thread, because
									// views can't be touched from this thread.
									SolverActivity.this.bestPlays = null;
									SolverActivity.this.solverHandler.sendEmptyMessage(0);
									SolverActivity.this.runOnUiThread(new Runnable() {
										public void run()
										{
											SolverActivity.this.handleBoardSolverException(ex);
										}
									});
								}
							}
						});
						this.solverThread.start();
					}
					else
					{
						try
						{
							// The inline path runs on the calling thread and shows results
							// directly.
							this.runBoardSolver(currentLetters, false);
							this.handleBoardSolverResults();
						}
						catch (Exception ex)
						{
							this.bestPlays = null;
							this.handleBoardSolverResults();
							this.handleBoardSolverException(ex);
						}
					}
				}
				else
				{
					this.activityToast.setText("No more than 15 letters are allowed in the free version.\n" +
							"Upgrade to the paid version of Words With Cheaters to use more.");
					this.activityToast.show();
				}
			}
			else
			{
				this.activityToast.setText("No valid letters entered.");
				this.activityToast.show();
			}
		}
		else
		{
			this.activityToast.setText("Word list not yet initialized...");
			this.activityToast.show();
		}
	}

	/**
	 * Offers to report a solver failure. Confirming builds a plain-text email with the exception
	 * message and the four serialized board fields joined by colons, puts the edition and version
	 * name in the subject, and starts a send intent; cancel just closes the dialog.
	 */
	protected void handleBoardSolverException(final Exception ex)
	{
		LayoutInflater factory = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		final View dialogView = factory.inflate(R.layout.dialog_reportexception, null);
		
		final AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle("Report Error?")
			.setCancelable(true)
			.setPositiveButton(this.getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton)
					{
						StringBuilder sb = new StringBuilder();
						sb.append("Exception Message: ");
						sb.append(ex.getMessage());
						sb.append("\n");
						sb.append("Board State: ");
						sb.append("\n");
						
						String[] boardState = SolverActivity.this.boardManager.serializeBoardState();
						// The fields are appended only when their count matches the expected board
						// field count; otherwise a note is added instead.
						if (boardState.length == BoardManager.NUM_SERIALIZED_BOARD_FIELDS)
						{
							sb.append(boardState[0]);
							sb.append(":");
							sb.append(boardState[1]);
							sb.append(":");
							sb.append(boardState[2]);
							sb.append(":");
							sb.append(boardState[3]);
						}
						else
						{
							sb.append("Unexpected size of board state serializing.");
						}
						
						PackageInfo pInfo = null;

						try {
						  pInfo = SolverActivity.this.getPackageManager().getPackageInfo(SolverActivity.this.getPackageName(), PackageManager.GET_META_DATA);
						} catch (PackageManager.NameNotFoundException e) {
							Log.e("SolverActivity", "Error getting package info", ex);
						}

						String edition = SolverActivity.this.isFullVersion ? "paid" : "free";
						String versionInfo = pInfo.versionName;
								
						Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
						String aEmailList[] = { "support@wordsolver.example" };

						emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
						emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
								"Words With Cheaters Error (" + 
								String.format("Version %s: %s", edition, versionInfo) +
								")");

						emailIntent.setType("plain/text");
						emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, sb.toString());

						startActivity(emailIntent);
					}
				})
			.setNegativeButton(this.getString(android.R.string.cancel), null)
			.setView(dialogView)
			.create();
		
		dialog.show();
	}
	
	private void launchWordActivity(String word)
	{
		// Opens WordActivity for the lowercased word, passing an empty definition through the Word
		// object.
		Word theWord = new Word(word.toLowerCase(), "", WordsWithCheaters.scorer);

		Intent next = new Intent();
		next.setClass(this, WordActivity.class);
		next.putExtra("word", theWord.getWord());
		next.putExtra("definition", theWord.getDefinition());

		this.startActivity(next);
	}

	/** Handle menu creation */
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The solver menu comes from an XML resource; returning true shows it.
		MenuInflater inflater = this.getMenuInflater();
		
		inflater.inflate(R.xml.solvermenu, menu);

		return true;
	}

	/** Handle menu item selection */
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Stays true when the word graph isn't ready, so the selection is consumed after the
		// toast.
		boolean result = true;
		
		if (this.getDawg() != null && this.getDawg().isInitialized())
		{
			final String currentLetters = this.checkWordField.getText().toString()
					.toLowerCase();
			// The letters and board manager are refreshed before each menu action so the handler
			// works on the current screen state.
			this.boardManager.setCurrentLetters(currentLetters);
			
			this.menuHandler.setBoardManager(this.boardManager);
			
			if (!this.menuHandler.onOptionsItemSelected(this, item))
			{
				// Items the handler doesn't handle fall back to the platform.
				result = super.onOptionsItemSelected(item);
			}
		}
		else
		{
			this.activityToast.setText("Word list not yet initialized...\nMust wait to use menu options.");
			this.activityToast.show();
		}
		
		return result;
	}

	@Override
	protected void onResume()
	{
	    // On a fresh start, with no board name yet, the last saved board is reopened if its state
	    // key exists. Otherwise, and on every later resume, the state loader reloads settings and
	    // reports to onLoadingCompleted.
	    super.onResume();
 		
		boolean needToLoadState = false;
		
	    if (this.boardManager.getCurrentBoardName() == null)
	    {
		    SharedPreferences prefs = this.getSharedPreferences(
		    		WordsWithCheatersPreferenceActivity.PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);

	    	// onPause saves a board that was never named as "unsaved_board", so this default finds
	    	// it. The existence check looks for the name plus "_state".
	    	String lastBoardName = prefs.getString("last_board_name", "unsaved_board");
	    	
	    	// See if this board exists
	    	String boardStateStr = prefs.getString(lastBoardName + "_state", null);
	    	if (boardStateStr != null)
	    	{
	    		this.boardManager.openBoard(this, lastBoardName);
	    	}
	    	else
	    	{
	    		// This board doesn't exist, so we need to reset the state
	    		needToLoadState = true;
	    	}
	    }
	    else
	    {
	    	needToLoadState = true;
	    }
	    
		if (needToLoadState)
		{
			this.stateLoader.loadState(this, this,
				this.getSharedPreferences(
		    		WordsWithCheatersPreferenceActivity.PREFERENCES_FILE_NAME,
		    		Context.MODE_PRIVATE), this);
		}
	}
	
	@Override
	protected void onPause()
	{
		// Saves the board under its name, falling back to "unsaved_board", and records it as
		// last_board_name so onResume reopens it; then any pending solve is dropped.
		super.onPause();

		this.activityToast.cancel();
		
		if (this.boardManager.getCurrentBoardName() == null)
		{
			this.boardManager.setCurrentBoardName("unsaved_board");
		}
		
		final String currentLetters = this.checkWordField.getText().toString()
				.toLowerCase();
		this.boardManager.setCurrentLetters(currentLetters);
	    
	    this.boardManager.saveBoard(this, this.boardManager.getCurrentBoardName());
	    
	    SharedPreferences prefs = this.getSharedPreferences(
	    		WordsWithCheatersPreferenceActivity.PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);

	    SharedPreferences.Editor editor = prefs.edit();

	    editor.putString("last_board_name", this.boardManager.getCurrentBoardName());
	    // commit writes synchronously, so the name is stored before this method returns.
	    editor.commit();

		this.waitingOnProgress = false;

		if (this.pd != null)
		{
			this.pd.dismiss();
		}

		if (this.solverThread != null)
		{
			// Thread.stop() is unsupported on Android and throws; a result the thread still
			// posts is dropped, since waitingOnProgress is cleared above.
			this.solverThread.interrupt();
		}
	}
	
	/**
	 * Called when state loading finishes after onResume. On a reported change the grid is rebuilt
	 * for the current game and the wildcard plays are dropped before the views are cleared.
	 */
	public void onLoadingCompleted(boolean changed)
	{
		if (changed)
		{
			BoardManager.initBoard(this.boardManager.getBoard(), WordsWithCheaters.game);
			this.boardManager.getWildcardPlays().clear();
			
			this.clearBoardAndResults();
		}
		
	}

	/**
	 * Clears the view, the results list and the typed letters; this method itself changes no board
	 * data.
	 */
	public void onBoardReset()
	{
		this.clearBoardAndResults();
		this.checkWordField.setText("");
	}

	public void onBoardLoaded(boolean gameWillChange)
	{
		// Called after a saved board is opened. Its letters go back into the field in upper case,
		// and state is reloaded with a listener that clears the views only if loading reports a
		// change.
		String currentLetters = this.boardManager.getCurrentLetters();
		if (currentLetters != null)
		{
			this.checkWordField.setText(currentLetters.toUpperCase());
		}
		else
		{
			this.checkWordField.setText("");
		}
		
		// Unlike onLoadingCompleted, this listener leaves the opened grid and wildcard plays as
		// loaded.
		this.stateLoader.loadState(this, this,
				this.getSharedPreferences(
						WordsWithCheatersPreferenceActivity.PREFERENCES_FILE_NAME, Context.MODE_PRIVATE),
						new StateLoadingCompletedListener()
						{
							public void onLoadingCompleted(boolean changed)
							{
								if (changed)
								{
									SolverActivity.this.clearBoardAndResults();
								}
							}
						});
		
		// When the game won't change, the views are cleared at once.
		if (!gameWillChange)
		{
			this.clearBoardAndResults();
		}
	}

	private void clearBoardAndResults()
	{
		// Resets zoom, reloads the game's board image, rebuilds the letter strip, redraws the grid
		// with no play, and empties the results list.
		this.boardImage.getMatrix().reset();
		this.boardImage.setImageResource(this.getBoardResourceId());
		this.boardImage.setImageMatrix(this.boardImage.getMatrix());
		// Strip tiles are chosen per game, so they are rebuilt too.
		this.populateLettersScrollLayout();
		this.drawLettersOnBoard(null);
		
		HorizontalListView listview = (HorizontalListView) findViewById(R.id.hlistview);
		BoardPlayAdapter hAdapter = new BoardPlayAdapter(new BoardPlay[0]);
		hAdapter.setIsFullVersion(this.isFullVersion);
		listview.setAdapter(hAdapter);
	}
	
	private int getBoardResourceId()
	{
		// Board drawable for WordsWithCheaters.game; an unknown game logs a warning and returns
		// -1.
		int resourceId = -1;
		
		if (WordsWithCheaters.game.equals(WordsWithCheaters.GAME_WWF))
		{
			resourceId = R.drawable.board_wwf;
		}
		else if (WordsWithCheaters.game.equals(WordsWithCheaters.GAME_SCRABBLE_INTL) || WordsWithCheaters.game.equals(WordsWithCheaters.GAME_SCRABBLE_US))
		{
			resourceId = R.drawable.board_s;
		}
		else if (WordsWithCheaters.game.equals(WordsWithCheaters.GAME_WF_INTL) || WordsWithCheaters.game.equals(WordsWithCheaters.GAME_WF_US))
		{
			resourceId = R.drawable.board_wf;
		}
		else if (WordsWithCheaters.game.equals(WordsWithCheaters.GAME_WS))
		{
			resourceId = R.drawable.board_ws;
		}
		else
		{
			Log.w("SolverActivity", "Unknown game type when loading board image.");
		}
		
		return resourceId;
	}
}
