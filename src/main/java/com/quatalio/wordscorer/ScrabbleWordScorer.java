/*
 * Gives a word a score by adding a fixed point value for each lowercase letter. It also reports a
 * first-play multiplier of 1 through the WordScorer interface. Neither method reads or writes a
 * field, so one instance can serve every caller at once.
 */
package com.quatalio.wordscorer;

public class ScrabbleWordScorer implements WordScorer {

	/**
	 * Sums a fixed value per letter. Only lowercase 'a' to 'z' score, so any other character adds
	 * 0. An empty word scores 0 and a null word throws. Example: "quiz" scores 10 + 1 + 1 + 10 = 22.
	 */
	public int scoreWord(String word) {
		int score = 0;
		// The length is read once before the loop, and this call is where a null word fails.
		int len = word.length();
        for(int i=0; i<len; i++) {
        	char letter = word.charAt(i);
			// Letters that share a value still have a case each. For example, "jazz" adds 8 + 1 +
			// 10 + 10 = 29.
			switch(letter) {
				case 'a':
					score++;
					break;
				case 'b':
					score+=3;
					break;
				case 'c':
					score+=3;
					break;
				case 'd':
					score+=2;
					break;
				case 'e':
					score++;
					break;
				case 'f':
					score+=4;
					break;
				case 'g':
					score+=2;
					break;
				case 'h':
					score+=4;
					break;
				case 'i':
					score++;
					break;
				case 'j':
					score+=8;
					break;
				case 'k':
					score+=5;
					break;
				case 'l':
					score++;
					break;
				case 'm':
					score+=3;
					break;
				case 'n':
					score++;
					break;
				case 'o':
					score++;
					break;
				case 'p':
					score+=3;
					break;
				case 'q':
					score+=10;
					break;
				case 'r':
					score++;
					break;
				case 's':
					score++;
					break;
				case 't':
					score++;
					break;
				case 'u':
					score++;
					break;
				case 'v':
					score+=4;
					break;
				case 'w':
					score+=4;
					break;
				case 'x':
					score+=8;
					break;
				case 'y':
					score+=4;
					break;
				case 'z':
					score+=10;
					break;
        	}
        }
		return score;
	}
	/**
	 * Returning 1 leaves the first play's score unchanged.
	 */
	public int getFirstPlayMultiplier() {
		return 1;
	}
}
