/*
 * Drives the free solver screen with touch events and menus under Robolectric, reading results
 * from toasts, dialogs, the results list and the colours of the board bitmap. openSolver must run
 * first in each test, because it sets solver and controller, which every helper uses, and it waits
 * for the word list. Tiles are placed by dragging them from the letter strip onto the board, and
 * both are laid out in 32-pixel squares. snapshot and changed compare board pixels before and
 * after a step. Helpers that post work idle the main looper, and solve blocks until the solver's
 * progress dialog has gone.
 */
package com.quatalio.wordswithcheaters;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.quatalio.AppRunner;
import com.quatalio.AppTestSupport;
import com.quatalio.dawg.DawgMetadata;
import com.quatalio.dawg.JavaDawg;
import com.quatalio.wordswithcheatersfree.SolverActivityFree;

/**
 * The WWC free board solver from the launcher: placing tiles, solving, the free limits, the error
 * report and saved boards. Squares are (col, row); the board image is read at each square's middle.
 */
@RunWith(AppRunner.Wwc.class)
public class SolverActivityTest extends AppTestSupport {

	/**
	 * Strip index of the blank tile, just after z at 25.
	 */
	private static final int BLANK = 26;
	/**
	 * Title the free edition shows in place of each of the top three plays.
	 */
	private static final String HIDDEN = "Paid version only";
	/**
	 * Kept so a test can pause and resume the same solver activity.
	 */
	private ActivityController<SolverActivityFree> controller;
	private Activity solver;

	/** Launcher, then the Solver button; waits for the word list. */
	private Activity openSolver() throws Exception {
		Activity home = startLauncher();
		click(home, R.id.solverActivityButton);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(SolverActivityFree.class.getName(), next.getComponent().getClassName());
		// The solver is built from the launcher's own intent, so it starts as a tap on the button
		// starts it; each later call replaces solver and controller with a fresh activity.
		controller = Robolectric.buildActivity(SolverActivityFree.class, next).setup();
		solver = controller.get();
		waitForDawg((HasDawg) solver);
		return solver;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// Polls up to 3000 times with a 10 ms sleep, about 30 s in all, and idles the main looper
		// each time so results posted from other threads get delivered; the last check fails with
		// "timed out".
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same instant; the event is recycled after dispatch and
		// the looper idled so posted handlers run before the next step.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		idle();
	}

	/** Drags strip tile index (0 = 'a', 26 = the blank) onto the board square (col, row). */
	private void drag(int index, int col, int row) {
		View strip = solver.findViewById(R.id.letters_scroll_view);
		// Indexes from 10 on scroll toward the strip's end, 27 tiles of 32 px; the down x
		// subtracts the real scroll offset, so it hits the tile's middle wherever scrolling
		// stopped, for example index 0 at x 16.
		strip.scrollTo(index < 10 ? 0 : 27 * 32, 0);
		// The move and up are in the strip's coordinates and the board lies right below the strip,
		// so row 7 is at strip height + 7 * 32 + 16 = height + 240, and col 7 is at x 240.
		float below = strip.getHeight() + row * 32 + 16;
		touch(strip, MotionEvent.ACTION_DOWN, index * 32 + 16 - strip.getScrollX(), 16);
		touch(strip, MotionEvent.ACTION_MOVE, col * 32 + 16, below);
		touch(strip, MotionEvent.ACTION_UP, col * 32 + 16, below);
	}

	private void place(String word, int col, int row, boolean across) {
		for (int i = 0; i < word.length(); i++) {
			// Each letter maps to its strip index as c - 'a', so only a to z can be placed this
			// way.
			drag(word.charAt(i) - 'a', across ? col + i : col, across ? row : row + i);
		}
	}

	private View board() {
		// The board image is the first child of the inner layout; square and longPress read and
		// touch it in the same 32 px grid.
		return ((ViewGroup) solver.findViewById(R.id.board_scroll_view_inner_relative_layout)).getChildAt(0);
	}

	/** Holds a finger on a square past the long-press time; with moved, it slides away and back first. */
	private void longPress(int col, int row, boolean moved) {
		float x = col * 32 + 16, y = row * 32 + 16;
		touch(board(), MotionEvent.ACTION_DOWN, x, y);
		if (moved) {
			touch(board(), MotionEvent.ACTION_MOVE, x + 40, y);
			touch(board(), MotionEvent.ACTION_MOVE, x, y);
		}
		// Advancing the looper clock past the long-press timeout lets the pending long press fire
		// before the finger lifts; with moved, the finger has slid 40 px away and back first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		touch(board(), MotionEvent.ACTION_UP, x, y);
	}

	private int square(int col, int row) {
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) board()).getDrawable()).getBitmap();
		// Reads the middle pixel of the square, for example (7,7) at pixel (240,240).
		return bitmap.getPixel(col * 32 + 16, row * 32 + 16);
	}

	/** The colour of a tile or board picture (each is one plain colour). */
	private int colour(int drawable) {
		return BitmapFactory.decodeResource(solver.getResources(), drawable).getPixel(16, 16);
	}

	private int[][] snapshot() {
		int[][] squares = new int[15][15];
		for (int col = 0; col < 15; col++) {
			for (int row = 0; row < 15; row++) {
				squares[col][row] = square(col, row);
			}
		}
		return squares;
	}

	/** The squares now drawn differently from the snapshot, as "col,row" row by row. */
	private String changed(int[][] before) {
		StringBuilder sb = new StringBuilder();
		for (int row = 0; row < 15; row++) {
			for (int col = 0; col < 15; col++) {
				if (square(col, row) != before[col][row]) {
					// Scanning row by row gives the squares in reading order, so (6,7) comes
					// before (7,7), as in "6,7 7,7".
					sb.append(col).append(',').append(row).append(' ');
				}
			}
		}
		return sb.toString().trim();
	}

	/** Types the rack, presses Solve and runs the main looper until the solver thread has answered. */
	private void solve(String rack) throws InterruptedException {
		type(solver, R.id.checkWordField, rack);
		click(solver, R.id.checkWordButton);
		// Done once the latest dialog is not a showing progress dialog; with no dialog yet,
		// getLatestDialog is null and the wait ends at once, and any other dialog that replaces
		// the progress dialog also ends it.
		waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
				|| !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Each row of the results list as "title points". */
	private List<String> rows() {
		ViewGroup list = solver.findViewById(R.id.hlistview);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(String.join(" ", texts(list.getChildAt(i))).trim());
		}
		return rows;
	}

	/** Taps a row of the results list. */
	private void tapRow(int position) {
		ViewGroup list = solver.findViewById(R.id.hlistview);
		View row = list.getChildAt(position);
		// The tap x is the row's middle measured from its left edge; y is 10 px from the list's
		// top.
		float x = row.getLeft() + row.getWidth() / 2f;
		touch(list, MotionEvent.ACTION_DOWN, x, 10);
		touch(list, MotionEvent.ACTION_UP, x, 10);
	}

	private void menu(int item) {
		// The assert fails when no menu item handled the click.
		assertTrue(shadowOf(solver).clickMenuItem(item));
		idle();
	}

	/**
	 * Presses the positive button of the most recent dialog, which must be an AlertDialog.
	 */
	private static void ok() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private void saveAs(String name) {
		menu(R.id.save_board_option);
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.saveBoardNameText)).setText(name);
		ok();
	}

	/** Opens the Open Board dialog and returns the names it offers. */
	private List<String> savedBoards() {
		// The dialog is left open, so a following ok() opens the board selected first.
		menu(R.id.open_board_option);
		Spinner spinner = ShadowDialog.getLatestDialog().findViewById(R.id.openBoardSpinner);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < spinner.getCount(); i++) {
			names.add((String) spinner.getItemAtPosition(i));
		}
		return names;
	}

	@Test
	public void dragsPlaceBlanksAndLongPressRemoves() throws Exception {
		openSolver();
		int empty = square(7, 7);
		drag('c' - 'a', 7, 7);
		assertEquals(colour(R.drawable.c), square(7, 7));
		// A blank dropped on a letter switches it to its 0-point picture, c0.
		drag(BLANK, 7, 7);
		assertEquals(colour(R.drawable.c0), square(7, 7));
		// A second blank goes on the same c; a blank on the empty (8,7) is then refused with a
		// toast and the square stays empty.
		drag(BLANK, 7, 7);
		drag(BLANK, 8, 7);
		assertEquals("Must place blanks on an existing letter to change it score value to 0.", toast());
		assertEquals(empty, square(8, 7));
		// A press that slid away and back leaves the tile in place; only the steady press below
		// removes it.
		longPress(7, 7, true);
		assertEquals(colour(R.drawable.c0), square(7, 7));
		longPress(7, 7, false);
		assertEquals(empty, square(7, 7));
		// Both blanks went with the letter: a new letter there is drawn at its full value.
		drag('x' - 'a', 7, 7);
		assertEquals(colour(R.drawable.x), square(7, 7));
	}

	@Test
	public void solvesFirstPlaysThenPlaysOnTheBoard() throws Exception {
		openSolver();
		type(solver, R.id.checkWordField, "");
		click(solver, R.id.checkWordButton);
		assertEquals("No valid letters entered.", toast());

		int[][] empty = snapshot();
		solve("cat");
		// act, cat 6 (4+1+1), ca 5 hidden; then ct 5, c 4, at 2, a 1, t 1. None reaches a double word.
		assertEquals(asList(HIDDEN + " 6 points", HIDDEN + " 6 points", HIDDEN + " 5 points", "ct 5 points",
				"c 4 points", "at 2 points", "a 1 points", "t 1 points"), rows());
		// After a solve the board draws a two-tile play at (6,7) (7,7), not one of the
		// three-letter top plays.
		assertEquals("6,7 7,7", changed(empty));

		place("cat", 6, 7, true);
		int[][] withCat = snapshot();
		solve("dog");
		// dog across under "at": 2+1+3 plus the cross words ad 3 and to 2 = 11; do = 3+3+2 = 8.
		assertEquals(asList(HIDDEN + " 11 points", HIDDEN + " 11 points", HIDDEN + " 8 points", "do 8 points",
				"cog 8 points", "goad 7 points", "doc 7 points", "cod 7 points"), rows().subList(0, 8));
		// The drawn play is again two tiles, under the a and t of cat.
		assertEquals("7,8 8,8", changed(withCat));
		// Tapping a play draws its new tiles: cog down from the c, goad down through the a.
		tapRow(4);
		// Compared with the board before solving, only cog's squares differ, so tapping a row
		// first removes the tiles drawn for the earlier play.
		assertEquals("6,8 6,9", changed(withCat));
		tapRow(5);
		assertEquals("7,5 7,6 7,8", changed(withCat));

		solve("?");
		// A blank scores 0 in each word it makes: s after "cat" gives cats 4+1+1+0 = 6 (cats, scat
		// and the lone s lead), q over the t gives qt 0+1.
		List<String> rows = rows();
		assertEquals(asList(HIDDEN + " 6 points", HIDDEN + " 6 points", HIDDEN + " 6 points", "s 6 points"),
				rows.subList(0, 4));
		assertTrue(rows.toString(), rows.contains("q 1 points"));
	}

	@Test
	public void freeEditionHidesTopThreeAndLimitsBoardLetters() throws Exception {
		openSolver();
		place("cat", 6, 7, true);
		int[][] withCat = snapshot();
		solve("dog");
		assertEquals("7,8 8,8", changed(withCat));
		// Tapping a hidden row only toasts; the board keeps the play the solve drew.
		tapRow(0);
		assertEquals("You are missing out on the top 3 plays!  Upgrade to the paid version to see them.", toast());
		assertEquals("7,8 8,8", changed(withCat));

		// abcdefghijk fills (0,0) to (10,0), giving 3 + 11 = 14 board letters, which still solve
		// and change the list.
		place("abcdefghijk", 0, 0, true);
		List<String> before = rows();
		solve("dog");
		assertNotEquals("14 letters may be solved", before, rows());
		// The z in the bottom-left corner makes 15 board letters, and the next solve is refused.
		drag('z' - 'a', 0, 14);
		solve("dog");
		assertEquals("No more than 15 letters are allowed in the free version.\n"
				+ "Upgrade to the paid version of Words With Cheaters to use more.", toast());
	}

	@Test
	public void solverErrorOffersReport() throws Exception {
		openSolver();
		// The field takes any letter; the solver plays only a to z, on an empty board and on one
		// with letters.
		for (String rack : new String[] { "é", "caté" }) {
			solve(rack);
			assertEquals("No valid plays found.\n", toast());
			// The latest dialog is still the solve's progress dialog, so no error report was
			// offered.
			assertTrue("no report", ShadowDialog.getLatestDialog() instanceof ProgressDialog);
			place("cat", 6, 7, true);
		}

		// A word list that fails under the solver: one whose load never filled it.
		((HasDawg) solver).setDawg(new JavaDawg(new DawgMetadata(WordsWithCheaters.GAME_WWF)) {
			@Override
			public boolean isInitialized() {
				return true;
			}
		});
		solve("cat");
		// solve returns once the progress dialog closes; this waits further, until the report
		// dialog has replaced it.
		waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		assertEquals("No valid plays found.\n", toast());
		assertTrue(dialogText().startsWith("Report Error?\nThe solver ran into an error."));
		ok();
		Intent send = shadowOf(solver).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Words With Cheaters Error (Version free: 1.0)", send.getStringExtra(Intent.EXTRA_SUBJECT));
		String report = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(report, report.startsWith("Exception Message: ") && !report.startsWith("Exception Message: null"));
		// Column 7 of the board, top to bottom: double word at rows 3 and 11, the a at the centre.
		assertTrue(report, report.contains("\n0,0,0,},0,0,0,a,0,0,0,},0,0,0\n"));
		// The report ends with the rack and the game's name.
		assertTrue(report, report.endsWith("::cat:Words With Friends"));
	}

	@Test
	public void boardsMenuSavesOpensAndDeletes() throws Exception {
		openSolver();
		int empty = square(0, 0);
		place("cat", 6, 7, true);
		drag(BLANK, 7, 7);
		type(solver, R.id.checkWordField, "dog");
		saveAs("mine");
		// The empty name and the name with a colon are not kept: only mine shows up in the Open
		// Board list below.
		saveAs("");
		saveAs("a:b");
		// New Board clears both the rack field and the board.
		menu(R.id.new_board_option);
		assertEquals("", text(solver, R.id.checkWordField));
		assertEquals(empty, square(6, 7));

		// Another game in the options, back on the board screen.
		menu(R.id.preferences_option);
		PreferenceActivity options = (PreferenceActivity) startNext(solver);
		((ListPreference) options.findPreference("wwc_preferences_game")).setValue(WordsWithCheaters.GAME_SCRABBLE_US);
		// Pausing and resuming the same activity makes it take up the game just chosen in the
		// options.
		controller.pause().resume();
		// The board is redrawn for the new game once its word list has loaded.
		int scrabble = colour(R.drawable.board_s);
		waitUntil(() -> square(0, 0) == scrabble);

		assertEquals(asList("mine", "unsaved_board"), savedBoards());
		// OK opens the first name, mine, which brings back its game, WWF, the blank a as its
		// 0-point picture, and the rack in capitals.
		ok();
		waitUntil(() -> square(0, 0) == empty);
		assertEquals(WordsWithCheaters.GAME_WWF, WordsWithCheaters.game);
		assertEquals(colour(R.drawable.c), square(6, 7));
		assertEquals(colour(R.drawable.a0), square(7, 7));
		assertEquals(colour(R.drawable.t), square(8, 7));
		assertEquals("DOG", text(solver, R.id.checkWordField));

		// Delete Board removes mine, the board just opened, and clears both board and rack.
		menu(R.id.delete_board_option);
		assertEquals(empty, square(7, 7));
		assertEquals("", text(solver, R.id.checkWordField));
		assertEquals(asList("unsaved_board"), savedBoards());
	}

	@Test
	public void leavingTheScreenKeepsTheBoard() throws Exception {
		openSolver();
		place("cat", 6, 7, true);
		// After a pause, a fresh solver activity shows the board the last one left.
		controller.pause();
		openSolver();
		assertEquals(colour(R.drawable.a), square(7, 7));
		saveAs("mine");
		drag('s' - 'a', 9, 7);
		type(solver, R.id.checkWordField, "dog");
		controller.pause();
		openSolver();
		assertEquals(colour(R.drawable.s), square(9, 7));
		assertEquals("DOG", text(solver, R.id.checkWordField));
		assertEquals(asList("unsaved_board", "mine"), savedBoards());
	}

	@Test
	public void crossWordReachesTheBottomRow() throws Exception {
		openSolver();
		// c, a, t fill (7,12) to (7,14), so the cross word scat runs down to the last row.
		place("cat", 7, 12, false);
		solve("s");
		// s on the double word at (7,11) above "cat": 1*2 for s plus scat (1+4+1+1)*2 = 16.
		assertEquals(HIDDEN + " 16 points", rows().get(0));
	}
}
