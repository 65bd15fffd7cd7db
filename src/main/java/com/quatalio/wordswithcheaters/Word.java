/*
 * Holds a word, its definition and the points a WordScorer gives it. The score is computed when a
 * scorer is given, in the constructor or setScorer; it stays 0 if none is ever given, and
 * setScorer(null) keeps the old score.
 */
package com.quatalio.wordswithcheaters;

import com.quatalio.wordscorer.WordScorer;

public class Word {

	private final String word;
	private final String definition;
	private int pointsValue;
	private WordScorer scorer;
	
	public Word(String word, String definition, WordScorer scorer) {
		this.word = word;
		this.definition = definition;
		this.scorer = scorer;
		if(scorer != null) {
			this.pointsValue = scorer.scoreWord(word);
		}
	}

	public String getWord() {
		return word;
	}

	public String getDefinition() {
		return definition;
	}

	public int getPointsValue() {
		return pointsValue;
	}

	public WordScorer getWordScorer() {
		return scorer;
	}
	
	public void setScorer(WordScorer scorer) {
		this.scorer = scorer;
		if(scorer != null) {
			this.pointsValue = scorer.scoreWord(word);
		}		
	}	
}
