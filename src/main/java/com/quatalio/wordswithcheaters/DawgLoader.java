/*
 * Loads a JavaDawg word graph on a background thread, either straight from two raw resources or
 * from files in a dawg folder on external storage. It reports progress through the calling
 * activity's indeterminate progress bar. The loaded, loading and canceled flags are shared between
 * the caller and the worker thread. Each ensure method starts a worker only when neither loaded
 * nor loading is set, so repeated calls while a load runs do nothing. The storage path copies the
 * raw resources into text files when the serialized .raw pair is missing, initializes the DAWG
 * from the folder, and then serializes its supers and nodes into that pair.
 */
package com.quatalio.wordswithcheaters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.util.Log;

import com.quatalio.dawg.JavaDawg;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;

public class DawgLoader {
	
	private static final String TAG = "DawgLoader"; 

	// Volatile, since the loader thread and the UI thread both read and write them.
	private volatile boolean loaded = false;
	private volatile boolean loading = false;

	/**
	 * Set by cancel(); when it is true at the end of ensureLoaded's worker, the UI callback and
	 * listener are skipped, but the DAWG is still marked loaded.
	 */
	private volatile boolean canceled = false;

	/**
	 * The graph being filled, held by reference, so the load is visible through the caller's own
	 * reference to the same object.
	 */
	private JavaDawg dawg = null;

	/**
	 * Both ids are read by the worker thread when it runs, so a setter call must come before
	 * ensureLoaded to take effect for that load.
	 */
	int superResource = -1;
	int wordsResource = 1;

	/**
	 * Computed once at construction from the external storage root; every file this class reads or
	 * writes is in this folder.
	 */
	private String folder = Environment.getExternalStorageDirectory() + File.separator + "dawg";
	
	public DawgLoader(JavaDawg dawg){
		this.dawg = dawg;
	}
	
	public boolean getLoaded(){
		return loaded;
	}
	
	public boolean getLoading(){
		return loading;
	}
	
	public synchronized boolean getCanceled(){
		return canceled;
	}
	
	public synchronized void cancel(){
		canceled = true;
	}
	
	public int getSuperResource(){
		return superResource;
	}

	public void setSuperResource(int superResource) {
		this.superResource = superResource;
	}
	
	public int getWordsResource(){
		return wordsResource;
	}

	public void setWordsResource(int wordsResource) {
		this.wordsResource = wordsResource;
	}


	/**
	 * Does nothing if a load is done or running. Otherwise it clears canceled, shows the progress
	 * bar and starts a thread that fills the DAWG. The context must be an Activity, or the cast
	 * throws ClassCastException.
	 */
	public synchronized void ensureLoaded(final Context context, 
			final Resources resources,
			final StateLoadingCompletedListener listener){

		
		if(!loaded && !loading){
			loading = true;
			canceled = false;

			final Activity activity = (Activity)context;
			activity.setProgressBarIndeterminateVisibility(true);

			new Thread(new Runnable(){

				@Override
				public void run() {
					
					Log.d(TAG, "DAWG about to be initialized from resources");
					dawg.initializeFromResources(resources, superResource, wordsResource);
					Log.d(TAG, "DAWG initialized");
					// The flags are set on the worker before posting to the UI thread, so an
					// ensureLoaded call made after this point sees loaded and starts nothing.
					loaded = true;
					loading = false;

					// A cancel only suppresses the UI work here; loaded stays true and the DAWG
					// stays filled.
					if(!canceled){
						// The progress bar has to be updated on the UI thread
						activity.runOnUiThread(new Runnable(){
							public void run(){
								activity.setProgressBarIndeterminateVisibility(false);
								if(listener != null){
									listener.onLoadingCompleted(true);
								}
							}
						});
					}
				}

			}).start();
		}

	}

	public String getFolder(){
		return folder;
	}
	
	/**
	 * Works like ensureLoaded but for the storage path. It neither clears canceled nor takes a
	 * listener, so callers learn of completion only through getLoaded and getLoading.
	 */
	public synchronized void ensureLoadedAndCopiedToSDCard(final Context context, final Resources resources){
		if(!loaded && !loading){
			loading = true;


			final Activity activity = (Activity)context;

			activity.setProgressBarIndeterminateVisibility(true);

			new Thread(new Runnable(){

				@Override
				public void run() {
					
					// Text copies are made only when the .raw pair is not both present, and
					// copyToSDCard itself skips any text file that already exists.
					if(!binaryDictionaryExists()){
						Log.d(TAG, "Binary dictionary does not exist; running copyToSDCard");
						boolean copyResult = copyToSDCard(resources);
						if(! copyResult){
							Log.d(TAG, "The copyResult was false from copyToSDCard");
							loaded = false;
							loading = false;
	
							// Turn off the progress bar on the UI thread
							activity.runOnUiThread(new Runnable(){
								public void run(){
									activity.setProgressBarIndeterminateVisibility(false);
								}
							});
							// Leaves loaded false, so a later call can retry the whole load.
							return;
						}
					}
					
					Log.d(TAG, "DAWG about to be initialized");
					dawg.Initialize(getFolder());
					Log.d(TAG, "DAWG initialized");

					// Checked only after Initialize, because writeBinaryDictionary serializes the
					// DAWG's current supers and nodes; a failed Initialize leaves them partial, so
					// they are not written.
					if(dawg.isInitialized() && !binaryDictionaryExists()){
						Log.d(TAG, "Binary dictionary does not exist; running writeBinaryDictionary");
						writeBinaryDictionary();
					}

					// This is reached whether or not isInitialized returned true.
					loaded = true;
					loading = false;

					// Turn off the progress bar on the UI thread
					activity.runOnUiThread(new Runnable(){
						public void run(){
							activity.setProgressBarIndeterminateVisibility(false);
						}
					});
				}

			}).start();
		}
	}

	/**
	 * Copies R.raw.newsuper and R.raw.newwords line by line into newsuper.png and newwords.png in
	 * the folder, leaving any existing file untouched. Returns false when external storage is not
	 * mounted, or on an IO error, which is printed and removes both copies so that a later call
	 * copies them again.
	 */
	public boolean copyToSDCard(Resources resources){

		boolean copyResult = true;

		String state = Environment.getExternalStorageState();
		if(Environment.MEDIA_MOUNTED.equals(state)){

			// Check to see if we have the folder where we are going to create our alternate dictionary files
			// If we don't have the folder, create it.
			File f = new File(folder);
			// mkdir creates only the last path element. Its result is logged, not checked, so a
			// failure shows up as an IOException when the files are created below.
			if(f.exists()){
				Log.d(TAG, "Folder already exists...");
			}
			else{
				boolean result = f.mkdir();
				Log.d(TAG, String.format("Result of creating folder[%s] = %s", f.getAbsolutePath(), result));
			}

			String newSuperFile = folder + File.separator + "newsuper.png";
			String newWordsFile = folder + File.separator + "newwords.png";

			BufferedWriter newSuperWriter = null;
			BufferedWriter newWordsWriter = null;

			try {

				File newSuper = new File(newSuperFile);
				if(!newSuper.exists()){
					newSuper.createNewFile();

					newSuperWriter = new BufferedWriter(new FileWriter(newSuperFile));

					Log.d(TAG, "loading words from R.raw.newsuper");
					InputStream inputStream = resources.openRawResource(R.raw.newsuper);

					BufferedReader textReader = new BufferedReader(new InputStreamReader(inputStream));
					String psline; 

					while (true){
						psline = textReader.readLine();
						if (psline == null) {
							break;
						}

						// readLine strips line endings and newLine adds the platform separator, so
						// the copy has the same lines but not necessarily the same terminators.
						newSuperWriter.write(psline);
						newSuperWriter.newLine();
					}


					textReader.close();
					inputStream.close();
				}

				File newWords = new File(newWordsFile);
				if(!newWords.exists()){
					newWords.createNewFile();
					newWordsWriter = new BufferedWriter(new FileWriter(newWordsFile));

					Log.d(TAG, "loading words from R.raw.newwords");
					InputStream inputStream = resources.openRawResource(R.raw.newwords);

					BufferedReader textReader = new BufferedReader(new InputStreamReader(inputStream));
					String psline; 

					while (true){
						psline = textReader.readLine();
						if (psline == null) {
							break;
						}

						newWordsWriter.write(psline);
						newWordsWriter.newLine();
					}


					textReader.close();
					inputStream.close();
				} 

			} catch (FileNotFoundException e) {

				e.printStackTrace();
				copyResult = false;
			} catch (IOException e) {
				e.printStackTrace();
				copyResult = false;
			} finally {
				// The writers are closed here rather than in the try, so text written before an
				// exception is flushed and closed before the delete below runs.
				if(newSuperWriter != null){
					try { 
						
						newSuperWriter.flush(); 
						newSuperWriter.close(); 
						
					} 
					catch (IOException ex) { 
						
						ex.printStackTrace(); 
					} 
				}
				
				if(newWordsWriter != null){
					try { 
						
						newWordsWriter.flush(); 
						newWordsWriter.close(); 
						
					} 
					catch (IOException ex) { 
						
						ex.printStackTrace(); 
					} 
				}
				// Deletes both files, even one that already existed before this call, so the next
				// call rebuilds both.
				if(!copyResult){
					new File(newSuperFile).delete();
					new File(newWordsFile).delete();
				}
			}
		}
		else{
			Log.e(TAG, "Storage not available...");
			copyResult = false;
		}

		return copyResult;
	}

	/**
	 * Serializes getSupers into newsuper.raw and getNodes into newwords.raw, each only if that
	 * file does not exist yet. If one write fails, the other file is still attempted.
	 */
	public void writeBinaryDictionary(){

		FileOutputStream stream;
		ObjectOutputStream oos;

		String newSuperRawFile = folder + File.separator + "newsuper.raw";
		String newWordsRawFile = folder + File.separator + "newwords.raw";

		File f1 = new File(newSuperRawFile);
		File f2 = new File(newWordsRawFile);

		if(! f1.exists()){
			try {
				f1.createNewFile();
				stream = new FileOutputStream(newSuperRawFile);
				oos = new ObjectOutputStream(stream);
				oos.writeObject(dawg.getSupers());
				oos.close();

			} catch (IOException e) {
				e.printStackTrace();
				// A partial file would be loaded as the dictionary next time.
				f1.delete();
			}
		}

		if(! f2.exists()){
			try {
				f2.createNewFile();
				stream = new FileOutputStream(newWordsRawFile);
				oos = new ObjectOutputStream(stream);
				oos.writeObject(dawg.getNodes());
				oos.close();
			} catch (IOException e) {
				e.printStackTrace();
				f2.delete();
			}
		}
	}

	/**
	 * Returns true only when both .raw files exist. One file alone counts as missing, which makes
	 * the storage loader copy and write again; the existing .raw file is kept.
	 */
	public boolean binaryDictionaryExists(){

		String newSuperRawFile = folder + File.separator + "newsuper.raw";
		String newWordsRawFile = folder + File.separator + "newwords.raw";

		File f1 = new File(newSuperRawFile);
		File f2 = new File(newWordsRawFile);
		
		return (f1.exists() && f2.exists());
	}

}
