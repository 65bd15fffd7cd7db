/*
 * Holds a single mutable static publisher identifier string for the app.
 */
package com.quatalio.hangingwithcheaters;

public class HangingWithCheaters {
	public static String PUBLISHER_ID = "YOUR_PUBLISHER_ID";
}
