/*
 * Drives an app the way a user would in Robolectric tests. startLauncher resolves the launcher
 * activity, a click runs the main looper, startNext builds whatever activity that click asked for,
 * and waitForDawg polls until the screen's word list is ready. Every activity is built through
 * start, which runs its full setup. The helpers for text, toasts and dialogs read the views as
 * they stand, after the @Before method has reset the static game settings.
 */
package com.quatalio;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import com.quatalio.dawg.JavaDawg;
import com.quatalio.wordscorer.WordsWithFriendsWordScorer;
import com.quatalio.wordswithcheaters.HasDawg;
import com.quatalio.wordswithcheaters.WordsWithCheaters;

/**
 * Starts an app's screens as the app joins them: the launcher activity from the manifest, then
 * each activity that a screen starts, and waits for the word list that a screen loads.
 */
public abstract class AppTestSupport {

	/** The game settings are statics that outlive one test in the sandbox. */
	@Before
	public void resetGameState() {
		// Reset before each test because a test may change the game through its options, and the
		// next test would otherwise start with that list and scorer.
		WordsWithCheaters.game = WordsWithCheaters.GAME_WWF;
		WordsWithCheaters.scorer = new WordsWithFriendsWordScorer();
		WordsWithCheaters.minWordLength = 1;
		WordsWithCheaters.maxWordLength = 15;
		WordsWithCheaters.USE_QUICK_BINARY_LOAD = true;
	}

	/** Starts the activity the manifest marks as the launcher. */
	protected static Activity startLauncher() throws Exception {
		// setPackage limits the query to this app's own activities.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		// Takes the first match, so an app without a launcher activity fails here with an index
		// error.
		String name = found.get(0).activityInfo.name;
		return start(main.setClassName(RuntimeEnvironment.getApplication(), name));
	}

	/** Starts the activity that the given one asked for last. */
	protected static Activity startNext(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", next);
		return start(next);
	}

	@SuppressWarnings("unchecked")
	protected static Activity start(Intent intent) throws Exception {
		// The intent must name a component, and its class is loaded by name so that any activity
		// the app starts can be built.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup takes the activity through create, start and resume, so its views exist when this
		// returns.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens a tool screen from a fresh launcher through its home button and waits for its word list. */
	protected static Activity open(int button) throws Exception {
		Activity home = startLauncher();
		click(home, button);
		Activity screen = startNext(home);
		// The screen must implement HasDawg, or this cast fails.
		waitForDawg((HasDawg) screen);
		return screen;
	}

	/** The user leaves a screen and comes back to it. */
	protected static void leaveAndReturn(Activity screen) {
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(screen);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(screen);
	}

	/** Runs the main looper until the screen's word list has loaded on its background thread. */
	protected static JavaDawg waitForDawg(HasDawg screen) throws InterruptedException {
		// Up to 3000 rounds of about 10 ms each, so roughly 30 seconds pass before the test gives
		// up.
		for (int i = 0; i < 3000; i++) {
			// Idling lets main thread work posted by the loader run between checks.
			shadowOf(Looper.getMainLooper()).idle();
			if (screen.getDawg() != null && screen.getDawg().isInitialized()) {
				// The loader thread posts its callback just after the list is marked loaded.
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
				return screen.getDawg();
			}
			Thread.sleep(10);
		}
		throw new AssertionError("word list not loaded");
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling runs work the click posted, such as starting an activity or showing a toast,
		// before the caller checks for it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sets the text without idling, so nothing reacts until the next click.
	 */
	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts of every TextView in the latest dialog, joined by new lines. */
	protected static String dialogText() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull("no dialog shown", dialog);
		// A dialog titled "Help" over a message starting "Word Guesser" gives "Help\nWord
		// Guesser...", which is what the tests match.
		return String.join("\n", texts(dialog.getWindow().getDecorView()));
	}

	/** The texts of every TextView under a view, in layout order. */
	protected static List<String> texts(View view) {
		List<String> result = new ArrayList<String>();
		// Empty TextViews are skipped, so blank labels add no empty lines.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			result.add(((TextView) view).getText().toString());
		}
		// A parent's own text comes before its children's, and the children are visited in index
		// order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				result.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return result;
	}
}
