/*
 * MakeDawg: builds the word graphs (minimized DAWGs) that com.quatalio.dawg.JavaDawg reads.
 *
 * Usage: java tools/MakeDawg.java <outDir>      (Java source launcher, no dependencies)
 *
 * For each Debian word list below it writes into <outDir>/raw/:
 *   <name>_super_raw  an ObjectOutputStream-serialized int[]   (supers)
 *   <name>_words_raw  an ObjectOutputStream-serialized int[][] (nodes)
 * and, for the wwf list, the text form JavaDawg.Initialize parses:
 *   newsuper.txt  one super per line
 *   newwords.txt  one line per node, child node numbers separated by spaces ("0" if none)
 *
 * Format: only lines made of a..z are kept. Node 0 is the root and has a child for every one of
 * the 26 letters (a childless, non-word node for a letter no word starts with). supers[n] has bit
 * (c - 'a') set for each child letter c and bit 28 set when a word ends at n; nodes[n] lists the
 * child node numbers in letter order. Equal sub-graphs are shared, and the program exits non-zero
 * if a graph has more nodes than DawgMetadata allocates for its games.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Pattern;

public class MakeDawg {

	/**
	 * Bit 28 sits above the 26 letter bits 0..25, so the end-of-word flag never collides with a
	 * letter.
	 */
	static final int FULL_WORD = 1 << 28;
	static final Pattern WORD = Pattern.compile("[a-z]+");

	/** name, source word list, node limit (DawgMetadata's DAWG_LINES_* for the list's games). */
	static final Object[][] LISTS = {
		{ "wwf", "/usr/share/dict/american-english", 52959 },           // DAWG_LINES_WWF
		{ "wfus", "/usr/share/dict/american-english-large", 54845 },    // DAWG_LINES_WF_US
		{ "wfintl", "/usr/share/dict/british-english-large", 77808 },   // DAWG_LINES_WF_INTL
		{ "yawl", "/usr/share/dict/british-english", 75488 },           // DAWG_LINES_YAWL
	};

	// The graph being built: node n has supers.get(n) and children kids.get(n).
	final List<Integer> supers = new ArrayList<>();
	final List<int[]> kids = new ArrayList<>();
	/**
	 * Children are numbered before their parent, so equal sub-graphs already have equal child
	 * numbers; equal keys therefore mean equal sub-graphs, which then share one node.
	 */
	final Map<String, Integer> ids = new HashMap<>();   // "super:children" -> node, for sharing
	final List<String> words;

	MakeDawg(List<String> sortedWords) {
		words = sortedWords;
		// The root is built last but must keep number 0, so a placeholder reserves the slot and
		// every built node gets a number from 1 up.
		supers.add(0);   // node 0 is reserved for the root
		kids.add(null);
		int[] rootKids = new int[26];
		int lo = 0;
		for (char c = 'a'; c <= 'z'; c++) {
			// Words are sorted and all have at least one letter, so each letter's words form one
			// run starting at lo.
			int hi = groupEnd(lo, words.size(), 0, c);
			// A letter with no words gives key "0:[]", so all such letters share one node.
			rootKids[c - 'a'] = build(lo, hi, 1);   // an empty range gives the childless node
			lo = hi;
		}
		// The root claims all 26 letters, including those with no words, matching the fixed
		// 26-entry child array.
		supers.set(0, (1 << 26) - 1);
		kids.set(0, rootKids);
	}

	/** End of the run of words from lo (before hi) whose letter at depth is c. */
	int groupEnd(int lo, int hi, int depth, char c) {
		while (lo < hi && words.get(lo).charAt(depth) == c) lo++;
		return lo;
	}

	/** Node for words[lo, hi), which share their first depth letters; returns its number. */
	int build(int lo, int hi, int depth) {
		int sup = 0;
		// Words in words[lo, hi) all have at least depth letters, so any word longer than depth
		// has a letter at that index and charAt(depth) below cannot fail.
		if (lo < hi && words.get(lo).length() == depth) {   // sorted, so the prefix comes first
			sup |= FULL_WORD;
			lo++;
		}
		List<Integer> children = new ArrayList<>();
		while (lo < hi) {
			char c = words.get(lo).charAt(depth);
			int end = groupEnd(lo, hi, depth, c);
			// Runs come in ascending letter order, so the child list lines up with the set bits
			// from low to high.
			sup |= 1 << (c - 'a');
			children.add(build(lo, end, depth + 1));
			lo = end;
		}
		int[] ch = children.stream().mapToInt(Integer::intValue).toArray();
		// For example, a word end with no children gives "268435456:[]".
		String key = sup + ":" + Arrays.toString(ch);
		Integer id = ids.get(key);
		if (id == null) {
			// Numbers follow creation order, so a node's children always have smaller numbers than
			// the node itself.
			id = supers.size();
			ids.put(key, id);
			supers.add(sup);
			kids.add(ch);
		}
		return id;
	}

	static List<String> readWords(String file) throws IOException {
		TreeSet<String> set = new TreeSet<>();
		for (String line : Files.readAllLines(Path.of(file), StandardCharsets.UTF_8))
			if (WORD.matcher(line).matches()) set.add(line);
		return new ArrayList<>(set);
	}

	static void writeObject(Path file, Object value) throws IOException {
		try (ObjectOutputStream out = new ObjectOutputStream(
				new BufferedOutputStream(Files.newOutputStream(file)))) {
			out.writeObject(value);
		}
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 1) {
			System.err.println("usage: java tools/MakeDawg.java <outDir>");
			System.exit(2);
		}
		Path raw = Path.of(args[0], "raw");
		Files.createDirectories(raw);
		boolean failed = false;
		for (Object[] list : LISTS) {
			String name = (String) list[0], source = (String) list[1];
			int limit = (Integer) list[2];
			List<String> words = readWords(source);
			MakeDawg dawg = new MakeDawg(words);
			int[] supers = dawg.supers.stream().mapToInt(Integer::intValue).toArray();
			int[][] nodes = dawg.kids.toArray(new int[0][]);
			System.out.printf("%-7s %7d words %7d nodes (limit %d) from %s%n",
					name, words.size(), nodes.length, limit, source);
			// An oversized graph writes no files, but the remaining lists are still built and
			// checked.
			if (nodes.length > limit) {
				System.err.println("error: " + name + " has more nodes than its limit " + limit);
				failed = true;
				continue;
			}
			writeObject(raw.resolve(name + "_super_raw"), supers);
			writeObject(raw.resolve(name + "_words_raw"), nodes);
			if (name.equals("wwf")) {
				List<String> superLines = new ArrayList<>(), wordLines = new ArrayList<>();
				for (int n = 0; n < nodes.length; n++) {
					superLines.add(Integer.toString(supers[n]));
					StringJoiner line = new StringJoiner(" ");
					for (int child : nodes[n]) line.add(Integer.toString(child));
					// Node 0 is never anyone's child, because build numbers start at 1, so "0" is
					// never mistaken for a real child.
					wordLines.add(nodes[n].length == 0 ? "0" : line.toString());
				}
				Files.write(raw.resolve("newsuper.txt"), superLines);
				Files.write(raw.resolve("newwords.txt"), wordLines);
			}
		}
		// Exit status 1 is reached only after every list has been tried.
		if (failed) System.exit(1);
	}
}
