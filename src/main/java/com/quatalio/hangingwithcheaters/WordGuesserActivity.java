package com.quatalio.hangingwithcheaters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.quatalio.dawg.JavaDawg;
import com.quatalio.wordswithcheaters.HasDawg;
import com.quatalio.wordswithcheaters.HorizontalListView;
import com.quatalio.wordswithcheaters.MenuHandler;
import com.quatalio.wordswithcheaters.StateLoader;
import com.quatalio.wordswithcheaters.StateLoadingCompletedListener;
import com.quatalio.wordswithcheaters.Word;
import com.quatalio.wordswithcheaters.WordActivity;
import com.quatalio.wordswithcheaters.WordComparator;
import com.quatalio.wordswithcheaters.WordLauncher;
import com.quatalio.wordswithcheaters.WordsWithCheaters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base class that contains the functionality for the word guesser activity
 */
public abstract class WordGuesserActivity extends Activity implements WordLauncher,HasDawg,StateLoadingCompletedListener {

  // Activity Toast used to display messages to the user 
  private Toast activityToast;
  
  // Flag indicating if the full version of the app is running or the trial version
  protected boolean isFullVersion = false;
  
  // Handler for menu functionality
  private MenuHandler menuHandler;
  
  // State loader used to load state when the activity is created or resumed
  private StateLoader stateLoader = new HangingWithCheatersStateLoader();

  // Field used to contain the word to check
  private EditText checkWordField;

  // Field used to contain the incorrect letters already guessed
  private EditText incorrectLettersField;
  
  // Dawg containing the word list used for finding matching words
  private JavaDawg dawg;
  
  // Maximum number of results that will be returned at a time
  private int maxResults = WordsWithCheaters.MAX_RESULTS;
  
  // Function for getting the dawg
  @Override
  public JavaDawg getDawg() {
    return dawg;
  }
  
  // Function for setting the dawg
  @Override
  public void setDawg(JavaDawg dawg) {
    this.dawg = dawg;
  }
  
  // Transparent layout used for viewing the board and still seeing input fields layout components
  private LinearLayout transLayout;
  
  // Slider bar used to adjust the transparency
  private SeekBar transSeekBar;
  
  /**
   * Method called when the activity is created for the first time
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) 
  {
    // initVersion below must run before the menu handler and the ad check, both of which read
    // isFullVersion.
    super.onCreate(savedInstanceState);

    // Initialize the version
    this.initVersion();
    
    // Allocate the toast, but don't specify text
    activityToast = Toast.makeText(getBaseContext(),"",Toast.LENGTH_LONG);
    
    // Allocate a new menu handler
    menuHandler = new HangingWithCheatersMenuHandler(isFullVersion);
    
    // Request the progressBar indeterminate feature
    requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    // requestWindowFeature must come before setContentView; Android rejects feature requests once
    // content is set.
    setContentView(com.quatalio.wordswithcheaters.R.layout.wordguesser);
    
    // Load the state
    stateLoader.loadState(this,this,
        getSharedPreferences(HangingWithCheatersPreferenceActivity.PREFERENCES_FILE_NAME, Context.MODE_PRIVATE),
        null);
    
    // Get the field where the words to check are entered
    checkWordField = (EditText) findViewById(com.quatalio.wordswithcheaters.R.id.checkWordField);
    
    // Filter out invalid characters from input
    InputFilter validCharFilter = new InputFilter() {
      @Override
      public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
          char c = source.charAt(i);
          if (!Character.isLetter(c) && (c != '?')) {
            // Returning "" drops the whole inserted chunk if any character is not a letter or '?',
            // so pasting "ab1" inserts nothing, not "ab".
            return "";
          }
        }
        // null keeps the source text unchanged.
        return null;
      }
    };
    
    // Set the filters on the text field
    checkWordField.setFilters(new InputFilter[]{validCharFilter});
    
    // Set the behavior of the clear word button which clears the checkWordField
    View clearWordButton = findViewById(com.quatalio.wordswithcheaters.R.id.clearCheckWordButton);
    clearWordButton.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        checkWordField.setText("");
      }
    });
    
    // Get the field where the incorrect letters already guessed are entered
    incorrectLettersField = (EditText) findViewById(com.quatalio.wordswithcheaters.R.id.incorrectLettersField);
    
    // Filter out invalid characters from input
    InputFilter validCharNoWildcardFilter = new InputFilter() {
      @Override
      public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
          char c = source.charAt(i);
          if (!Character.isLetter(c)) {
            // Same all-or-nothing rule as the pattern filter, but '?' is rejected because
            // incorrect letters are never wildcards.
            return "";
          }
        }
        return null;
      }
    };
    
    // Set the filters on the text field
    incorrectLettersField.setFilters(new InputFilter[]{validCharNoWildcardFilter});

    View clearIncorrectLettersButton = findViewById(com.quatalio.wordswithcheaters.R.id.clearIncorrectLettersButton);
    clearIncorrectLettersButton.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        incorrectLettersField.setText("");
      }
    });
    
    // Set the behavior of the check word button which processes the input
    View searchButton = findViewById(com.quatalio.wordswithcheaters.R.id.checkWordButton);
    searchButton.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        processInput();
      }
    });
    
    // Get the transparent layout
    transLayout = (LinearLayout) findViewById(com.quatalio.wordswithcheaters.R.id.transLayout);
    // Start half-transparent: alpha 0x7f (127 of 255) over black, before the seek bar is first
    // moved.
    transLayout.setBackgroundColor(0x7f000000);
    
    // Get the seek bar
    transSeekBar = (SeekBar) findViewById(com.quatalio.wordswithcheaters.R.id.transSeekBar);
    
    // Set the behavior of the seek bar
    transSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
      
      public void onStopTrackingTouch(SeekBar seekBar) {
        
      }
      
      public void onStartTrackingTouch(SeekBar seekBar) {
        
      }
      
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Adjust transparency
        transLayout.setBackgroundColor((255-progress) * 0x01000000);
      }
    });
    
    // If we are not the full version, then initialize the ad
    if (!isFullVersion) {
      // Ads are set up only in the trial version.
      initAd();
    }
  }
  
   /**
    * Finds all words matching the <code>requiredString</code> pattern, where each '?' may only
    * be filled with a letter that is neither in the pattern nor among the incorrect letters,
    * and displays the letter that fills the wildcards in the most matching words.
    */
   private void containsWordWithWildcard(String requiredString,String incorrectString,List<Word> words,
       boolean computeBestScrabbleLetter) {
     
     // Place to put results
     List<String> wordList = new ArrayList<String>();
     
     // Number of matching words using each letter in a wildcard position
     int charMaxCount[] = new int[26];
     
     // Index offset into alphabet
     final int ALPHA_INDEX_OFFSET = 'a';
     
     // Maximum count out of all letters
     int maxCount = 0;
     
     // --Create the set of valid letters that can be used in the wildcard based on the
     // --incorrect letters and the required characters
     Set<Character> validWildcardLetters = new HashSet<Character>();
     
     // Loop over each character of the alphabet and add it to the validWildcardLetters
     // set if it's not in either the requiredString (word pattern given by the user)
     // or the incorrect letters already played.
     for (char c = 'a'; c <= 'z'; c++) {
       // A letter may fill a wildcard only if it is neither shown in the pattern nor already
       // guessed wrong.
       if ((requiredString.indexOf(c) == -1) && (incorrectString.indexOf(c) == -1)) {
         validWildcardLetters.add(c);
       }
       
       // Initialize character count array
       charMaxCount[c-ALPHA_INDEX_OFFSET] = 0;
     }
     
     // Index of the last vowel in the required string
     int lastVowelIndex = -1;
     
     if (computeBestScrabbleLetter) {
       for (int i = 0; i < requiredString.length(); i++) {
         // Only a, e, i, o, u count as vowels here; lastVowelIndex stays -1 if there are none or
         // the flag is off.
         if ((requiredString.charAt(i) == 'a') ||
             (requiredString.charAt(i) == 'e') ||
             (requiredString.charAt(i) == 'i') ||
             (requiredString.charAt(i) == 'o') ||
             (requiredString.charAt(i) == 'u')) {
           lastVowelIndex = i;
         }
       }
     }
     
     // Get all words matching the string and the wildcard letters from the DAWG
     dawg.containsWordWithWildcard(requiredString, validWildcardLetters,lastVowelIndex,wordList);
     
     // Add the words from the result list into the Word list
     for (int i = 0; i < wordList.size() && words.size() < maxResults; i++) {
       
       // Get the next word from the result list
       String nextWord = wordList.get(i);
       
       // Only process the word if it is with the correct length range
       if ((nextWord.length() >= WordsWithCheaters.minWordLength) && (nextWord.length() <= WordsWithCheaters.maxWordLength)) {
        
        // Add the new word to the dictionary of words
        words.add(new Word(nextWord,"",WordsWithCheaters.scorer));
        
        // Reset per word so a letter filling several wildcards counts once; for pattern "?a?a",
        // "papa" adds 1 to p, not 2.
        boolean[] letterFound = new boolean[26];
        
        // Loop over word and find what letters were used to fill in the wildcards
        for (int j = 0; j < nextWord.length(); j++) {
          
          // Check if character in required string is a wildcard
          if (requiredString.charAt(j) == '?') { 
            // Assumes the word is lowercase a-z and no longer than the pattern, since j also
            // indexes requiredString.
            int idx = nextWord.charAt(j)-ALPHA_INDEX_OFFSET;
            
            // Check if we have already seen this letter in this word. If not, then mark it off
            // and increment its count
            if (!letterFound[idx]) {
              charMaxCount[idx]++;
              letterFound[idx] = true;
              // Check if we just set a new max count to compute
              if (charMaxCount[idx] > maxCount) {
                // maxCount is the best count over only the words added so far, which stop at
                // maxResults.
                maxCount = charMaxCount[idx];
              }
            }
          }
        }
      }
    }
    
    // Build the list of best letters to guess
    StringBuilder sb = new StringBuilder();
    
    // Flag indicating if a comma is needed between letters
    boolean addComma = false;
    
    // Loop over all letters to build up string
    for (char c = 'a'; c <= 'z'; c++) {
      
      // Check if this a max letter
      if (maxCount == charMaxCount[c-ALPHA_INDEX_OFFSET]) {
        
        // Check if we need a comma prepended
        if (!addComma) {
          // The first letter goes in without a comma, so the text reads "E,S" rather than ",E,S".
          addComma = true;
          sb.append(Character.toUpperCase(c));
        }
        else {
          sb.append(",");
          sb.append(Character.toUpperCase(c));
        }
      }
    }
    
    TextView bestLetterText = (TextView) findViewById(com.quatalio.wordswithcheaters.R.id.bestLetterText);
    // Percent is truncated: 2 of 3 words shows 66%. With no words, maxCount is 0, so all 26
    // letters match, and 0.0/0.0 is NaN, which casts to 0, giving "0% [0/0]".
    bestLetterText.setText("Best Letter Guess: " + "{" + sb.toString() + "} " +
            ((int) (((double) maxCount/ (double) words.size())*100.0)) +
            "%" + " [" + maxCount + "/" + words.size() + "]");
   }
   
   /**
    * Process the user's input and perform the word guesser operations
    */
  private void processInput() {
    
    // Hide virtual keyboard
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    // Close the keyboard first so the result list and best-letter text are not hidden behind it.
    imm.hideSoftInputFromWindow(checkWordField.getWindowToken(),0);
    
    // Check that the dawg is loaded
    if (dawg.isInitialized()) {
    
      // The final list of words that is displayed
      List<Word> words = new ArrayList<Word>();
      
      // Parse out the text in the word field
      String requiredString = checkWordField.getText().toString().toLowerCase();
      
      // Parse out the text in the incorrect letters field
      String incorrectString = incorrectLettersField.getText().toString().toLowerCase();
      
      // Check if string is valid
      if ((requiredString != null) && (requiredString.length() > 0)) {
        // An empty pattern skips the search, leaving an empty list and the previous best-letter
        // text unchanged.
        containsWordWithWildcard(requiredString,incorrectString,words,true);
      }
      
      // Final reference to the words list for use in the listeners
      final List<Word> wordsList = words;
      
      // Show toast with total matching words
      activityToast.setText("Total matching words: " + words.size());
      // The single toast is reused; setText replaces whatever message it showed before.
      activityToast.show();
      
      // Sort results
      Collections.sort(wordsList, new WordComparator(WordsWithCheaters.SORT_ALPHABETICALLY));
      
      // Get a reference to the HorizontalListView
      HorizontalListView listview = (HorizontalListView) findViewById(com.quatalio.wordswithcheaters.R.id.hlistview);

      // Allocate a new HorizontalWordAdapter to manage the words
      HorizontalWordAdapter hAdapter = new HorizontalWordAdapter(wordsList);
      hAdapter.setIsFullVersion(true);
      listview.setAdapter(hAdapter);

      // Set on item long click listener
      listview.setOnItemLongClickListener(new OnItemLongClickListener() {
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
          
          // Get selected word from click position
          Word clickedWord = wordsList.get(position);
          
          // Launch word activity for selected word
          launchWordActivity(clickedWord.getWord());
          // false reports the long click as not consumed.
          return false;
        }

      });
      
      // Set the item click listener
      listview.setOnItemClickListener(new OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          HorizontalWordAdapter hAdapter = (HorizontalWordAdapter) parent.getAdapter();
          hAdapter.notifyDataSetChanged();
        }
      });
    }
    else {
      // The word list loads in the background; searching before it finishes only shows this
      // message.
      activityToast.setText("Word list not yet initialized...");
      activityToast.show();
    }
  }
  
  /**
  * Launch a word activity for displaying the selected word from the word list
  * @param theWord Word that word activity should be launched for
  */
  @Override
  public void launchWord(Word theWord) {
    
    // Launch an activity for the selected word
    Intent next = new Intent();
    next.setClass(this,WordActivity.class);
    // The extras "word" and "definition" are the keys WordActivity is handed; launchWordActivity
    // uses the same two.
    next.putExtra("word",theWord.getWord());
    next.putExtra("definition",theWord.getDefinition());
    startActivity(next);
  }
  
  /**
   * Function called to initialize the version of the app
   */
  abstract protected void initVersion();
  
  /**
   * Function called to initialize the ad
   */
  abstract protected void initAd();

  /**
   * Inflate and display the menu options
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(com.quatalio.wordswithcheaters.R.xml.menu, menu);

    return true;
  }

  /**
   * Handles user selection on the menu options
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    
    // Check if the dawg has been loaded
    if ((getDawg() != null) && getDawg().isInitialized()) {
      // Check if the menu handler handles the options item
      if (menuHandler.onOptionsItemSelected(this,item)) {
        // The shared menu handler took the item; otherwise the platform default handling runs.
        return true;
      }
      // This is for the default menu items
      return super.onOptionsItemSelected(item);
    }
    else {
      // While the word list is loading, every menu selection is answered with this message and
      // then consumed.
      activityToast.setText("Word list not yet initialized...\nMust wait to use menu options.");
      activityToast.show();
    }
    
    // Selection consumed while the word list is loading
    return true;
  }
  
  /**
   * Method called when view is resumed
   */
  @Override
  protected void onResume() {

    // Call base class onResume
    super.onResume();
    
    // Load state
    stateLoader.loadState(this,this,
        getSharedPreferences(HangingWithCheatersPreferenceActivity.PREFERENCES_FILE_NAME, Context.MODE_PRIVATE),
        (getDawg() == null) ? null : this);
  }
  
  /**
   * Method called when view is paused
   */
  @Override
  protected void onPause() {
    
    // Call base class onPause
    super.onPause();
    
    // Cancel so a pending message does not stay on screen after the activity leaves the
    // foreground.
    activityToast.cancel();
  }
  
  /**
   * Method that is called when the state is done loading
   * @param changed True if the state changed, false otherwise
   */
  @Override
  public void onLoadingCompleted(boolean changed) {
    // Re-run the search only when the reloaded state differs, so the results match it; an
    // unchanged state keeps the current list.
    if (changed) {
      processInput();
    }
  }

  /**
   * Launch the word activity for the word that was selected
   * @param word Word we are launching word activity for
   */
  private void launchWordActivity(String word) {
    // Lowercased with an empty definition, the same form the search results use.
    Word theWord = new Word(word.toLowerCase(), "", WordsWithCheaters.scorer);

    Intent next = new Intent();
    next.setClass(this, WordActivity.class);
    next.putExtra("word", theWord.getWord());
    next.putExtra("definition", theWord.getDefinition());
    startActivity(next);
  } 
}
