/*
 * Base for screen state loaders: subclasses implement loadState, and loadDawg shares one JavaDawg
 * across the app through WordCheaterApp. The first call creates the dictionary, gives it to the
 * HasDawg holder, stores it in the application and starts a DawgLoader with resources chosen by
 * WordsWithCheaters.game. Later calls reuse the stored instance. stop cancels a load that is still
 * running.
 */
package com.quatalio.wordswithcheaters;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.quatalio.dawg.DawgMetadata;
import com.quatalio.dawg.JavaDawg;

public abstract class StateLoader {

	/**
	 * Loader from the last loadDawg call that started a load; stop and later loadDawg calls cancel
	 * it while it is loading.
	 */
	private DawgLoader dawgLoader;
	
	public abstract void loadState(Activity activity, final HasDawg hasDawg, SharedPreferences prefs,
		final StateLoadingCompletedListener loadCompletedListener);

	public void loadDawg(final HasDawg hasDawg, final Activity activity, 
		final StateLoadingCompletedListener loadCompletedListener) {
		// A load from an earlier call is cancelled first, even when the stored dictionary is
		// reused below.
		if(dawgLoader != null && dawgLoader.getLoading()) {
			dawgLoader.cancel();			
		}
					
		WordCheaterApp app = (WordCheaterApp) activity.getApplicationContext();
		
		JavaDawg dawg = app.getDawg();
		// Once a dictionary is stored in the application, it is reused as is; this path starts no
		// loader and does not call the listener.
		if(dawg != null) {
			hasDawg.setDawg(dawg);
			return;
		}
		
		// The dictionary is given to the holder and stored in the application before loading
		// starts, so callers may receive one that is not yet filled.
		dawg = new JavaDawg(new DawgMetadata(WordsWithCheaters.game));
		hasDawg.setDawg(dawg);			
		
		dawgLoader = new DawgLoader(dawg);
		app.setDawg(dawg);
		// If the game matches none of these constants, no resources are set on the loader.
		if(WordsWithCheaters.game.equals(WordsWithCheaters.GAME_WWF)) {
			dawgLoader.setSuperResource(WordsWithCheaters.SUPER_RESOURCE_WWF);
			dawgLoader.setWordsResource(WordsWithCheaters.WORDS_RESOURCE_WWF);
		} else if(WordsWithCheaters.game.equals(WordsWithCheaters.GAME_SCRABBLE_INTL)) {
			dawgLoader.setSuperResource(WordsWithCheaters.SUPER_RESOURCE_SCRABBLE_INTL);
			dawgLoader.setWordsResource(WordsWithCheaters.WORDS_RESOURCE_SCRABBLE_INTL);
		} else if(WordsWithCheaters.game.equals(WordsWithCheaters.GAME_SCRABBLE_US)) {
			dawgLoader.setSuperResource(WordsWithCheaters.SUPER_RESOURCE_SCRABBLE_US);
			dawgLoader.setWordsResource(WordsWithCheaters.WORDS_RESOURCE_SCRABBLE_US);
		} else if(WordsWithCheaters.game.equals(WordsWithCheaters.GAME_WF_INTL)) {
			dawgLoader.setSuperResource(WordsWithCheaters.SUPER_RESOURCE_WF_INTL);
			dawgLoader.setWordsResource(WordsWithCheaters.WORDS_RESOURCE_WF_INTL);
		} else if(WordsWithCheaters.game.equals(WordsWithCheaters.GAME_WF_US)) {
			dawgLoader.setSuperResource(WordsWithCheaters.SUPER_RESOURCE_WF_US);
			dawgLoader.setWordsResource(WordsWithCheaters.WORDS_RESOURCE_WF_US);
		} else if(WordsWithCheaters.game.equals(WordsWithCheaters.GAME_WS)) {
			dawgLoader.setSuperResource(WordsWithCheaters.SUPER_RESOURCE_WS);
			dawgLoader.setWordsResource(WordsWithCheaters.WORDS_RESOURCE_WS);
		}			
		Log.d("DawgLoader.loadDawg", "Loading DAWG...");
		// Only the quick binary path receives the listener; the other path is not told about
		// completion here.
		if(WordsWithCheaters.USE_QUICK_BINARY_LOAD) {
			dawgLoader.ensureLoaded(activity, activity.getResources(),loadCompletedListener);
		} else {
			dawgLoader.ensureLoadedAndCopiedToSDCard(activity, activity.getResources());
		}		
		if(dawgLoader.getLoaded()) {
			Log.d("DawgLoader.loadDawg", "DAWG already loaded successfully");
		} else {
			Log.d("DawgLoader.loadDawg", "DAWG not yet loaded");
		}
	}
	
	public void stop() {
		if(dawgLoader != null && !dawgLoader.getLoaded() && dawgLoader.getLoading()) {
			dawgLoader.cancel();
		}
	}
	
}
