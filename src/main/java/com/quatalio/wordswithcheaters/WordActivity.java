/*
 * Shows the word from the "word" intent extra and loads its web dictionary entry into a WebView
 * added to the layout's container. Page progress drives the window progress bar, and load errors
 * appear in a reused toast.
 */
package com.quatalio.wordswithcheaters;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Dictionary web navigator
 */
public class WordActivity extends Activity  {

	private TextView word;
	private Toast activityToast;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// One toast is created here and reused for every error, so onPause can cancel whatever it
		// is showing.
		activityToast = Toast.makeText(getBaseContext(), "", Toast.LENGTH_LONG);

		// Window features must be requested before setContentView; requesting one afterwards
		// throws.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.word);

        LinearLayout hl = (LinearLayout) findViewById(R.id.webview);
        final Activity activity = this;
        WebView webview = new WebView(this);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient() {
          // WebView reports 0 to 100, while Activity.setProgress takes 0 to 10000, so 50 becomes
          // 5000.
          public void onProgressChanged(WebView view, int progress) {
            // Activities and WebViews measure progress with different scales.
            activity.setProgress(progress * 100);            
          }
        });     
        
        
        webview.setWebViewClient(new WebViewClient() {
          @Override
          public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        	  activityToast.setText("Error: " + description);
        	  activityToast.show();        	  
          }
        });        
        
        hl.addView(webview);
        
        word = (TextView) findViewById(R.id.word);
        
        String w = getIntent().getStringExtra("word");
        word.setText(w);
        
        webview.loadUrl("http://dictionary.reference.com/browse/" + w);
        
	}
	
    @Override
    public void onPause() {
        super.onPause();
        activityToast.cancel();
    }	
	
}
