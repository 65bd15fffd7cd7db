package com.quatalio.wordswithcheaters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.quatalio.dawg.JavaDawg;
import com.quatalio.wordscorer.WordScorer;
import com.quatalio.wordscorer.WordsWithFriendsWordScorer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base search screen; subclasses supply initVersion and initAd for the free and full builds. Game,
 * scorer and length limits are static so the state loader can change them from outside.
 */
public abstract class WordsWithCheaters extends Activity implements WordLauncher, HasDawg, StateLoadingCompletedListener {
	/*
	 * Scorer types.
	 */
	public static final int SCORER_SCRABBLE = 2;
	public static final int SCORER_WORDFEUD = 3;
	public static final int SCORER_WORDSMITH = 4;
	public static final int SCORER_WWF = 1;

	/*
	 * Sort types.
	 */
	public static final int SORT_ALPHABETICALLY = 2;
	/**
	 * These are the only ids WordComparator accepts; any other value makes it throw.
	 */
	public static final int SORT_BY_POINT_VALUE = 1;
	public static final int SORT_BY_WORD_LENGTH = 3;

	/**
	 * The publisher ID used for advertising.
	 */
	public static String PUBLISHER_ID = "YOUR_PUBLISHER_ID";
	/**
	 * The scorer used to compute word point values.
	 */
	public static WordScorer scorer = new WordsWithFriendsWordScorer();

	/*
	 * Game names.
	 */
	public static String GAME_WWF = "Words With Friends";
	public static String GAME_SCRABBLE_US = "Scrabble (US)";
	public static String GAME_SCRABBLE_INTL = "Scrabble (Intl)";
	public static String GAME_WF_US = "Wordfeud (US)";
	public static String GAME_WF_INTL = "Wordfeud (Intl)";
	public static String GAME_WS = "Wordsmith";

	public static int SUPER_RESOURCE_WWF = R.raw.wwf_super_raw;
	public static int WORDS_RESOURCE_WWF = R.raw.wwf_words_raw;

	/**
	 * Scrabble (Intl) uses the Wordfeud (Intl) lists and Scrabble (US) the Wordfeud (US) lists.
	 * The state loader relies on this pairing to keep the loaded word list when switching within a
	 * pair.
	 */
	public static int SUPER_RESOURCE_SCRABBLE_INTL = R.raw.wfintl_super_raw;
	public static int WORDS_RESOURCE_SCRABBLE_INTL = R.raw.wfintl_words_raw;

	public static int SUPER_RESOURCE_SCRABBLE_US = R.raw.wfus_super_raw;
	public static int WORDS_RESOURCE_SCRABBLE_US = R.raw.wfus_words_raw;

	public static int SUPER_RESOURCE_WF_INTL = R.raw.wfintl_super_raw;
	public static int WORDS_RESOURCE_WF_INTL = R.raw.wfintl_words_raw;

	public static int SUPER_RESOURCE_WF_US = R.raw.wfus_super_raw;
	public static int WORDS_RESOURCE_WF_US = R.raw.wfus_words_raw;

	public static int SUPER_RESOURCE_WS = R.raw.yawl_super_raw;
	public static int WORDS_RESOURCE_WS = R.raw.yawl_words_raw;

	/**
	 * The name of the game we are playing (useful when there are many different
	 * versions of the game).
	 */
	public static String game = GAME_WWF;

	/**
	 * The minimum word length to show.
	 */
	public static int minWordLength = 1;
	/**
	 * The maximum word length to show.
	 */
	public static int maxWordLength = 15;
	/**
	 * Whether to use the quick binary load (reading in raw text is slow).
	 */
	public static boolean USE_QUICK_BINARY_LOAD = true;
	/**
	 * The default limit of search results.
	 */
	public static int MAX_RESULTS = 1000;

	/**
	 * The word graph used for lookups.
	 */
	private JavaDawg dawg;

	/**
	 * The individual result list items.
	 */
	private ListView mList;
	/**
	 * The input field for the letters on the player's rack.
	 */
	private EditText mLetters;
	/**
	 * The input field for the letters on the board.
	 */
	private EditText mBoard;
	/**
	 * The sort type.
	 */
	private int sortType = SORT_BY_POINT_VALUE;
	/**
	 * The maximum number of results we want spelunking to return.
	 */
	private int maxResults = MAX_RESULTS;
	/**
	 * An instance of a Toast class used by the activity (and child) to update
	 * the user.
	 */
	private Toast activityToast;
	/**
	 * Whether we are using the full version of the app.
	 */
	protected boolean isFullVersion = false; 
	/**
	 * The handler for the menu logic.
	 */
	private MenuHandler menuHandler;
	
	private StateLoader stateLoader = new WordsWithCheatersStateLoader();

	
	/* (non-Javadoc)
	 * @see com.quatalio.wordswithcheaters.HasDawg#getDawg()
	 */
	@Override
	public JavaDawg getDawg() {
		return dawg;
	}

	/* (non-Javadoc)
	 * @see com.quatalio.wordswithcheaters.HasDawg#setDawg(com.quatalio.dawg.JavaDawg)
	 */
	@Override
	public void setDawg(JavaDawg dawg) {
		this.dawg = dawg;
	}
	
	/**
	 * Sets up the filters on the user input fields.
	 */
	private void createFilters() {
		// Filters for the letters input on the player's rack.
		InputFilter filter = new InputFilter() {
			// Rejects the whole inserted text if any character is neither a letter nor '?'.
			// Returning null keeps the input unchanged. '?' marks a blank tile.
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				for (int i = start; i < end; i++) {
					char c = source.charAt(i);
					if (!Character.isLetter(c) && c != '?') {
						return "";
					}
				}
				return null;
			}
		};
		mLetters.setFilters(new InputFilter[] { filter });

		// Filters for the words on the board.
		InputFilter boardFilter = new InputFilter() {
			// Board input allows letters only; wildcards apply to the rack alone.
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				for (int i = start; i < end; i++) {
					char c = source.charAt(i);
					if (!Character.isLetter(c)) {
						return "";
					}
				}
				return null;
			}
		};
		mBoard.setFilters(new InputFilter[] { boardFilter });
	}

	/**
	 * Sorts the words provided.
	 * 
	 * @param words
	 *            The words to be sorted.
	 */
	private void sortWords(List<Word> words) {
		// sortType must stay one of the SORT_ constants, or WordComparator throws.
		Collections.sort(words, new WordComparator(sortType));
	}

	/**
	 * Given a map and a query, finds all matches for the query and adds them
	 * to the map.
	 * 
	 * @param query
	 *            The String to find matches for.
	 * @param boardLetters
	 *            Board letters that must be returned.
	 * @param words
	 *            The map of words found.
	 */
	private void findMatches(String query, String boardLetters, Map<String, Word> words) {
		// Rack and board letters are searched together, so a result may use both. The dawg must
		// already be initialized.
		List<String> matches = dawg.findForString(query + boardLetters);
		// The cap counts everything already in the map, including words from earlier wildcard
		// passes into the same map.
		for (int i = 0; i < matches.size() && words.size() < maxResults; i++) {
			String s = matches.get(i);
			// Skips words already found, for example through a different wildcard letter.
			if (!words.containsKey(s)) {
				// Word must be within user-set min/max lengths.
				if (s.length() >= minWordLength && s.length() <= maxWordLength) {
					boolean containsSomeBoardLetter = true;
					// With board letters entered, a word needs at least one of them. Board "xz"
					// keeps "ax" and drops "at".
					if (boardLetters != null && boardLetters.length() > 0) {
						// Board letters were entered.
						containsSomeBoardLetter = false;
						for (int j = 0; !containsSomeBoardLetter && j < boardLetters.length(); j++) {
							if (s.indexOf(boardLetters.charAt(j)) != -1) {
								containsSomeBoardLetter = true;
							}
						}
					}
					if (containsSomeBoardLetter) {
						// This word passed all criteria to be included in the
						// result list.
						words.put(s, new Word(s, "", scorer));						
					}
				}
			}
		}
	}

	/**
	 * Given a map and a query and a number of wildcards (question marks), finds all matches using
	 * the wildcards.
	 * 
	 * @param query
	 *            The String to find matches for.
	 * @param boardLetters
	 *            Board letters that must be returned.
	 * @param words
	 *            The map of words found.
	 * @param prefixLetters
	 *            The string prefix used when doing recursive search.
	 * @param numberWildcards
	 * 			  The number of wildcards (question marks).
	 */
	void findMatchesUsingWildcards(String query, String boardLetters, Map<String, Word> words, String prefixLetters, int numberWildcards) {
		// Strategy: Given ? x, where ? can be everything, run 26 (a-z) recursive calls until prefixLetters has length of numberWildcards. Then add prefixLetters to the query before finding the matches.
		if (prefixLetters.length() < numberWildcards) {
			// Each wildcard multiplies the work by 26: two '?' run 676 searches, three run 17576.
			for (char c = 'a'; c <= 'z'; c++) {
				findMatchesUsingWildcards(query, boardLetters, words, prefixLetters + c, numberWildcards);
			}
		} else if (prefixLetters.length() == numberWildcards) {
			// Once every wildcard has a letter, those letters join the query as ordinary rack
			// letters.
			findMatches(query + prefixLetters, boardLetters, words);
		}
	}

	/**
	 * Reads user input, sorts the results, modifies the adapter for the ListView.
	 */
	private void processInput() {
		/*
		 * Dismiss the keyboard, if it is active.
		 */
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard whichever field had focus.
		imm.hideSoftInputFromWindow(mLetters.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(mBoard.getWindowToken(), 0);

		// Before the word list loads, the search only shows a toast and leaves the current results
		// alone.
		if (dawg.isInitialized()) {
			/*
			 * Using a hashmap to avoid dupes, as using 2 question marks can
			 * give dupes.
			 */
			Map<String, Word> words = new HashMap<String, Word>();
			// Input is lowercased to match the dictionary; the wildcard letters added later are
			// lowercase too.
			String query = mLetters.getText().toString().toLowerCase();
			String boardLetters = mBoard.getText().toString().toLowerCase();
			
			int numQuestionMarks = 0;
			// With an empty rack no search runs, even if board letters are present. The list is
			// replaced with an empty one, and the toast reports 0.
			if (query != null && query.length() > 0) {
				// Strips and counts every '?': "a?b?" becomes query "ab" with 2 wildcards.
				while (query.indexOf("?") != -1) {
					// Keep removing question marks until all are removed.
					query = query.replaceFirst("\\?", "");
					numQuestionMarks++;
				}
				if (numQuestionMarks > 0) {
					// Count question marks, and do a wildcard search (possibly very expensive).
					findMatchesUsingWildcards(query, boardLetters, words, "", numQuestionMarks);
				} else {
					// No question marks detected. Do a regular search.
					findMatches(query, boardLetters, words);
				}
			}
			List<Word> wordsList = new ArrayList<Word>(words.values());
			// The count is capped by maxResults, so it shows at most that many, not the full match
			// total.
			activityToast.setText("Total matching words: " + words.size());
			activityToast.show();

			// HashMap order is unspecified, so results must be sorted before display.
			sortWords(wordsList);

			// Set up the ListViews.
			WordAdapter wordAdapter = new WordAdapter(wordsList,
					(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE),
					this, mBoard.getText().toString());
			// The adapter also handles item clicks, so a new search replaces both roles at once.
			mList.setAdapter(wordAdapter);
			mList.setOnItemClickListener(wordAdapter);
		} else {
			// Dictionary not yet initialized. Do not update anything.
			activityToast.setText("Word list not yet initialized...");
			activityToast.show();
		}
	}

	/**
	 * Initializes the dictionaries, user input fields, and ListViews.
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize the GUI for free and full versions.
		initVersion();
		
		// Activity toast.
		activityToast = Toast.makeText(getBaseContext(), "", Toast.LENGTH_LONG);

		// Menu.
		menuHandler = new MenuHandler(isFullVersion);
		
		// Android requires requestWindowFeature before setContentView. initVersion has already
		// run, so isFullVersion is set before the menu handler and the ad check read it.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.anagrams);
        
        // Load the dawg.
		SharedPreferences prefs = getSharedPreferences(WordsWithCheatersPreferenceActivity.PREFERENCES_FILE_NAME, MODE_PRIVATE);
        // No listener is passed here, so the first load does not start a search.
        stateLoader.loadState(this, this, prefs, null);
        
        // GUI.
        initGui();

		if (!isFullVersion) {
			// Set up the ad.
			initAd();
		}
    }

	/**
	 * Initialize variables responsible for modifying GUI.
	 */
	private void initGui() {
		// Views exist only after setContentView, and createFilters needs mLetters and mBoard
		// assigned first.
		mList = (ListView) findViewById(R.id.list);
        mLetters = (EditText) findViewById(R.id.lettersField);
        mBoard = (EditText) findViewById(R.id.boardField);
		
		createFilters();
        findViewById(R.id.clearLettersButton).setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
                mLetters.setText("");                
            }
        });
        findViewById(R.id.clearBoardButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                mBoard.setText("");
			}
        });
        findViewById(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
                processInput();
            }
        });
        
        // Set up the results spinner.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.sort_results_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner sortResultsSpinner = (Spinner) findViewById(R.id.sortSpinner);
        sortResultsSpinner.setAdapter(adapter);
        sortResultsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// Matches the display text from R.array.sort_results_array. Renaming those entries
				// stops sorting from changing. The sortType check avoids a search when the
				// selection equals the current sort, such as the default point-value entry.
				if (parent.getItemAtPosition(pos).toString().equals("Sort By Point Value") && sortType != SORT_BY_POINT_VALUE) {
					sortType = SORT_BY_POINT_VALUE;
					processInput();
				} else if (parent.getItemAtPosition(pos).toString().equals("Sort Alphabetically") && sortType != SORT_ALPHABETICALLY) {
					sortType = SORT_ALPHABETICALLY;
					processInput();
				} else if (parent.getItemAtPosition(pos).toString().equals("Sort By Word Length") && sortType != SORT_BY_WORD_LENGTH) {
					sortType = SORT_BY_WORD_LENGTH;
					processInput();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
        	
        });
	}
	
	/**
	 * Initializes the GUI for the full or free version, to be provided in subclasses of WordsWithCheaters.
	 */
	protected abstract void initVersion();
	
	/**
	 * Initializes the advertising for the free version, to be provided in subclasses of WordsWithCheaters.
	 */
	protected abstract void initAd();

    /* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.xml.menu, menu);
		return true;
	}

    /* (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		
		// First check if we initialized the dawg yet. Disable these menu items if not.
		if (getDawg() == null || !getDawg().isInitialized()) {
			activityToast.setText("Word list not yet initialized...\nMust wait to use menu options.");
			activityToast.show();
		} else {
		    // Process the applicable menu items first then other items.
		    if (!menuHandler.onOptionsItemSelected(this, item)) {
		    	// Not handled by the menu handler - delegate to superclass.
		    	result = super.onOptionsItemSelected(item);
		    }
		}
		
		return result;
    }

	/* (non-Javadoc)
	 * @see com.quatalio.wordswithcheaters.WordLauncher#launchWord(com.quatalio.wordswithcheaters.Word)
	 */
	@Override
	public void launchWord(Word theWord) {
		// Only the word text and its definition are passed, as extras "word" and "definition";
		// results from findMatches carry an empty definition.
		Intent next = new Intent();
		next.setClass(this, WordActivity.class);
		next.putExtra("word", theWord.getWord());
		next.putExtra("definition", theWord.getDefinition());
		startActivity(next);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		// Settings may have changed in the preference screen. This activity is given as the
		// listener only once a dawg exists, so a change reruns the search, but not while the first
		// load is pending.
		super.onResume();
		
		// Load the dawg (if necessary).
		stateLoader.loadState(this, this, getSharedPreferences(WordsWithCheatersPreferenceActivity.PREFERENCES_FILE_NAME, MODE_PRIVATE), getDawg() == null ? null : this);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
    @Override
	protected void onPause() {
		super.onPause();
		// Cancels the toast so it does not stay over the next screen.
		activityToast.cancel();
	}

	@Override
	public void onLoadingCompleted(boolean loadingChange) {    
    	// loadingChange is true when the game or a length limit changed.
    	if (loadingChange) {
        	// The settings have changed - rerun the search.
    		processInput();
    	}	
	}
}
