/*
 * Abstract screen that lists the words in the JavaDawg's list matching a typed pattern; the query
 * may contain '?' characters, which go to the dawg's wildcard search. It follows the checker's
 * lifecycle: initVersion sets the version flag before the menu handler and ad setup read it, state
 * loading runs in onCreate and again in onResume, and menu items wait for an initialized dawg.
 * processInput collects the matches, sorts them alphabetically and installs a fresh WordAdapter.
 * That adapter is both the list's adapter and its click listener, with this activity passed as its
 * WordLauncher.
 */
package com.quatalio.wordswithcheaters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.quatalio.dawg.JavaDawg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CrosswordActivity extends Activity implements WordLauncher, HasDawg, StateLoadingCompletedListener {
	
	private EditText checkWordField;
	private Toast activityToast;
	private ListView mList;
	private JavaDawg dawg;
	private MenuHandler menuHandler;

	protected boolean isFullVersion = false;
	private StateLoader stateLoader = new WordsWithCheatersStateLoader(); 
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
        activityToast = Toast.makeText(getBaseContext(), "", Toast.LENGTH_LONG);
        menuHandler = new MenuHandler(isFullVersion);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.crossword);
        stateLoader.loadState(this, this, getSharedPreferences(WordsWithCheatersPreferenceActivity.PREFERENCES_FILE_NAME, Activity.MODE_PRIVATE), null);
        checkWordField = (EditText)findViewById(R.id.checkWordField);
        InputFilter validCharFilter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				for (int i = start; i < end; i++) {  
			        char c = source.charAt(i);  
			        // Allows only letters and '?'; one other character anywhere in an inserted
			        // chunk drops the whole chunk, so pasting "a?b" is kept but "a?-b" inserts
			        // nothing.
			        if (!Character.isLetter(c) && c != '?') {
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
        mList = (ListView)findViewById(R.id.list);
        if (!isFullVersion) {
        	initAd();
        }
    }
    
    /**
     * The dawg fills a fresh list, and up to maxResults distinct words are copied into the map;
     * unlike the checker, these Words get a null scorer.
     */
    private void containsWordWithWildcard(String query, Map<String, Word> words) {
    	List<String> wordList = new ArrayList<String>();
    	dawg.containsWordWithWildcard(query, wordList);
		for(int i=0; i<wordList.size() && words.size() < maxResults; i++) {
	    	String word = wordList.get(i);
	    	if (!words.containsKey(word)) {
	    		words.put(word, new Word(word, "", null));
	    	}
		}
    }
	    
	    
    private void processInput() {
    	InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(checkWordField.getWindowToken(), 0);
		
    	if (dawg.isInitialized()) {
			Map<String, Word> words = new HashMap<String, Word>();
			
			String query = checkWordField.getText().toString().toLowerCase();
			// An empty query skips the search, so the list is replaced by an empty one and the
			// toast reports 0 matches.
			if (query != null && query.length() > 0) {
				containsWordWithWildcard(query, words);
			}
			List<Word> wordsList = new ArrayList<Word>(words.values());
			// The count is taken after the maxResults cap, so it never exceeds maxResults.
			activityToast.setText("Total matching words: " + words.size());
			activityToast.show();			
			// Sorting happens after collection because HashMap values come out in no fixed order.
			Collections.sort(wordsList, new WordComparator(WordsWithCheaters.SORT_ALPHABETICALLY));
 			// A new adapter per search replaces the old one; this activity is its WordLauncher,
 			// with an empty final argument.
 			final WordAdapter wordAdapter = new WordAdapter(wordsList, (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE), 
 					this, "");
 			mList.setAdapter(wordAdapter);
 			mList.setOnItemClickListener(wordAdapter);
    	}
    	else {
			activityToast.setText("Word list not yet initialized...");
			activityToast.show();			
    	}
    }
        
    /**
     * Opens WordActivity with the tapped word and its definition under the "word" and "definition"
     * extras, the same keys the checker uses.
     */
    public void launchWord(Word theWord) {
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
        // Same gating as the checker: until the dawg is initialized, the item is consumed with a
        // toast.
        if (getDawg() != null && getDawg().isInitialized()) {
	        if (!menuHandler.onOptionsItemSelected(this, item)) {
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
        // Passes this as the completion listener only once a dawg exists, so a reload that reports
        // a change reruns the search.
        stateLoader.loadState(this, this, getSharedPreferences(WordsWithCheatersPreferenceActivity.PREFERENCES_FILE_NAME, Activity.MODE_PRIVATE), getDawg() == null ? null : this);
    }
    
    protected void onPause() {
    	super.onPause();
    	// Cancels the shared toast so it does not linger over the next screen.
    	activityToast.cancel();
    }
    
    public void onLoadingCompleted(boolean changed) {
    	if (changed) {
    		processInput();
    	}
    }
    
    protected abstract void initVersion();
    
    protected abstract void initAd();
}
