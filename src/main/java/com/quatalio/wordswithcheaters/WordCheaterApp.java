/*
 * Application-wide holder for the one shared JavaDawg, which StateLoader sets and reads.
 */
package com.quatalio.wordswithcheaters;

import android.app.Application;

import com.quatalio.dawg.JavaDawg;

public abstract class WordCheaterApp extends Application {

	private JavaDawg dawg;
	
	public JavaDawg getDawg() {
		return dawg;
	}

	public void setDawg(JavaDawg dawg) {
		this.dawg = dawg;
	}
	
}
