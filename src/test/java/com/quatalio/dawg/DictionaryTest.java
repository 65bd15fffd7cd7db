/*
 * Checks every game's word list through the same path the app uses. loadFor writes the game choice
 * into preferences, opens the checker from home and waits for its list. assertHolds then probes
 * that list by exact lookup, by search over a word's letters and by wildcard search. One test
 * covers the external storage path, which copies the text lists and writes binary copies in the
 * background. Another feeds the loader a failing copy, a malformed text list and unreadable binary
 * files.
 */
package com.quatalio.dawg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import com.quatalio.AppRunner;
import com.quatalio.AppTestSupport;
import com.quatalio.wordswithcheaters.DawgLoader;
import com.quatalio.wordswithcheaters.HasDawg;
import com.quatalio.wordswithcheaters.R;
import com.quatalio.wordswithcheaters.WordsWithCheaters;
import com.quatalio.wordswithcheaters.WordsWithCheatersPreferenceActivity;

/**
 * Each game's word list, loaded by the WWC free app's own state loader from its resources.
 */
@RunWith(AppRunner.Wwc.class)
public class DictionaryTest extends AppTestSupport {

	/** Opens the checker from the home screen with the given game chosen in the options. */
	private static JavaDawg loadFor(String game) throws Exception {
		Activity home = startLauncher();
		// The choice is committed before the click, so the checker sees it when it loads its list.
		home.getSharedPreferences(WordsWithCheatersPreferenceActivity.PREFERENCES_FILE_NAME, Context.MODE_PRIVATE)
				.edit().putString("wwc_preferences_game", game).commit();
		click(home, R.id.checkerActivityButton);
		return waitForDawg((HasDawg) startNext(home));
	}

	/** The list holds the first word (american-english, -large, british-english-large, british-english) and lacks the second. */
	private static void assertHolds(JavaDawg dawg, String word, String lacked) {
		assertTrue(word, dawg.containsWord(word));
		assertFalse(lacked, dawg.containsWord(lacked));
		// Given the letters reversed, such as "roloc" for "color", findForString must still return
		// the word.
		assertTrue(dawg.findForString(new StringBuilder(word).reverse().toString()).contains(word));
		assertFalse(dawg.findForString(lacked).contains(lacked));
		List<String> found = new ArrayList<String>();
		// For "color" this builds "?ol?r", with blanks at the first and fourth letters, and both
		// searches add to the same list.
		dawg.containsWordWithWildcard("?" + word.substring(1, 3) + "?" + word.substring(4), found);
		// For "colour" this builds "?olour", with one blank, and it must still not yield the
		// lacked word.
		dawg.containsWordWithWildcard("?" + lacked.substring(1), found);
		assertTrue(found.contains(word));
		assertFalse(found.contains(lacked));
	}

	@Test
	public void eachGameLoadsItsList() throws Exception {
		String[] games = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.wwc_preferences_game_values);
		// Row i pairs with game i in the resource array and holds a word that list has, then one
		// it lacks. The count check below keeps the two arrays in step.
		String[][] words = { { "color", "colour" }, { "aardwolf", "colour" }, { "aeonian", "color" },
				{ "aardwolf", "colour" }, { "aeonian", "color" }, { "colour", "color" } };
		assertEquals(6, games.length);
		for (int i = 0; i < games.length; i++) {
			JavaDawg dawg = loadFor(games[i]);
			// Loading also sets the static game to the one chosen.
			assertEquals(games[i], WordsWithCheaters.game);
			assertHolds(dawg, words[i][0], words[i][1]);
		}
	}

	@Test
	public void externalStoragePathCopiesLoadsAndWritesTheList() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Turning off the quick load makes the loader read the text lists and copy them to the
		// mounted card.
		WordsWithCheaters.USE_QUICK_BINARY_LOAD = false;
		JavaDawg dawg = loadFor(WordsWithCheaters.GAME_WWF);
		assertHolds(dawg, "color", "colour");

		File folder = new File(Environment.getExternalStorageDirectory(), "dawg");
		assertTrue(new File(folder, "newsuper.png").length() > 0);
		assertTrue(new File(folder, "newwords.png").length() > 0);
		int[] supers = null;
		// The binary files are written in the background, so they are read again, up to 500 times,
		// until both deserialize.
		for (int i = 0; i < 500 && supers == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(folder, "newwords.raw")))) {
				// The nodes must equal the loaded dawg's, and a mismatch fails at once instead of
				// retrying.
				assertArrayEquals(dawg.getNodes(), (int[][]) in.readObject());
				try (ObjectInputStream s = new ObjectInputStream(new FileInputStream(new File(folder, "newsuper.raw")))) {
					supers = (int[]) s.readObject();
				}
			} catch (java.io.IOException stillWriting) {
				Thread.sleep(10);
			}
		}
		assertArrayEquals(dawg.getSupers(), supers);
	}

	@Test
	public void failedCopiesAndUnreadableFilesAreNotLoaded() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity home = startLauncher();
		Resources resources = home.getResources();
		File folder = new File(Environment.getExternalStorageDirectory(), "dawg");
		// A fresh dawg for the default game that is never initialized, shared by the three checks
		// below.
		JavaDawg dawg = new JavaDawg(new DawgMetadata(WordsWithCheaters.GAME_WWF));

		// A copy that fails after its first line, as on a full card, leaves no copy behind.
		Resources failing = new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
			@Override
			public InputStream openRawResource(int id) {
				return new SequenceInputStream(new ByteArrayInputStream("1\n".getBytes()), new InputStream() {
					@Override
					public int read() throws IOException {
						throw new IOException("No space left on device");
					}
				});
			}
		};
		// The copy reports failure, and the next check shows that the partial file was removed.
		assertFalse(new DawgLoader(dawg).copyToSDCard(failing));
		assertFalse(new File(folder, "newsuper.png").exists());

		// A text list with a bad number loads nothing, and no binary list is written from it.
		Files.write(new File(folder, "newsuper.png").toPath(), "268435456\nx\n".getBytes());
		// The loader works in the background, and getLoaded turns true when it finishes, polled
		// here for up to about 30 seconds.
		DawgLoader loader = new DawgLoader(dawg);
		loader.ensureLoadedAndCopiedToSDCard(home, resources);
		for (int i = 0; i < 3000 && !loader.getLoaded(); i++) {
			Thread.sleep(10);
		}
		// The words file, absent before, is still copied even though the super file fails to
		// parse.
		assertTrue(new File(folder, "newwords.png").length() > 0);
		assertFalse(dawg.isInitialized());
		assertFalse(new File(folder, "newsuper.raw").exists());

		// Nor does a binary list that does not deserialize.
		Files.write(new File(folder, "newsuper.raw").toPath(), "x".getBytes());
		Files.write(new File(folder, "newwords.raw").toPath(), "x".getBytes());
		// Initialize is expected to return without throwing and to leave the dawg uninitialized.
		dawg.Initialize(folder.getPath());
		assertFalse(dawg.isInitialized());
	}
}
