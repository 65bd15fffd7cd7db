/*
 * Home screen that wires buttons for four tools, the preferences, help and about, and keeps the
 * chosen game in step with stored preferences. Subclasses supply initVersion, which runs first in
 * onCreate; the isFullVersion flag is read right after by the MenuHandler constructor. Each launch
 * method reads that flag to choose between two fixed package and class names. loadState runs in
 * onCreate and again in every onResume, so a game picked in the preference screen takes effect
 * when the user returns here.
 */
package com.quatalio.wordswithcheaters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.quatalio.wordscorer.ScrabbleWordScorer;
import com.quatalio.wordscorer.WordfeudWordScorer;
import com.quatalio.wordscorer.WordsWithFriendsWordScorer;
import com.quatalio.wordscorer.WordsmithWordScorer;

public abstract class HomeActivity extends Activity {

	private MenuHandler menuHandler;

	/**
	 * Defaults to false, so a subclass that does not set it in initVersion gets the free names and
	 * the free about text.
	 */
	protected boolean isFullVersion = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initVersion();
        // Built after initVersion because the constructor copies the flag; a later change to
        // isFullVersion does not reach the handler.
        menuHandler = new MenuHandler(isFullVersion);
        
        setContentView(R.layout.home);

        loadState();

        findViewById(R.id.anagramsActivityButton).setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		launchAnagrams();
        	}
		});

        findViewById(R.id.solverActivityButton).setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		launchSolver();
        	}
		});

        findViewById(R.id.checkerActivityButton).setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		launchChecker();
        	}
		});

        findViewById(R.id.crosswordActivityButton).setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		launchCrossword();
        	}
		});


        findViewById(R.id.optionsButton).setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		Intent prefsActivity = new Intent(getBaseContext(), WordsWithCheatersPreferenceActivity.class);
                startActivity(prefsActivity);
        	}
		});

        // Captures the activity for the inner listeners, where this would mean the listener
        // object.
        final Context activity = this;
        findViewById(R.id.helpButton).setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		menuHandler.showHelpDialog(activity);
        	}
		});

        findViewById(R.id.aboutButton).setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		menuHandler.showAboutDialog(activity);
        	}
		});
        
    }

	abstract protected void initVersion();

	/**
	 * Launches by explicit package and class name, so the target activity must be installed. If it
	 * is not, startActivity throws ActivityNotFoundException.
	 */
	protected void launchAnagrams(){
		
		Intent next = new Intent();
		
		if(isFullVersion){
			next.setClassName("com.quatalio.wordswithcheaterspaid", "com.quatalio.wordswithcheaterspaid.WordsWithCheatersActivityPaid");
		}
		else{
			next.setClassName("com.quatalio.wordswithcheatersfree", "com.quatalio.wordswithcheatersfree.WordsWithCheatersActivityFree");
		}
		
		startActivity(next);
	}

	protected void launchSolver(){
		
		Intent next = new Intent();
		
		if(isFullVersion){
			next.setClassName("com.quatalio.wordswithcheaterspaid", "com.quatalio.wordswithcheaterspaid.SolverActivityPaid");
		}
		else{
			next.setClassName("com.quatalio.wordswithcheatersfree", "com.quatalio.wordswithcheatersfree.SolverActivityFree");
		}
		
		startActivity(next);
	}

	protected void launchChecker(){
		
		Intent next = new Intent();
		
		if(isFullVersion){
			next.setClassName("com.quatalio.wordswithcheaterspaid", "com.quatalio.wordswithcheaterspaid.CheckerActivityPaid");
		}
		else{
			next.setClassName("com.quatalio.wordswithcheatersfree", "com.quatalio.wordswithcheatersfree.CheckerActivityFree");
		}
		
		startActivity(next);
	}

	protected void launchCrossword(){
		
		Intent next = new Intent();
		
		if(isFullVersion){
			next.setClassName("com.quatalio.wordswithcheaterspaid", "com.quatalio.wordswithcheaterspaid.CrosswordActivityPaid");
		}
		else{
			next.setClassName("com.quatalio.wordswithcheatersfree", "com.quatalio.wordswithcheatersfree.CrosswordActivityFree");
		}
		
		startActivity(next);
	}

	@Override
    protected void onResume() {
    	super.onResume();
    	loadState();
    }

    @Override
    protected void onPause() {
    	super.onPause();
    }

    /**
     * Reads wwc_preferences_game. When it is non-empty and differs from WordsWithCheaters.game, it
     * stores the game and the matching scorer in those static fields. Returns true only when a
     * known game was switched in; an unknown value or the same game changes nothing.
     */
    public boolean loadState(){
    	
    	boolean changed = false;
    	
    	// The empty default means a missing key is treated like no choice and changes nothing.
    	SharedPreferences prefs = getSharedPreferences(WordsWithCheatersPreferenceActivity.PREFERENCES_FILE_NAME, MODE_PRIVATE);
		String game = prefs.getString("wwc_preferences_game", "");
    	
		if(game != null && game.length() > 0 && !game.equals(WordsWithCheaters.game)){
	    	if(game.equals(WordsWithCheaters.GAME_WWF)){
	    		WordsWithCheaters.game = game;
				WordsWithCheaters.scorer = new WordsWithFriendsWordScorer();
				changed = true;
			}
			else if(game.equals(WordsWithCheaters.GAME_SCRABBLE_US)){
				WordsWithCheaters.game = game;
				WordsWithCheaters.scorer =  new ScrabbleWordScorer();
				changed = true;
			}
			else if(game.equals(WordsWithCheaters.GAME_SCRABBLE_INTL)){
				WordsWithCheaters.game = game;
				WordsWithCheaters.scorer =  new ScrabbleWordScorer();
				changed = true;
			}
			else if(game.equals(WordsWithCheaters.GAME_WF_US)){
				WordsWithCheaters.game = game;
				WordsWithCheaters.scorer =  new WordfeudWordScorer();
				changed = true;
			}
			else if(game.equals(WordsWithCheaters.GAME_WF_INTL)){
				WordsWithCheaters.game = game;
				WordsWithCheaters.scorer =  new WordfeudWordScorer();
				changed = true;
			}
			else if(game.equals(WordsWithCheaters.GAME_WS)){
				WordsWithCheaters.game = game;
				WordsWithCheaters.scorer =  new WordsmithWordScorer();
				changed = true;
			}
		}
		if(changed){
			// The word list the app holds is the old game's, and the screens' state loader sees no
			// change of game once it is set here, so the next screen must load the new one.
			((WordCheaterApp) getApplication()).setDawg(null);
		}
    	
    	return changed;
    }

}
