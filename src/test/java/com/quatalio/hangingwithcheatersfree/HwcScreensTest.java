/*
 * Drives the free HWC word screens as a user would, through the launcher, click and wait helpers
 * of AppTestSupport. rows and texts read results back as strings, and touch sends a down and up
 * pair with the main looper's clock advanced between them. choose picks a list preference entry
 * through its dialog. The tests cover sorting and scoring in the word picker, pattern search and
 * gestures in the word guesser, option changes that reload the list, and menus blocked until the
 * list is loaded.
 */
package com.quatalio.hangingwithcheatersfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.quatalio.AppRunner;
import com.quatalio.AppTestSupport;
import com.quatalio.dawg.DawgMetadata;
import com.quatalio.dawg.JavaDawg;
import com.quatalio.hangingwithcheaters.HangingWithCheatersPreferenceActivity;
import com.quatalio.wordswithcheaters.HasDawg;
import com.quatalio.wordswithcheaters.HorizontalListView;
import com.quatalio.wordswithcheaters.WordCheaterApp;
import com.quatalio.wordswithcheaters.WordsWithCheaters;

/**
 * The HWC free word screens, reached from the launcher through the home buttons.
 */
@RunWith(AppRunner.Hwc.class)
public class HwcScreensTest extends AppTestSupport {

	/** The rows the results list shows, each as its word and its points line. */
	private static List<String> rows(Activity screen) {
		// Idle first so that pending list updates reach the views before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) screen.findViewById(R.id.list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// A row's TextViews are joined by a space, so "HAZARD" and "18 points  -  6
			// characters" become one string.
			rows.add(String.join(" ", texts(list.getChildAt(i))));
		}
		return rows;
	}

	private static void touch(View view, float x, float y, long holdMillis) {
		// Both events share this down time, which marks them as one gesture.
		long d = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(d, d, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advancing the clock runs delayed callbacks, so a hold past the long press timeout lets
		// the long press fire before the up.
		ShadowLooper.idleMainLooper(holdMillis, TimeUnit.MILLISECONDS);
		view.dispatchTouchEvent(MotionEvent.obtain(d, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a ListPreference on the options screen, then the entry in its dialog. */
	private static void choose(PreferenceActivity prefs, String key, String entry) {
		ListView list = prefs.getListView();
		int row = 0;
		// Compares by identity to find the preference's row, so the key must be on this screen or
		// the loop runs past the list.
		while (list.getAdapter().getItem(row) != prefs.findPreference(key)) {
			row++;
		}
		// Clicking the row with no view still opens the preference's choice dialog.
		list.performItemClick(null, row, row);
		shadowOf(Looper.getMainLooper()).idle();
		// The entry's index among the shown names, which the dialog's rows follow in the same
		// order.
		int at = Arrays.asList(((ListPreference) prefs.findPreference(key)).getEntries()).indexOf(entry);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, at, at);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void wordPickerListsWordsSortedWithPoints() throws Exception {
		Activity picker = open(R.id.wordPickerActivityButton);
		// An empty field finds nothing, so the count is 0.
		click(picker, R.id.checkWordButton);
		assertEquals("Total matching words: 0", toast());
		type(picker, R.id.checkWordField, "haphazard");
		click(picker, R.id.checkWordButton);
		// 4 to 8 letters only: not "had" nor "haphazard" itself.
		assertEquals("Total matching words: 3", toast());
		// The default order puts the highest points first: 18, 9, then 7.
		assertEquals(Arrays.asList("HAZARD 18 points  -  6 characters", "HARP 9 points  -  4 characters",
				"HARD 7 points  -  4 characters"), rows(picker));
		Spinner sort = (Spinner) picker.findViewById(R.id.sortSpinner);
		// The second sort choice puts the lowest points first.
		sort.setSelection(1);
		assertEquals(Arrays.asList("HARD 7 points  -  4 characters", "HARP 9 points  -  4 characters",
				"HAZARD 18 points  -  6 characters"), rows(picker));
		sort.setSelection(2);
		// The third sort choice also puts HAZARD first.
		assertEquals("HAZARD 18 points  -  6 characters", rows(picker).get(0));

		ListView list = (ListView) picker.findViewById(R.id.list);
		// Tapping a row opens a screen that shows that word in lowercase.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("hazard", text(startNext(picker), R.id.word));

		View panel = picker.findViewById(R.id.transLayout);
		// The panel's alpha starts at 127, and moving the bar to 200 lowers it to 55, so the panel
		// grows more see-through as the bar rises.
		assertEquals(127, ((ColorDrawable) panel.getBackground()).getAlpha());
		((SeekBar) picker.findViewById(R.id.transSeekBar)).setProgress(200);
		assertEquals(55, ((ColorDrawable) panel.getBackground()).getAlpha());
	}

	/** Also the results list's gestures: a tap and a long press reach the item listeners. */
	@Test
	public void wordGuesserFindsFittingWordsAndBestLetter() throws Exception {
		Activity guesser = open(R.id.wordGuesserActivityButton);
		click(guesser, R.id.checkWordButton);
		assertEquals("Total matching words: 0", toast());
		type(guesser, R.id.checkWordField, "?UI?E");
		type(guesser, R.id.incorrectLettersField, "s");
		click(guesser, R.id.checkWordButton);
		// guise and suite hold the wrong s; q fills a '?' in quine, quire and quite.
		assertEquals("Total matching words: 6", toast());
		// Q is in 3 of the 6 words (quine, quire and quite), so 3/6 = 50%.
		assertEquals("Best Letter Guess: {Q} 50% [3/6]", text(guesser, R.id.bestLetterText));
		final HorizontalListView list = (HorizontalListView) guesser.findViewById(R.id.hlistview);
		// Word and points lines alternate, one pair per child in adapter order.
		assertEquals(Arrays.asList("guide", "9 points ", "guile", "9 points ", "juice", "18 points ", "quine",
				"16 points ", "quire", "15 points ", "quite", "15 points "), texts(list));

		final List<String> calls = new ArrayList<String>();
		final OnItemClickListener tap = list.getOnItemClickListener();
		final OnItemLongClickListener hold = list.getOnItemLongClickListener();
		// Each wrapper records the position and whether the parent passed is the list, then
		// forwards to the screen's own listener so its behaviour still runs.
		list.setOnItemClickListener((parent, view, position, id) -> {
			calls.add("tap " + position + (parent == list));
			tap.onItemClick(parent, view, position, id);
		});
		list.setOnItemLongClickListener((parent, view, position, id) -> {
			calls.add("hold " + position + (parent == list));
			return hold.onItemLongClick(parent, view, position, id);
		});
		View quire = list.getChildAt(4);
		// The x is the middle of the fifth child in the list's own coordinates, and a hold of 0
		// makes this a single tap.
		touch(list, quire.getLeft() + quire.getWidth() / 2f, quire.getHeight() / 2f, 0);
		// The tap starts no activity, while the long press below does.
		assertNull(shadowOf(guesser).getNextStartedActivity());
		View juice = list.getChildAt(2);
		// Holding 100 ms past the timeout makes the long press fire before the up.
		touch(list, juice.getLeft() + juice.getWidth() / 2f, juice.getHeight() / 2f,
				ViewConfiguration.getLongPressTimeout() + 100);
		assertEquals(Arrays.asList("tap 4true", "hold 2true"), calls);
		assertEquals("juice", text(startNext(guesser), R.id.word));
	}

	/** Options from the word picker's menu; the picker searches again when resumed. */
	@Test
	public void optionsSwitchGameAndRefuseMinimumAboveMaximum() throws Exception {
		Activity home = startLauncher();
		click(home, R.id.wordPickerActivityButton);
		// Built with a controller rather than start, so this test can pause and resume the picker
		// itself.
		ActivityController<?> controller = Robolectric
				.buildActivity(WordPickerActivityFree.class, shadowOf(home).getNextStartedActivity()).setup();
		Activity picker = controller.get();
		waitForDawg((HasDawg) picker);
		type(picker, R.id.checkWordField, "haphazard");
		click(picker, R.id.checkWordButton);
		assertEquals("HAZARD 18 points  -  6 characters", rows(picker).get(0));

		shadowOf(picker).clickMenuItem(R.id.preferences_option);
		// Pauses the picker as leaving it would, so that resuming it later runs the search again.
		controller.pause();
		PreferenceActivity prefs = (PreferenceActivity) startNext(picker);
		// These defaults of 4 and 8 are why the picker showed only words of 4 to 8 letters.
		assertEquals("4", ((ListPreference) prefs.findPreference("hwc_preferences_min_length")).getValue());
		assertEquals("8", ((ListPreference) prefs.findPreference("hwc_preferences_max_length")).getValue());
		choose(prefs, "hwc_preferences_game", "Scrabble (US)");
		// 9 is above the maximum of 8, so the options screen refuses it and sets the minimum to 1.
		choose(prefs, "hwc_preferences_min_length", "9");
		assertEquals("Error: Minimum word length cannot be greater than maximum word length. Resetting...", toast());
		assertEquals("1", ((ListPreference) prefs.findPreference("hwc_preferences_min_length")).getValue());
		prefs.onBackPressed();

		// Resuming reloads the list for the newly chosen game and repeats the last search.
		controller.resume();
		waitForDawg((HasDawg) picker);
		// The larger US list, Scrabble points (hazard 19, zap 14) and words of 1 to 8 letters.
		assertEquals("Total matching words: 43", toast());
		assertEquals(Arrays.asList("HAZARD 19 points  -  6 characters", "ZAP 14 points  -  3 characters"),
				rows(picker).subList(0, 2));
	}

	/** Options from a second home screen in the same process: the next screen takes the new list. */
	@Test
	public void gameChosenFromHomeOptionsAppliesToTheNextScreen() throws Exception {
		// This first screen loads the default game's list into the process.
		open(R.id.wordPickerActivityButton);
		Activity home = startLauncher();
		click(home, R.id.optionsButton);
		choose((PreferenceActivity) startNext(home), "hwc_preferences_game", "Scrabble (US)");
		// Pausing and resuming home runs the same steps as coming back to it from the options
		// screen.
		leaveAndReturn(home);
		click(home, R.id.wordPickerActivityButton);
		Activity picker = startNext(home);
		waitForDawg((HasDawg) picker);
		type(picker, R.id.checkWordField, "aardwolf");
		click(picker, R.id.checkWordButton);
		// aardwolf is only in the larger US list; 15 is its Scrabble score.
		assertEquals("AARDWOLF 15 points  -  8 characters", rows(picker).get(0));
	}

	@Test
	public void menuWaitsForWordListThenOpensOptionsHelpAbout() throws Exception {
		// The app object holds the shared word list that the screens use.
		WordCheaterApp app = (WordCheaterApp) RuntimeEnvironment.getApplication();
		for (int button : new int[] { R.id.wordGuesserActivityButton, R.id.wordPickerActivityButton }) {
			// The app's word list is still being filled.
			app.setDawg(new JavaDawg(new DawgMetadata(WordsWithCheaters.game)));
			Activity home = startLauncher();
			click(home, button);
			Activity screen = startNext(home);
			// While the list is not ready, the check button only shows a toast.
			click(screen, R.id.checkWordButton);
			assertEquals("Word list not yet initialized...", toast());
			shadowOf(screen).clickMenuItem(R.id.about_option);
			assertEquals("Word list not yet initialized...\nMust wait to use menu options.", toast());
			// The blocked menu shows no dialog.
			assertNull(ShadowDialog.getLatestDialog());

			// Clearing the list lets the next screen load a fresh one, which open waits for.
			app.setDawg(null);
			screen = open(button);
			shadowOf(screen).clickMenuItem(R.id.preferences_option);
			assertEquals(HangingWithCheatersPreferenceActivity.class, startNext(screen).getClass());
			shadowOf(screen).clickMenuItem(R.id.help_option);
			assertTrue(dialogText().startsWith("Help\nWord Guesser"));
			shadowOf(screen).clickMenuItem(R.id.about_option);
			assertTrue(dialogText().contains("Version (free): 1.0\nGet the paid version (no ads)"));
			// Forgets this round's dialogs, so the next round's null check sees only its own.
			ShadowDialog.reset();
		}
	}
}
