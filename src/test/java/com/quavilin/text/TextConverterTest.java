/*
 * Unit tests that fix how TextConverter shapes Persian and Arabic text. Each case gives letters in
 * logical order and the presentation-form code points expected back. The cases cover position
 * forms, letters that join only on their right, lam-alef ligatures, ZWNJ, diacritics, and text
 * that passes through unchanged. The output keeps the input's order, and its length except where
 * lam and alef merge into one ligature.
 */
package com.quavilin.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Tests for {@link TextConverter}. Expected code points are taken from the Unicode Arabic
 * Presentation Forms-A and -B tables.
 */
public class TextConverterTest {

	@Test
	public void lettersTakeInitialMedialAndFinalForms() {
		// peh initial, farsi yeh medial, tcheh final
		assertEquals("\uFB58\uFBFF\uFB7B", TextConverter.convert("\u067E\u06CC\u0686"));
		// gaf initial, noon medial, beh medial, dal final
		assertEquals("\uFB94\uFEE8\uFE92\uFEAA", TextConverter.convert("\u06AF\u0646\u0628\u062F"));
		// meem initial, seen medial, jeem medial, dal final
		assertEquals("\uFEE3\uFEB4\uFEA0\uFEAA", TextConverter.convert("\u0645\u0633\u062C\u062F"));
		// a lone letter is isolated
		assertEquals("\uFB56", TextConverter.convert("\u067E"));
	}

	@Test
	public void rightJoiningLettersBreakTheJoin() {
		// dal, reh, waw, dal: none joins the next, so all are isolated
		assertEquals("\uFEA9\uFEAD\uFEED\uFEA9", TextConverter.convert("\u062F\u0631\u0648\u062F"));
		// keheh initial, alef final, reh isolated
		assertEquals("\uFB90\uFE8E\uFEAD", TextConverter.convert("\u06A9\u0627\u0631"));
		// hamza joins neither side: beh before it stays isolated
		assertEquals("\uFE8F\uFE80", TextConverter.convert("\u0628\u0621"));
	}

	@Test
	public void lamAlefBecomesOneLigature() {
		// Two code points become one: lam followed by alef, with nothing joining before it, gives
		// the isolated ligature.
		assertEquals("\uFEFB", TextConverter.convert("\u0644\u0627"));
		// seen initial, lam-alef final, meem isolated
		assertEquals("\uFEB3\uFEFC\uFEE1", TextConverter.convert("\u0633\u0644\u0627\u0645"));
		// lam with alef madda, then with hamza above and below
		assertEquals("\uFEF5 \uFEF7 \uFEF9",
				TextConverter.convert("\u0644\u0622 \u0644\u0623 \u0644\u0625"));
	}

	@Test
	public void zwnjBreaksTheJoinAndIsKept() {
		// mi-khaham: meem initial, yeh final, ZWNJ, khah initial, waw final, alef isolated,
		// heh initial, meem final
		assertEquals("\uFEE3\uFBFD\u200C\uFEA7\uFEEE\uFE8D\uFEEB\uFEE2",
				TextConverter.convert("\u0645\u06CC\u200C\u062E\u0648\u0627\u0647\u0645"));
	}

	@Test
	public void marksAreSkippedForJoiningAndKeptInPlace() {
		// beh with kasra still joins heh: beh initial, kasra, heh final
		assertEquals("\uFE91\u0650\uFEEA", TextConverter.convert("\u0628\u0650\u0647"));
	}

	@Test
	public void otherCharactersPassUnchangedAndInOrder() {
		// Latin, digits and <br/> come back exactly as given.
		assertEquals("Hi 12<br/>\uFEB3\uFEFC\uFEE1<br/>x",
				TextConverter.convert("Hi 12<br/>\u0633\u0644\u0627\u0645<br/>x"));
		// markup and Latin between letters break the join
		assertEquals("\uFE8F<br/>\uFE8Fa\uFE8F",
				TextConverter.convert("\u0628<br/>\u0628a\u0628"));
		// Empty input returns empty, and null returns null instead of throwing.
		assertEquals("", TextConverter.convert(""));
		assertNull(TextConverter.convert(null));
	}
}
