/*
 * Abstract screen that checks whether a typed word is in the word list held by a JavaDawg and
 * shows its points; subclasses supply version setup and ads. onCreate runs initVersion before
 * isFullVersion is read by the menu handler or the ad check. It then starts state loading with
 * this activity as the HasDawg target. Input is limited to letters. The check button, and a reload
 * that reports a change, run processInput, and tapping the result opens the definition screen.
 * Menu items are refused with a toast until the dawg is initialized.
 */
package com.quatalio.wordswithcheaters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quatalio.dawg.JavaDawg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CheckerActivity extends Activity implements HasDawg, StateLoadingCompletedListener {
	
	private TextView checkWordText;
	private TextView checkWordPointsText;
	private EditText checkWordField;
	private Toast activityToast;
	private JavaDawg dawg;
	private MenuHandler menuHandler;
	
	protected boolean isFullVersion = false;
	private StateLoader stateLoader = new WordsWithCheatersStateLoader(); 
	/**
	 * Caps how many matches findMatches collects.
	 */
	int maxResults = WordsWithCheaters.MAX_RESULTS;
	
	public JavaDawg getDawg() {
		return this.dawg;
	}
	
	public void setDawg(JavaDawg dawg) {
		this.dawg = dawg;
	}
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVersion();
        // One toast is reused for every message, so a new message replaces the text instead of
        // creating another toast; onPause cancels it.
        activityToast = Toast.makeText(getBaseContext(), "", Toast.LENGTH_LONG);
        menuHandler = new MenuHandler(isFullVersion);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.checker);
        // The last argument is null on this first load, whereas onResume passes this once a dawg
        // exists.
        stateLoader.loadState(this, this, getSharedPreferences(WordsWithCheatersPreferenceActivity.PREFERENCES_FILE_NAME, Activity.MODE_PRIVATE), null);
        checkWordText = (TextView)findViewById(R.id.checkWordText);
        checkWordText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				launchWordActivity();
			}
		});
        checkWordPointsText = (TextView)findViewById(R.id.checkWordPointsText);
        checkWordPointsText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				launchWordActivity();
			}
		});
        checkWordField = (EditText)findViewById(R.id.checkWordField);
        InputFilter validCharFilter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// If any inserted character is not a letter, the whole chunk is dropped: pasting
				// "ab1" inserts nothing, while returning null keeps the input as typed.
				for (int i = start; i < end; i++) {  
			        char c = source.charAt(i);  
			        if (!Character.isLetter(c)) {
			            return "";  
			        }
			    }  
			    return null; 
			}
		};
		checkWordField.setFilters(new InputFilter[] {validCharFilter});
		
        findViewById(R.id.clearCheckWordButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				checkWordField.setText("");
			}
		});
        
        findViewById(R.id.checkWordButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				processInput();
			}
		});
        if (!isFullVersion) {
        	initAd();
        }
    }
    
    
    /**
     * Takes the dawg's candidates for the query and keeps only those equal to it ignoring case,
     * stopping at the end of the list or once maxResults words are held; the map key skips words
     * already present.
     */
    private void findMatches(String query, Map<String, Word> words) {
    	List<String> matches = dawg.findForString(query);
		for(int i=0; i<matches.size() && words.size() < maxResults; i++) {
	    	String word = matches.get(i);
	    	if (!words.containsKey(word) && query.equalsIgnoreCase(word)) {
	    		words.put(word, new Word(word, "", WordsWithCheaters.scorer));
	    	}
		}
    }
	    
    private void processInput() {
    	InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(checkWordField.getWindowToken(), 0);
		// Clears the previous result first, so a failed or not-yet-possible check leaves nothing
		// stale on screen.
		checkWordText.setText("");
		checkWordPointsText.setText("");
		
    	if (dawg.isInitialized()) {
			Map<String, Word> words = new HashMap<String, Word>();
			
			String query = checkWordField.getText().toString().toLowerCase();
			if (query != null && query.length() > 0) {
				findMatches(query, words);
			}
			List<Word> wordsList = new ArrayList<Word>(words.values());
			if (wordsList.size() == 0) {
				activityToast.setText("Not a valid word.");
				activityToast.show();				
			}
			else {
				activityToast.setText("Valid Word!");
				activityToast.show();
				// Shows the first collected match in upper case with a tap hint, and its points
				// and length below; "quiz" shows as QUIZ with 4 characters.
				checkWordText.setText(wordsList.get(0).getWord().toUpperCase() + "   (click for definition)");
				checkWordPointsText.setText(wordsList.get(0).getPointsValue() + " points  -  " + wordsList.get(0).getWord().length() + " characters");
			}
    	}
    	else {
			activityToast.setText("Word list not yet initialized...");
			activityToast.show();			
    	}
    }
        
    private void launchWordActivity() {
    	// Built from the field's current text rather than from the checked result, so editing the
    	// field after a check changes which word opens; the definition is given as empty.
    	Word theWord = new Word(checkWordField.getText().toString().toLowerCase(), "", WordsWithCheaters.scorer);
    	Intent next = new Intent();
        next.setClass(this, WordActivity.class);
        next.putExtra("word", theWord.getWord());
        next.putExtra("definition", theWord.getDefinition());
        startActivity(next);
    }
    
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.xml.menu, menu);
        return true;
    }
    
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // Until the dawg exists and is initialized, the item is consumed with a toast; otherwise
        // the shared handler tries first and the platform default runs only if it declines.
        if (getDawg() != null && getDawg().isInitialized()) {
        	if (!menuHandler.onOptionsItemSelected(this,item)) {
        		handled = super.onOptionsItemSelected(item);
        	}
        }
        else {
			activityToast.setText("Word list not yet initialized...\nMust wait to use menu options.");
			activityToast.show();			
        }
        return handled;
    }
    
    protected void onResume() {
    	super.onResume();
        // A non-null dawg makes this activity the completion listener, so onLoadingCompleted can
        // rerun the check.
        stateLoader.loadState(this, this, getSharedPreferences(WordsWithCheatersPreferenceActivity.PREFERENCES_FILE_NAME, Activity.MODE_PRIVATE), getDawg() == null ? null : this);
    }
    
    protected void onPause() {
    	super.onPause();
    	activityToast.cancel();
    }
    
    /**
     * Reruns the check only when loading reports a change, refreshing the shown result against the
     * reloaded state.
     */
    public void onLoadingCompleted(boolean changed) {
    	if (changed) {
    		processInput();
    	}
    }
    
    protected abstract void initVersion();
    protected abstract void initAd();
}
