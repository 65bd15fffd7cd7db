/*
 * Empty subclass of WordCheaterApp; the state loader casts the application context to this type.
 */
package com.quatalio.wordswithcheaters;

public class WordsWithCheatersApp extends WordCheaterApp {
}
