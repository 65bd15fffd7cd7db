/*
 * Starts the free app from its launcher and checks that each home button opens its screen class
 * and that Help and About show their dialogs.
 */
package com.quatalio.wordswithcheatersfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.quatalio.AppRunner;
import com.quatalio.AppTestSupport;
import com.quatalio.wordswithcheaters.R;
import com.quatalio.wordswithcheaters.WordsWithCheatersPreferenceActivity;

/**
 * The WWC free app from its launcher: each home button opens its screen.
 */
@RunWith(AppRunner.Wwc.class)
public class WwcAppTest extends AppTestSupport {

	/** The README's start command: prints what the home screen shows. */
	@Test
	public void startsFromLauncher() throws Exception {
		Activity home = startLauncher();
		assertTrue(home instanceof HomeActivityFree);
		// Prints every text in the home screen's view tree to standard output; the only check is
		// that the launcher gave the free home activity.
		System.out.println("WWC free home screen: " + texts(home.getWindow().getDecorView()));
	}

	@Test
	public void homeButtonsOpenTheirScreens() throws Exception {
		Activity home = startLauncher();
		int[] buttons = { R.id.anagramsActivityButton, R.id.solverActivityButton, R.id.checkerActivityButton,
				R.id.crosswordActivityButton, R.id.optionsButton };
		Class<?>[] screens = { WordsWithCheatersActivityFree.class, SolverActivityFree.class, CheckerActivityFree.class,
				CrosswordActivityFree.class, WordsWithCheatersPreferenceActivity.class };
		// buttons and screens pair by index, so each new button needs its screen class at the same
		// place.
		for (int i = 0; i < buttons.length; i++) {
			click(home, buttons[i]);
			assertEquals(screens[i], startNext(home).getClass());
		}
		click(home, R.id.helpButton);
		assertTrue(dialogText().startsWith("Help\n"));
		click(home, R.id.aboutButton);
		assertTrue(dialogText().contains("Version (free): 1.0"));
	}
}
