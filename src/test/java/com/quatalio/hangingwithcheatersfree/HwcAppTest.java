/*
 * Launches the free HWC app from its manifest and walks its home screen. One test checks the
 * launcher class and prints the visible texts. The other clicks each button on a fresh home, then
 * checks which screen starts and whether home finishes.
 */
package com.quatalio.hangingwithcheatersfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.quatalio.AppRunner;
import com.quatalio.AppTestSupport;
import com.quatalio.hangingwithcheaters.HangingWithCheatersPreferenceActivity;

/**
 * The HWC free app from its launcher: each home button opens its screen.
 */
@RunWith(AppRunner.Hwc.class)
public class HwcAppTest extends AppTestSupport {

	/** The README's start command: prints what the home screen shows. */
	@Test
	public void startsFromLauncher() throws Exception {
		Activity home = startLauncher();
		assertTrue(home instanceof HomeActivityFree);
		System.out.println("HWC free home screen: " + texts(home.getWindow().getDecorView()));
	}

	/** The word screens finish home behind them, so each is reached from a fresh launch. */
	@Test
	public void homeButtonsOpenTheirScreens() throws Exception {
		int[] buttons = { R.id.wordGuesserActivityButton, R.id.wordPickerActivityButton, R.id.optionsButton };
		Class<?>[] screens = { WordGuesserActivityFree.class, WordPickerActivityFree.class,
				HangingWithCheatersPreferenceActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			Activity home = startLauncher();
			click(home, buttons[i]);
			assertEquals(screens[i], startNext(home).getClass());
			// Only the first two buttons, which open the word screens, finish home, while the
			// options screen leaves it open.
			assertEquals(i < 2, home.isFinishing());
		}
		// A new home is needed because the earlier ones were finished or left behind.
		Activity home = startLauncher();
		click(home, R.id.helpButton);
		assertTrue(dialogText().startsWith("Help\nWord Guesser"));
		click(home, R.id.aboutButton);
		// The about text is matched as a substring because other lines surround it.
		assertTrue(dialogText().contains("Version (free): 1.0\nGet the paid version (no ads)"));
	}
}
