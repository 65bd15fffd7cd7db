/*
 * Holds a letter graph as two parallel arrays and answers word queries on it. supers[n] is a bit
 * set of the letters that can follow node n, with the bit index equal to the letter index, plus
 * bit 28 when the path to n spells a full word. nodes[n] lists the child node numbers in the order
 * of those set bits, and nodes[0] serves as the table of start nodes for each first letter. The
 * constructor sizes the arrays from a DawgMetadata, and one of the two loaders must then fill
 * them. The queries walk the graph to check one word, to expand '?' wildcards, or to collect every
 * word that can be spelled from a rack of letters.
 */
package com.quatalio.dawg;

import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class JavaDawg {

	/**
	 * Character code of 'a'; subtracting it turns 'a'..'z' into letter indexes 0..25, which are
	 * also their bit positions in a super.
	 */
	public static final int OFFSET = 97;

	/**
	 * Bit position of the full-word flag, just above the letter and symbol indexes 0..27;
	 * DawgMetadata checks that its character map has this many entries.
	 */
	public static final int FULL_WORD = 28;

	/*
	 * Instance variables here
	 */

	int fullWordBit;				// holds the bit that stores "full word" or not. Set in the constructor.
	int[] translatorChars;
	// dictionary data here
	int[] supers;
	/**
	 * nodes[n][k] is the node reached through the k-th set letter bit of supers[n], counting from
	 * bit 0 upward.
	 */
	int[][] nodes;
	/**
	 * Alias of nodes[0], set only by the two loaders: indexed by a first letter's index, it gives
	 * that letter's start node.
	 */
	int[] firstNodes;

	/*
	 * Private static stuff used in bitcounting
	 */

	static byte[] bitcounts;

	// these bitmasks are used to strip everything in a number after the specified index
	static int[] bitmasks = { 0x00000001, 0x00000003,
		0x00000007, 0x0000000f, 0x0000001f, 0x0000003f,
		0x0000007f, 0x000000ff, 0x000001ff, 0x000003ff,
		0x000007ff, 0x00000fff, 0x00001fff, 0x00003fff,
		0x00007fff, 0x0000ffff, 0x0001ffff, 0x0003ffff,
		0x0007ffff, 0x000fffff, 0x001fffff, 0x003fffff,
		0x007fffff, 0x00ffffff, 0x01ffffff, 0x03ffffff,
		0x07ffffff, 0x0fffffff, 0x1fffffff, 0x3fffffff,
		0x7fffffff};


	/*
	 * Constructor here
	 */
	public JavaDawg(DawgMetadata metadataIn) {
		// Turns the bit number into its mask, 1 << 28, for containsWord's final test.
		fullWordBit = 1 << metadataIn.getFullWordBit();
		translatorChars = metadataIn.getTranslatorChars();
		// Sized from the metadata so the text loader can fill them line by line; the serialized
		// loaders replace both arrays outright.
		supers = new int[metadataIn.getDawgLines()];
		nodes = new int[metadataIn.getDawgLines()][];
	}

	public boolean isInitialized() {
		return initialized;
	}

	public int getSuperAt(int line) {
		return supers[line];
	}

	public int getNodeAt(int line, int position) {
		return nodes[line][position];
	}

	public int[] getSupers() {
		return supers;
	}

	public int[][] getNodes() {
		return nodes;
	}

	/**
	 * Reads a serialized int[] of supers and an int[][] of child lists from two raw resources,
	 * then sets firstNodes and the shared bitcount table. On an I/O or class-loading failure the
	 * trace is printed, initialized stays false, and supers may already hold the new array.
	 */
	public void initializeFromResources(Resources resources, int superResource, 
			int wordsResource) {

		try {
			InputStream fis =  resources.openRawResource(superResource);
			ObjectInputStream in = new ObjectInputStream(fis);

			supers = (int[]) in.readObject();

			in.close();

			fis =  resources.openRawResource(wordsResource);
			in = new ObjectInputStream(fis);

			nodes = (int[][]) in.readObject();

			in.close();

			firstNodes = nodes[0];
			initializeBitcounts();

			initialized = true;

		}catch(IOException ex){
			ex.printStackTrace();
		}catch(ClassNotFoundException ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Returns every dictionary word that can be spelled with the given letters, using each letter
	 * no more often than it appears. A null or empty input, or any character outside a-z after
	 * lowercasing, gives null. It counts each letter, then starts one depth-first walk per
	 * distinct letter from that letter's start node; with "tac", walks start at 't', 'a' and 'c'.
	 */
	public List<String> findForString(String lettersIn) {
		if (lettersIn == null || lettersIn.length() == 0)
			return null;

		String s = lettersIn.toLowerCase();

		HashMap<Character, Integer> frequencies = new HashMap<Character, Integer>();

		char[] letters = s.toCharArray();

		int i;

		for (i = 0; i < letters.length; i++) {

			char letter = letters[i];

			if (letter > 122 || letter < 97)
				return null;

			if (frequencies.containsKey(letter))
			{
				frequencies.put(letter, frequencies.get(letter) + 1);
			}
			else
				frequencies.put(letter, 1);

		}

		List<String> result = new ArrayList<String>();

		// start the exploration
		int startCharsLen = frequencies.keySet().size();
		// These are the distinct letters in the HashMap's iteration order, so the result order
		// follows that order rather than the input order.
		Character[] startChars = new Character[startCharsLen];
		frequencies.keySet().toArray(startChars);
		
		for (i = 0; i < startCharsLen; i++) {
			
			Character starter = startChars[i];

			int firstInt = starter - JavaDawg.OFFSET;
			int firstLine = getNodeAt(0, firstInt);

			String soFarStart = starter.toString();

			findRecursively(soFarStart, firstLine, result, frequencies);

		}

		return result;

	}

	/**
	 * Adds soFar when its node is flagged as a full word, then descends into each child letter
	 * that still has unused copies in the rack.
	 */
	private void findRecursively(String soFar, int currentLine,
			List<String> resultList, HashMap<Character, Integer> frequenciesIn) {

		int superHere = this.getSuperAt(currentLine);

		if ((superHere & (1 << JavaDawg.FULL_WORD)) != 0)
			resultList.add(soFar);

		// j is the child slot: it advances for every set letter bit, whether taken or not, so it
		// stays aligned with nodes[currentLine].
		int j = 0;

		for (char i = 97; i <= 122; i++) {

			int charIndex = i - JavaDawg.OFFSET;

			if ((superHere & (1 << charIndex)) != 0) {

				if (frequenciesIn.containsKey(i)) {
					int freq = frequenciesIn.get(i);
					int freqSoFar = JavaDawg.frequencyInWord(soFar, i);
					
					// Example: rack "aab" gives a=2 and b=1. At soFar "ab", 'a' is used once, so 2
					// > 1 allows a second 'a', while 'b' (1 > 1) is refused.
					if (freq > freqSoFar) {

						int newLine = getNodeAt(currentLine, j);
						String newSoFar = soFar + i;

						findRecursively(newSoFar, newLine, resultList,
								frequenciesIn);
					}

				}

				j++;
			}

		}

	}

	/**
	 * Counts occurrences by scanning the whole string, so findRecursively rescans soFar for each
	 * candidate letter.
	 */
	public static int frequencyInWord(String wordIn, char letter) {
		
		int result = 0;
		
		for (int i = 0; i < wordIn.length(); i++)
			if (wordIn.charAt(i) == letter)
				result++;
		
		return result;
		
	}

	/**
	 * Collects every word of exactly the pattern's length in which each '?' matches any letter a-z
	 * and each other character matches itself. The pattern must be non-empty, and its first
	 * character must be '?' or a lowercase letter, because it indexes nodes[0]. Example: "c?t"
	 * yields whichever of cat, cot and cut the graph holds.
	 */
	public void containsWordWithWildcard(String word, List<String> resultList) {

		Character starter = word.charAt(0);

		if (starter == '?') {

			for (char i = 97; i <= 122; i++) {
				int firstInt = i - JavaDawg.OFFSET;
				int firstLine = getNodeAt(0, firstInt);

				String soFarStart = "" + i;

				String lettersLeft = word.substring(1);

				containsWordRecursively(soFarStart, firstLine,
						resultList, lettersLeft);
			}

			return;
		}

		int firstInt = starter - JavaDawg.OFFSET;
		int firstLine = getNodeAt(0, firstInt);

		String soFarStart = starter.toString();

		String lettersLeft = word.substring(1);

		containsWordRecursively(soFarStart, firstLine, resultList,
				lettersLeft);

	}

	/**
	 * Consumes one pattern character per level, and adds a word only when the pattern is used up
	 * at a full-word node, so longer words sharing the prefix are never added.
	 */
	private void containsWordRecursively(String soFar, int currentLine,
			List<String> resultList, String lettersLeft) {

		int superHere = this.getSuperAt(currentLine);

		if ((superHere & (1 << JavaDawg.FULL_WORD)) != 0 && lettersLeft.length() == 0) {
			resultList.add(soFar);
			return;

		} else if (lettersLeft.length() == 0) {
			return;
		}

		char letter0 = lettersLeft.charAt(0);

		// Same slot counter as in findRecursively: it must also advance for set bits that do not
		// match.
		int j = 0;

		for (char i = 97; i <= 122; i++) {

			int charIndex = i - JavaDawg.OFFSET;

			if ((superHere & (1 << charIndex)) != 0) {

				if (letter0 == i || letter0 == '?') {

					int newLine = getNodeAt(currentLine, j);
					String newSoFar = soFar + i;

					containsWordRecursively(newSoFar, newLine,
							resultList, lettersLeft.substring(1));
				}

				j++;
			}
		}

	}

	/**
	 * Works like the plain wildcard search, but a '?' may only become a letter from
	 * validWildcardLetters. When lastVowelIndex is 0 or more, a '?' also may not become a vowel at
	 * any position past that index. A leading '?' only checks the set, since position 0 can never
	 * exceed a non-negative lastVowelIndex.
	 */
	public void containsWordWithWildcard(String word, Set<Character> validWildcardLetters,
			int lastVowelIndex, List<String> resultList) {

		Character starter = word.charAt(0);

		if (starter == '?') {

			for (char i = 97; i <= 122; i++) {

				if (!validWildcardLetters.contains(i)) continue;

				int firstInt = i - JavaDawg.OFFSET;
				int firstLine = getNodeAt(0, firstInt);

				String soFarStart = "" + i;

				String lettersLeft = word.substring(1);

				containsWordRecursively(soFarStart, validWildcardLetters, lastVowelIndex,
						firstLine, resultList, lettersLeft);
			}

			return;
		}

		int firstInt = starter - JavaDawg.OFFSET;
		int firstLine = getNodeAt(0, firstInt);

		String soFarStart = starter.toString();

		String lettersLeft = word.substring(1);

		containsWordRecursively(soFarStart, validWildcardLetters, lastVowelIndex,
				firstLine, resultList, lettersLeft);

	}

	/**
	 * currentIndex is the position the letter would take in the word. Example: lastVowelIndex 2
	 * lets 'e' fill position 2 but not position 3, while consonants in the set pass anywhere. A
	 * negative lastVowelIndex turns the vowel rule off.
	 */
	private boolean isLetterValidHere(char c, Set<Character> validWildcardLetters,
			int lastVowelIndex, int currentIndex) {

		boolean charIsValid = validWildcardLetters.contains(c);

		if (!charIsValid || lastVowelIndex < 0) return charIsValid;
		
		// vowels are not allowed past the last vowel position
		if (c == 'a' || c == 'e' || c == 'i' || c == 'o' || c == 'u') {
			
			if (currentIndex > lastVowelIndex)
				return false;
		}

		return true;
	}

	private void containsWordRecursively(String soFar, Set<Character> validWildcardLetters,
			int lastVowelIndex, int currentLine, List<String> resultList, String lettersLeft) {

		int superHere = this.getSuperAt(currentLine);

		if ((superHere & (1 << JavaDawg.FULL_WORD)) != 0 && lettersLeft.length() == 0) {
			resultList.add(soFar);
			return;

		} else if (lettersLeft.length() == 0) {
			return;
		}

		char letter0 = lettersLeft.charAt(0);

		int j = 0;

		for (char i = 97; i <= 122; i++) {

			int charIndex = i - JavaDawg.OFFSET;

			if ((superHere & (1 << charIndex)) != 0) {

				// Explicit pattern letters bypass the set and vowel checks; only '?' positions are
				// restricted.
				if (letter0 == i || (letter0 == '?' && 
						isLetterValidHere(i, validWildcardLetters, lastVowelIndex, soFar.length())
						)) {

					int newLine = getNodeAt(currentLine, j);
					String newSoFar = soFar + i;

					containsWordRecursively(newSoFar, validWildcardLetters, lastVowelIndex,
							newLine, resultList, lettersLeft.substring(1));
				}

				j++;
			}
		}

	}


	/**
	 * Set to true only at the end of a successful load; containsWord needs firstNodes and
	 * bitcounts, which only the loaders set.
	 */
	private boolean initialized = false;

	/**
	 * Checks one word exactly, and expects a loaded graph and a non-empty word whose characters
	 * are all mapped by translatorChars. The first letter goes straight to its start node without
	 * a super test. Example: a super with bits 0, 2 and 4 (a, c, e) searched for 'e' keeps all
	 * three bits under bitmasks[4], giving a count of 3 and so slot 2.
	 */
	public boolean containsWord(String wordIn) {
		/*
		 * Walk the supers array letter by letter. The child node index is the
		 * number of set letter bits up to and including the current letter.
		 */

		int length = wordIn.length();
		int letNum = translatorChars[wordIn.charAt(0)];
		int nodePosition = firstNodes[letNum];

		int superHere = supers[nodePosition];

		for (int i = 1; i < length; i++) {

			int letterHere = translatorChars[wordIn.charAt(i)];

			// A missing letter bit ends the walk early with false.
			if ((superHere & (1 << letterHere)) == 0) return false;

			int newInt = (superHere & bitmasks[letterHere]);
			int count = fastBitcount(newInt) - 1;

			nodePosition = nodes[nodePosition][count];
			superHere = supers[nodePosition];
		}

		// Only the node reached by the last letter decides the result, so a word that is just a
		// prefix of longer words gives false.
		return (superHere & fullWordBit) != 0;
	}

	/**
	 * Builds a 65536-entry table of bit counts, one per 16-bit value. It is static, so all
	 * instances share it, and each load rebuilds it.
	 */
	private static void initializeBitcounts() {

		bitcounts = new byte[65536];

		for (int i = 0; i < 65536; i++) {
			bitcounts[i] = sparseBitcount(i);
		}

	}

	private static int fastBitcount(int testThis) {

		// Adds the counts of the low and high 16-bit halves; masking after the shift keeps the
		// sign bits of a negative input out of the index.
		return bitcounts[testThis  & 0xffff] + bitcounts[(testThis >> 16) & 0xffff];

	}

	private static byte sparseBitcount(int testThis) {

		byte count = 0;

		// Each step clears the lowest set bit, so the loop runs once per set bit; 0b1010 takes two
		// steps.
		while (testThis !=0 ) {
			count++;
			testThis &= testThis - 1;
		}

		return count;

	}

	/**
	 * Loads the serialized .raw pair only when both exist; otherwise reads text files with one
	 * super per line and space-separated child lines. On a read failure the error is only
	 * printed and initialized stays false.
	 */
	public void Initialize(String folder) {

		String dictSuperBinary = folder + File.separator + "newsuper.raw";
		String dictWordsBinary = folder + File.separator + "newwords.raw";

		File f1 = new File(dictSuperBinary);
		File f2 = new File(dictWordsBinary);

		if (f1.exists() && f2.exists()) {

			System.out.println("Loading binary dictionary files...");

			try {
				FileInputStream fis = new FileInputStream(dictSuperBinary);
				ObjectInputStream in = new ObjectInputStream(fis);

				supers = (int[]) in.readObject();

				in.close();

				fis = new FileInputStream(dictWordsBinary);
				in = new ObjectInputStream(fis);

				nodes = (int[][]) in.readObject();

				in.close();
			}catch(IOException ex){
				ex.printStackTrace();
				return;
			}catch(ClassNotFoundException ex){
				ex.printStackTrace();
				return;
			}

		} else {

			// The text fallback writes into the arrays sized in the constructor, so a file with
			// more lines than the metadata's dawgLines throws. The catch below prints that error
			// and returns with initialized still false.
			String dictSuper = folder + File.separator + "newsuper.png";
			String dictWords = folder + File.separator + "newwords.png";

			int lineCountA = 0;

			try{
				FileInputStream fstream = new FileInputStream(dictSuper);
				// Get the object of DataInputStream
				DataInputStream in = new DataInputStream(fstream);
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				String line;
				//Read File Line By Line
				while ((line = br.readLine()) != null) {
					int number = Integer.parseInt(line);
					supers[lineCountA] = number;
					lineCountA++;			
				}
				//Close the input stream
				in.close();
			}catch (Exception e){//Catch exception if any
				System.err.println("Error: " + e.getMessage());
				return;
			}


			lineCountA = 0;

			try{
				FileInputStream fstream = new FileInputStream(dictWords);
				// Get the object of DataInputStream
				DataInputStream in = new DataInputStream(fstream);
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				String line;
				//Read File Line By Line
				while ((line = br.readLine()) != null) {

					// Each line lists one node's child numbers separated by single spaces, stored
					// in file order. That order must follow the node's set-bit order for the walks
					// to pick the right child.
					String singleNums[] = line.split(" ");

					int numCount = singleNums.length;
					nodes[lineCountA] = new int[numCount];

					for (int v = 0; v < numCount; v++) {
						int number = Integer.parseInt(singleNums[v]);
						nodes[lineCountA][v] = number;
					}

					lineCountA++;

				}
				//Close the input stream
				in.close();
			}catch (Exception e){//Catch exception if any
				System.err.println("Error: " + e.getMessage());
				return;
			}

		}

		// Reached only when the chosen path loaded both arrays; the early returns above skip this,
		// so initialized stays false.
		firstNodes = nodes[0];

		initializeBitcounts();

		initialized = true;

	}

}
