/*
 * Abstract activity that looks up words in a loaded JavaDawg using the letters typed into a text
 * field, and lists the results. Three things lead into processInput: the check button, a change of
 * sort order, and a state load that reports changes. processInput hides the keyboard, collects up
 * to maxResults matches through findMatches, sorts them with WordComparator and installs a new
 * WordAdapter. The dawg is shared state set through setDawg, and search and menu actions show a
 * toast until it is initialized. Subclasses supply initVersion, which runs first in onCreate, and
 * initAd, which runs last and only for versions that are not full.
 */
package com.quatalio.hangingwithcheaters;

import android.app.Activity;
import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.quatalio.dawg.JavaDawg;
import com.quatalio.wordswithcheaters.HasDawg;
import com.quatalio.wordswithcheaters.MenuHandler;
import com.quatalio.wordswithcheaters.R;
import com.quatalio.wordswithcheaters.StateLoader;
import com.quatalio.wordswithcheaters.StateLoadingCompletedListener;
import com.quatalio.wordswithcheaters.Word;
import com.quatalio.wordswithcheaters.WordActivity;
import com.quatalio.wordswithcheaters.WordAdapter;
import com.quatalio.wordswithcheaters.WordComparator;
import com.quatalio.wordswithcheaters.WordLauncher;
import com.quatalio.wordswithcheaters.WordsWithCheaters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class WordPickerActivity extends Activity  implements WordLauncher, HasDawg, StateLoadingCompletedListener
{
	private JavaDawg dawg;
	private LinearLayout transLayout;
	private EditText checkWordField;	
	private ListView mList;
	private SeekBar transSeekBar;
	private MenuHandler menuHandler;
	/**
	 * One toast is reused for every message, so new text replaces what is shown instead of queuing
	 * another toast; onPause cancels it.
	 */
	private Toast activityToast;	
	/**
	 * Subclasses set this in initVersion, and onCreate reads it to build the menu handler and to
	 * decide whether initAd runs.
	 */
	protected boolean isFullVersion = false;
	private StateLoader stateLoader = new HangingWithCheatersStateLoader();
	/**
	 * Sort order passed to WordComparator, one of the WordsWithCheaters SORT_ constants. Starts
	 * by point value.
	 */
	private int sortType = WordsWithCheaters.SORT_BY_POINT_VALUE;	
	/**
	 * Limit on how many distinct words findMatches keeps; the scan stops once the map holds this
	 * many.
	 */
	private int maxResults = WordsWithCheaters.MAX_RESULTS;
	
	public JavaDawg getDawg() {
		return dawg;
	}

	public void setDawg(JavaDawg dawg) {
		this.dawg = dawg;
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before the menu handler is built and before the ad check at the end, because
		// both read isFullVersion.
		initVersion();
		
		activityToast = Toast.makeText(getBaseContext(), "", Toast.LENGTH_LONG);		
    	menuHandler = new HangingWithCheatersMenuHandler(isFullVersion);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.wordpicker);
        
        // The completion listener is null on this first load; onResume passes this activity
        // instead once a dawg is set.
        stateLoader.loadState(this, this, getSharedPreferences(HangingWithCheatersPreferenceActivity.PREFERENCES_FILE_NAME, MODE_PRIVATE), null);
        
		checkWordField = (EditText) findViewById(R.id.checkWordField);
		// Rejects the whole insertion if any character in it is not a letter, because returning an
		// empty string drops the edit and returning null keeps it as typed; pasting "ab1"
		// therefore adds nothing.
		InputFilter validCharFilter = new InputFilter() {
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				for (int i = start; i < end; i++) {
					char c = source.charAt(i);
					if (!Character.isLetter(c)) {
						return "";
					}
				}

				return null;
			}
		};
		checkWordField.setFilters(new InputFilter[] { validCharFilter });
        View clearButton = findViewById(R.id.clearCheckWordButton);
        clearButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {		
				checkWordField.setText("");				
			}        	
        });
        
        View checkButton = findViewById(R.id.checkWordButton);
        checkButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				processInput();
			}        	
        });
        
        transLayout = (LinearLayout)findViewById(R.id.transLayout);
        // semi-transparent black
        transLayout.setBackgroundColor(0x7f000000);
        
        transSeekBar = (SeekBar)findViewById(R.id.transSeekBar);
        transSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress becomes the alpha byte and RGB stays zero, so the overlay stays black
				// and only its opacity changes: progress 0 gives 0xFF000000 (opaque), 128 gives
				// 0x7F000000 (the starting shade) and 255 gives 0 (transparent).
				transLayout.setBackgroundColor((255 - progress) * 0x01000000);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {				
			}

			public void onStopTrackingTouch(SeekBar seekBar) {				
			}        	
        });
        
        mList = (ListView)findViewById(R.id.list);
  
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
          	WordPickerActivity.this,
           	R.array.sort_results_array,
           	android.R.layout.simple_spinner_item);
           adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
           
           Spinner sortResultsSpinner = (Spinner) findViewById(R.id.sortSpinner);
           sortResultsSpinner.setAdapter(adapter);
           
           sortResultsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
					// Labels are matched by their literal text, so these strings must equal the
					// entries in sort_results_array. A search reruns only when the order actually
					// changes, so reselecting the current order does nothing, and neither does the
					// Spinner's initial selection callback if it matches sortType.
					if (parent.getItemAtPosition(pos).toString().equals("Sort By Point Value") && sortType != WordsWithCheaters.SORT_BY_POINT_VALUE) {
						sortType = WordsWithCheaters.SORT_BY_POINT_VALUE;
						processInput();
					} else if (parent.getItemAtPosition(pos).toString().equals("Sort Alphabetically") && sortType != WordsWithCheaters.SORT_ALPHABETICALLY) {						
						sortType = WordsWithCheaters.SORT_ALPHABETICALLY;
						processInput();
					} else if (parent.getItemAtPosition(pos).toString().equals("Sort By Word Length") && sortType != WordsWithCheaters.SORT_BY_WORD_LENGTH) {						
						sortType = WordsWithCheaters.SORT_BY_WORD_LENGTH;
						processInput();						
					}
				}

				public void onNothingSelected(AdapterView<?> parent) { 
					//ignore...
				}        	
        });        
        
		if (!isFullVersion) {
			initAd();
		}
    }
    
    protected abstract void initAd();
    protected abstract void initVersion();  
    
    private void sortWords(List<Word> words) {
    	// Sorts the list in place, which processInput relies on before handing the list to the
    	// adapter.
    	Collections.sort(words, new WordComparator(sortType));
    }

    
    private void findMatches(String query, Map<String,Word> words) {
    	List<String> matches = dawg.findForString(query);
    	
    	// Matches are taken in the order the dawg returns them, so the cap applies before sorting:
    	// with a limit of 50, the first 50 words in that order that pass the length check are
    	// kept, whatever their sort order.
    	for (int i = 0; i < matches.size() && words.size() < maxResults; i++) {
    		String word = matches.get(i);
    		// Skips words already collected so that each word appears once; both length bounds are
    		// inclusive.
    		if (!words.containsKey(word)) {
    			if (word.length() >= WordsWithCheaters.minWordLength && word.length() <= WordsWithCheaters.maxWordLength) {
    				// Each word gets an empty definition, which launchWord later passes on
    				// unchanged.
    				words.put(word, new Word(word, "", WordsWithCheaters.scorer));
    			}
    		}
    	}
    }
    
	private void processInput() {
		// hide keyboard after user has entered text...
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(checkWordField.getWindowToken(), 0);

		if (dawg.isInitialized()) {
			
			Map<String,Word> words = new HashMap<String,Word>();
			List<Word> wordsList;
			// Lowercased so that typed capitals still match. getText().toString() does not return
			// null, so the length check is what catches an empty field.
			String query = checkWordField.getText().toString().toLowerCase();
						
			if (query != null && query.length() > 0) {
				findMatches(query, words);	  			
			}
			
			// With an empty query the map stays empty, so the list is cleared and the toast
			// reports 0.
			wordsList = new ArrayList<Word>(words.values());
			
			activityToast.setText("Total matching words: " + words.size());
			activityToast.show();
			
			sortWords(wordsList);
			
			// A new adapter replaces the previous results on every search, and it is also
			// registered as the list's item click listener.
			WordAdapter wordAdapter = new WordAdapter(wordsList, (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE), WordPickerActivity.this, "");
			mList.setAdapter(wordAdapter);
			mList.setOnItemClickListener(wordAdapter);
		} else {
			activityToast.setText("Word list not yet initialized...");
			activityToast.show();            	
		}
    }
    
	public void launchWord(Word theWord) {
		Intent next = new Intent();
		next.setClass(WordPickerActivity.this, WordActivity.class);
		// For words produced by findMatches, the definition extra is an empty string.
		next.putExtra("word", theWord.getWord());
		next.putExtra("definition", theWord.getDefinition());
		startActivity(next);
	}
	
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.xml.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true when the dawg is not ready, so the tap is consumed and only the toast
		// appears.
		boolean handled = true;
		
		if (getDawg() != null && getDawg().isInitialized()) {
			handled = menuHandler.onOptionsItemSelected(this, item);
			
			if (!handled) {
				handled = super.onOptionsItemSelected(item);
			}
		} else {
			activityToast.setText("Word list not yet initialized...\nMust wait to use menu options.");
			activityToast.show();
		}
		
		
		return handled;
	} 	
	
	@Override
	protected void onResume() {
		super.onResume();

		stateLoader.loadState(
			WordPickerActivity.this,
			WordPickerActivity.this,
			getSharedPreferences(HangingWithCheatersPreferenceActivity.PREFERENCES_FILE_NAME, MODE_PRIVATE),
			(getDawg() == null ) ? null : this);
	}

	@Override
	protected void onPause() {
		super.onPause();		
		// Keeps a pending result toast from showing after the activity leaves the foreground.
		activityToast.cancel();	
	}
	
	public void onLoadingCompleted(boolean changed) {
		// Reruns the search only when loading reports a change; otherwise the current results
		// stay.
		if (changed) {
			processInput();
		}		
	}}
