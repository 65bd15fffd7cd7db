/*
 * Lets callers get or replace a JavaDawg held by the implementing object.
 */
package com.quatalio.wordswithcheaters;

import com.quatalio.dawg.JavaDawg;

public interface HasDawg {
	
	public abstract JavaDawg getDawg();
	
	public abstract void setDawg(JavaDawg dawg);
	
}
