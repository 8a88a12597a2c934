/*
 * A static block builds the letter map once, and then convert walks the text one char at a time.
 * For each letter in the table, it asks neighbour for the nearest letter on each side and picks a
 * form index from whether the two can join. Entry length carries the joining class: 5 joins both
 * sides, 3 joins only the previous letter, 2 joins neither.
 */
package com.quavilin.text;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns Persian and Arabic letters into their contextual presentation forms, so text shows
 * joined where the screen does not shape it.
 * <p>
 * Each letter is swapped for its isolated, final, initial or medial form (Unicode Arabic
 * Presentation Forms-A and -B), and lam followed by alef becomes one ligature. The text stays in
 * logical order; everything that is not a letter in the table passes unchanged.
 * </p>
 */
public class TextConverter {

	/**
	 * One entry per letter: the letter, then its isolated, final, initial and medial forms.
	 * Right-joining letters list only isolated and final forms; non-joining ones only isolated.
	 */
	private static final String[] LETTERS = {
			"\u0621\uFE80", // hamza
			"\u0622\uFE81\uFE82", "\u0623\uFE83\uFE84", "\u0624\uFE85\uFE86",
			"\u0625\uFE87\uFE88", "\u0626\uFE89\uFE8A\uFE8B\uFE8C", "\u0627\uFE8D\uFE8E",
			"\u0628\uFE8F\uFE90\uFE91\uFE92", "\u0629\uFE93\uFE94",
			"\u062A\uFE95\uFE96\uFE97\uFE98", "\u062B\uFE99\uFE9A\uFE9B\uFE9C",
			"\u062C\uFE9D\uFE9E\uFE9F\uFEA0", "\u062D\uFEA1\uFEA2\uFEA3\uFEA4",
			"\u062E\uFEA5\uFEA6\uFEA7\uFEA8", "\u062F\uFEA9\uFEAA", "\u0630\uFEAB\uFEAC",
			"\u0631\uFEAD\uFEAE", "\u0632\uFEAF\uFEB0",
			"\u0633\uFEB1\uFEB2\uFEB3\uFEB4", "\u0634\uFEB5\uFEB6\uFEB7\uFEB8",
			"\u0635\uFEB9\uFEBA\uFEBB\uFEBC", "\u0636\uFEBD\uFEBE\uFEBF\uFEC0",
			"\u0637\uFEC1\uFEC2\uFEC3\uFEC4", "\u0638\uFEC5\uFEC6\uFEC7\uFEC8",
			"\u0639\uFEC9\uFECA\uFECB\uFECC", "\u063A\uFECD\uFECE\uFECF\uFED0",
			"\u0640\u0640\u0640\u0640\u0640", // tatweel: joins both sides, has no forms
			"\u0641\uFED1\uFED2\uFED3\uFED4", "\u0642\uFED5\uFED6\uFED7\uFED8",
			"\u0643\uFED9\uFEDA\uFEDB\uFEDC", "\u0644\uFEDD\uFEDE\uFEDF\uFEE0",
			"\u0645\uFEE1\uFEE2\uFEE3\uFEE4", "\u0646\uFEE5\uFEE6\uFEE7\uFEE8",
			"\u0647\uFEE9\uFEEA\uFEEB\uFEEC", "\u0648\uFEED\uFEEE",
			"\u0649\uFEEF\uFEF0\uFBE8\uFBE9", "\u064A\uFEF1\uFEF2\uFEF3\uFEF4",
			// Persian letters, from Presentation Forms-A
			"\u067E\uFB56\uFB57\uFB58\uFB59", // peh
			"\u0686\uFB7A\uFB7B\uFB7C\uFB7D", // tcheh
			"\u0698\uFB8A\uFB8B", // jeh
			"\u06A9\uFB8E\uFB8F\uFB90\uFB91", // keheh
			"\u06AF\uFB92\uFB93\uFB94\uFB95", // gaf
			"\u06CC\uFBFC\uFBFD\uFBFE\uFBFF", // farsi yeh
	};

	/** Table entry of each letter, keyed by the letter. */
	private static final Map<Character, String> FORMS = new HashMap<Character, String>();

	static {
		// Entries are keyed by their first char, the base letter. If a base letter appeared twice,
		// the later entry would win.
		for (String letter : LETTERS) {
			FORMS.put(letter.charAt(0), letter);
		}
	}

	private static final char LAM = '\u0644';

	/** Alefs that form a ligature after lam, and the isolated ligature of each (final is +1). */
	private static final String ALEFS = "\u0622\u0623\u0625\u0627";
	private static final String LAM_ALEFS = "\uFEF5\uFEF7\uFEF9\uFEFB";

	/**
	 * Returns the text with its Persian and Arabic letters in their contextual presentation
	 * forms, or null for null.
	 */
	public static String convert(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			String forms = FORMS.get(c);
			if (forms == null) {
				// Chars outside the table, marks included, are copied as they are. No joining
				// state is carried between steps, because each letter looks up its own neighbours.
				out.append(c);
				continue;
			}
			String prev = neighbour(text, i, -1);
			// A letter joins backwards only when it has a final form and the previous letter is
			// dual-joining. Example: a dual-joining letter followed by a right-joining one; the
			// second sees a 5-char entry before it, so index 2 picks its final form.
			boolean joinsPrev = forms.length() > 2 && prev != null && prev.length() == 5;
			// Only the very next char is tested, with no skipping, so a mark between lam and alef
			// leaves them as two letters.
			int alef = c == LAM && i + 1 < text.length() ? ALEFS.indexOf(text.charAt(i + 1)) : -1;
			if (alef >= 0) {
				// joinsPrev was worked out for the lam, so the ligature takes its final form after
				// a dual-joining letter. The i++ consumes the alef.
				out.append((char) (LAM_ALEFS.charAt(alef) + (joinsPrev ? 1 : 0)));
				i++;
				continue;
			}
			String next = neighbour(text, i, 1);
			// Joining forwards needs this letter to be dual-joining and the next letter to have a
			// final form.
			boolean joinsNext = forms.length() == 5 && next != null && next.length() > 2;
			// Indexes into the entry are 1 isolated, 2 final, 3 initial, 4 medial. A 3-char entry
			// never gets joinsNext, so it never asks for 3 or 4. A 2-char entry never gets
			// joinsPrev, so it always uses 1.
			int form = joinsNext ? (joinsPrev ? 4 : 3) : (joinsPrev ? 2 : 1);
			out.append(forms.charAt(form));
		}
		return out.toString();
	}

	/**
	 * Returns the table entry of the nearest character before (step -1) or after (step 1)
	 * position i, skipping transparent marks; null if that character is not a letter.
	 */
	private static String neighbour(String text, int i, int step) {
		// The loop walks outward from i and stops at the first char that is not a mark. Running
		// off either end gives null, so the text edges act like non-letters.
		for (i += step; i >= 0 && i < text.length(); i += step) {
			char c = text.charAt(i);
			// Only the chars in these two ranges are skipped. A space, digit or Latin letter stops
			// the walk, and its missing entry gives null, which breaks the join.
			if (!(c >= '\u064B' && c <= '\u0652' || c == '\u0670')) {
				return FORMS.get(c);
			}
		}
		return null;
	}
}
