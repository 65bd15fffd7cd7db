/*
 * Runs the free anagram, checker, crossword and options screens the way a user does, reading
 * results from toasts, text fields and list rows. rows builds each row straight from the list
 * adapter, and words keeps only the word from each row, so order and content are compared as
 * strings. tapRow and the checker's text clicks lead to the definition screen, whose web view and
 * progress bar the last test checks. choose sets list preferences directly. The options tests
 * pause and resume screens so that they take up the new game, word list and length limits.
 */
package com.quatalio.wordswithcheatersfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TwoLineListItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowInstrumentation;

import com.quatalio.AppRunner;
import com.quatalio.AppTestSupport;
import com.quatalio.wordswithcheaters.HasDawg;
import com.quatalio.wordswithcheaters.R;
import com.quatalio.wordswithcheaters.WordActivity;
import com.quatalio.wordswithcheaters.WordAdapter;
import com.quatalio.wordswithcheaters.WordsWithCheatersPreferenceActivity;

/**
 * The WWC free word screens (anagrams, checker, crossword, options, menus, definition) as a user
 * runs them from the launcher.
 */
@RunWith(AppRunner.Wwc.class)
public class WwcWordScreensTest extends AppTestSupport {

	/** Each row of the list as "WORD | second line". */
	private static List<String> rows(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Views come from the adapter with no convertView, so every row is read, not only the
			// rows laid out on screen.
			TwoLineListItem row = (TwoLineListItem) list.getAdapter().getView(i, null, list);
			rows.add(row.getText1().getText() + " | " + row.getText2().getText());
		}
		return rows;
	}

	private static String words(Activity screen) {
		StringBuilder s = new StringBuilder();
		for (String row : rows(screen)) {
			// Each row starts with its word and a space, so "DOZ | 13 points ..." gives "DOZ".
			s.append(row.substring(0, row.indexOf(' '))).append(' ');
		}
		return s.toString().trim();
	}

	private static Intent tapRow(Activity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		list.performItemClick(null, position, position);
		// peek reads the started intent without taking it off the queue.
		Intent next = shadowOf(screen).peekNextStartedActivity();
		assertEquals(WordActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	private static void sortBy(Activity screen, int position) {
		((Spinner) screen.findViewById(R.id.sortSpinner)).setSelection(position);
		// Idling lets the spinner's selection listener re-sort the list before it is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static final String RESETTING = "Error: Minimum word length cannot be greater than maximum word length. Resetting...";

	@SuppressWarnings("deprecation")
	private static ListPreference preference(Activity prefs, String key) {
		return (ListPreference) ((PreferenceActivity) prefs).findPreference(key);
	}

	/** Chooses a value in the preference screen's list, as a tap on one of its entries does. */
	private static void choose(Activity prefs, String key, String value) {
		// No change listener is set on these preferences, so the choice goes straight to setValue.
		assertEquals(null, preference(prefs, key).getOnPreferenceChangeListener());
		preference(prefs, key).setValue(value);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The value the screen shows for a list, read again after a reset rebuilt the screen. */
	private static String value(Activity prefs, String key) {
		return preference(prefs, key).getValue();
	}

	/** DZ and ZOO both score 12 under Words With Friends. */
	private static final String BY_POINTS = "DOZ (DZ ZOO|ZOO DZ) OZ Z";

	@Test
	public void anagramsListWordsFromRackBlanksAndBoard() throws Exception {
		Activity anagrams = open(R.id.anagramsActivityButton);
		assertTrue(anagrams instanceof WordsWithCheatersActivityFree);

		// "o?" with board "z": one blank, and every word must use the board's z.
		type(anagrams, R.id.lettersField, "o?");
		type(anagrams, R.id.boardField, "z");
		click(anagrams, R.id.searchButton);
		assertEquals("Total matching words: 5", toast());
		assertTrue(words(anagrams).matches(BY_POINTS));
		// Words With Friends values: d 2 + o 1 + z 10 = 13.
		assertEquals("DOZ | 13 points  -  3 characters", rows(anagrams).get(0));
		ListView list = (ListView) anagrams.findViewById(R.id.list);
		Spanned doz = (Spanned) ((TwoLineListItem) list.getAdapter().getView(0, null, list)).getText1().getText();
		ForegroundColorSpan[] spans = doz.getSpans(0, doz.length(), ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		// Only the z, at index 2, is drawn in the board-letter colour, because it comes from the
		// board field.
		assertEquals(2, doz.getSpanStart(spans[0]));
		assertEquals(WordAdapter.BOARD_LETTER_COLOR, spans[0].getForegroundColor());

		// Sort position 1 lists the words alphabetically, 2 by length with ties in either order,
		// and 0 by points again.
		sortBy(anagrams, 1);
		assertEquals("DOZ DZ OZ Z ZOO", words(anagrams));
		sortBy(anagrams, 2);
		assertTrue(words(anagrams).matches("(DOZ ZOO|ZOO DOZ) (DZ OZ|OZ DZ) Z"));
		sortBy(anagrams, 0);
		assertTrue(words(anagrams).matches(BY_POINTS));

		// The definition screen gets the word in lowercase.
		assertEquals("doz", tapRow(anagrams, 0).getStringExtra("word"));

		// An empty rack searches nothing, even with board letters.
		type(anagrams, R.id.lettersField, "");
		click(anagrams, R.id.searchButton);
		assertEquals("Total matching words: 0", toast());
		assertEquals(0, rows(anagrams).size());
	}

	@Test
	public void checkerTellsValidWordsAndTheirPoints() throws Exception {
		Activity checker = open(R.id.checkerActivityButton);
		assertTrue(checker instanceof CheckerActivityFree);

		type(checker, R.id.checkWordField, "Quiz");
		click(checker, R.id.checkWordButton);
		assertEquals("Valid Word!", toast());
		assertEquals("QUIZ   (click for definition)", text(checker, R.id.checkWordText));
		// Words With Friends values: q 10 + u 2 + i 1 + z 10 = 23.
		assertEquals("23 points  -  4 characters", text(checker, R.id.checkWordPointsText));
		click(checker, R.id.checkWordText);
		// Tapping the word opens its definition, with the word in lowercase.
		assertEquals("quiz", startNext(checker).getIntent().getStringExtra("word"));

		// "qi" is only in the larger lists; an empty field is no word either.
		for (String word : new String[] { "qi", "" }) {
			type(checker, R.id.checkWordField, word);
			click(checker, R.id.checkWordButton);
			assertEquals("Not a valid word.", toast());
			assertEquals("", text(checker, R.id.checkWordText));
			assertEquals("", text(checker, R.id.checkWordPointsText));
		}
	}

	@Test
	public void crosswordListsWordsFittingThePattern() throws Exception {
		Activity crossword = open(R.id.crosswordActivityButton);
		assertTrue(crossword instanceof CrosswordActivityFree);

		type(crossword, R.id.checkWordField, "?u?z");
		click(crossword, R.id.checkWordButton);
		assertEquals("Total matching words: 4", toast());
		// Each ? stands for exactly one letter, and matches come in alphabetical order, so quiz is
		// row 3.
		assertEquals("BUZZ FUTZ FUZZ QUIZ", words(crossword));
		assertEquals("quiz", tapRow(crossword, 3).getStringExtra("word"));

		type(crossword, R.id.checkWordField, "c?t");
		click(crossword, R.id.checkWordButton);
		assertEquals("CAT COT CUT", words(crossword));

		type(crossword, R.id.checkWordField, "");
		click(crossword, R.id.checkWordButton);
		assertEquals("Total matching words: 0", toast());
		assertEquals(0, rows(crossword).size());
	}

	@Test
	public void gameChosenFromHomeOptionsAppliesToTheNextScreen() throws Exception {
		Activity home = startLauncher();
		click(home, R.id.checkerActivityButton);
		Activity checker = startNext(home);
		// The first checker loads its list under the default game and is finished before the game
		// changes.
		waitForDawg((HasDawg) checker);
		checker.finish();
		leaveAndReturn(home);
		click(home, R.id.optionsButton);
		choose(startNext(home), "wwc_preferences_game", "Scrabble (US)");
		leaveAndReturn(home);

		// The new checker takes the large list (qi) with Scrabble values.
		click(home, R.id.checkerActivityButton);
		checker = startNext(home);
		waitForDawg((HasDawg) checker);
		type(checker, R.id.checkWordField, "qi");
		click(checker, R.id.checkWordButton);
		assertEquals("Valid Word!", toast());
		// Scrabble values: q 10 + i 1 = 11.
		assertEquals("11 points  -  2 characters", text(checker, R.id.checkWordPointsText));
	}

	@Test
	public void optionsSwitchGameAndLengthsForTheResumedScreen() throws Exception {
		Activity anagrams = open(R.id.anagramsActivityButton);
		type(anagrams, R.id.lettersField, "quiz");
		click(anagrams, R.id.searchButton);
		assertEquals("Total matching words: 5", toast());
		assertEquals("QUIZ | 23 points  -  4 characters", rows(anagrams).get(0));

		shadowOf(anagrams).clickMenuItem(R.id.preferences_option);
		Activity prefs = startNext(anagrams);
		assertTrue(prefs instanceof WordsWithCheatersPreferenceActivity);
		// The anagram screen is paused while the options change, so its resume below reruns the
		// search under them.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(anagrams);
		choose(prefs, "wwc_preferences_game", "Scrabble (US)");
		// A minimum above the maximum is refused and the one just chosen is put back.
		choose(prefs, "wwc_preferences_max_length", "3");
		choose(prefs, "wwc_preferences_min_length", "5");
		assertEquals(RESETTING, toast());
		assertEquals("1", value(prefs, "wwc_preferences_min_length"));
		choose(prefs, "wwc_preferences_min_length", "2");
		// With the minimum at 2, a maximum of 1 is refused too and the maximum reads 15, which
		// leaves lengths 2 to 15 for the rerun.
		choose(prefs, "wwc_preferences_max_length", "1");
		assertEquals(RESETTING, toast());
		assertEquals("15", value(prefs, "wwc_preferences_max_length"));

		ShadowInstrumentation.getInstrumentation().callActivityOnResume(anagrams);
		waitForDawg((HasDawg) anagrams);
		// The search reruns with Scrabble values, the larger list (qi, qu) and no single letters.
		assertEquals("Total matching words: 3", toast());
		List<String> rows = rows(anagrams);
		// Scrabble values: quiz is 10 + 1 + 1 + 10 = 22, and qi and qu are 10 + 1 = 11 each.
		assertEquals("QUIZ | 22 points  -  4 characters", rows.get(0));
		assertTrue(rows.containsAll(Arrays.asList("QI | 11 points  -  2 characters", "QU | 11 points  -  2 characters")));
	}

	@Test
	public void menusWaitForTheWordListThenOpenPreferencesHelpAndAbout() throws Exception {
		int[] buttons = { R.id.anagramsActivityButton, R.id.checkerActivityButton, R.id.crosswordActivityButton };
		Activity home = startLauncher();
		List<Activity> screens = new ArrayList<Activity>();
		// Holding the resources' lock keeps the background load from reading its word list, as on
		// a slow device.
		synchronized (home.getResources().getAssets()) {
			for (int button : buttons) {
				click(home, button);
				Activity screen = startNext(home);
				// While the lock is held the list is not loaded, so the About item is refused with
				// a toast and starts nothing.
				assertFalse(((HasDawg) screen).getDawg().isInitialized());
				shadowOf(screen).clickMenuItem(R.id.about_option);
				assertEquals("Word list not yet initialized...\nMust wait to use menu options.", toast());
				assertEquals(null, shadowOf(screen).getNextStartedActivity());
				screens.add(screen);
			}
		}
		// Once the lock is released, each screen's list finishes loading and its menus work.
		for (Activity screen : screens) {
			waitForDawg((HasDawg) screen);
			shadowOf(screen).clickMenuItem(R.id.preferences_option);
			assertEquals(WordsWithCheatersPreferenceActivity.class, startNext(screen).getClass());
			shadowOf(screen).clickMenuItem(R.id.help_option);
			assertTrue(dialogText().startsWith("Help\nAnagrams\n"));
			shadowOf(screen).clickMenuItem(R.id.about_option);
			String about = dialogText();
			assertTrue(about, about.contains("Version (free): 1.0\nGet the paid version (no ads, top plays shown)\n"));
		}
	}

	@Test
	public void definitionScreenLoadsTheWordAndShowsProgress() throws Exception {
		Activity checker = open(R.id.checkerActivityButton);
		type(checker, R.id.checkWordField, "jazz");
		click(checker, R.id.checkWordButton);
		// The points text opens the definition as well, not only the word text.
		click(checker, R.id.checkWordPointsText);
		Activity word = startNext(checker);
		assertEquals("jazz", text(word, R.id.word));

		WebView webView = (WebView) ((ViewGroup) word.findViewById(R.id.webview)).getChildAt(0);
		// The web view loads a page whose address ends in the word.
		assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/jazz"));
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 50);
		int id = Resources.getSystem().getIdentifier("progress_horizontal", "id", "android");
		ProgressBar bar = (ProgressBar) word.getWindow().getDecorView().findViewById(id);
		// 50 percent maps onto the window progress scale of 0 to 10000, so the bar reads 5000.
		assertEquals(5000, bar.getProgress());
	}
}
