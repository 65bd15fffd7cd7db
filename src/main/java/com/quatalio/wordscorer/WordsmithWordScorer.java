/*
 * Adds up fixed per-letter points for a lowercase word, grouping letters of equal value into
 * shared cases so that every letter 'a' to 'z' appears exactly once.
 */
package com.quatalio.wordscorer;

public class WordsmithWordScorer implements WordScorer {

	/**
	 * Example: "jazz" scores 7+1+10+10 = 28. Characters matched by no case, such as uppercase
	 * letters, add 0.
	 */
	public int scoreWord(String word) {
		int score = 0;
		int len = word.length();
		for(int i=0; i<len; i++) {
        	char letter = word.charAt(i);
			switch(letter) {
			case 'a':
			case 'e':
			case 'i':
			case 'o':
			case 'r':
			case 's':
			case 't':
			case 'u':
				score++;
				break;
				
			case 'b':
			case 'c':
			case 'p':
			case 'w':
				score+=4;
				break;

			case 'g':
			case 'h':
			case 'y':
				score+=3;
				break;

			case 'f':
			case 'v':
				score+=5;
				break;

			case 'd':
				score+=2;
				break;
				
			case 'j':
				score+=7;
				break;

			case 'k':
				score+=6;
				break;

			case 'q':
			case 'z':
				score+=10;
				break;
				
			case 'x':
				score+=7;
				break;
			
			case 'l':
			case 'm':
			case 'n':
				score+=2;
				break;
			}
		}
		return score;
	}
	/**
	 * Returns 2, while the other two scorers return 1.
	 */
	public int getFirstPlayMultiplier() {
		return 2;
	}
}
