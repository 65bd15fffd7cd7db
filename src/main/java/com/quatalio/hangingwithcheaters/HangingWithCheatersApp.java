/*
 * Application type that the state loader casts the application context to.
 */
package com.quatalio.hangingwithcheaters;

import com.quatalio.wordswithcheaters.WordCheaterApp;

public class HangingWithCheatersApp extends WordCheaterApp {
}
