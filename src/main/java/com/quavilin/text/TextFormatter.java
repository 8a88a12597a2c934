package com.quavilin.text;

import android.widget.Button;
import android.widget.TextView;

/**
 * This class transforms text characters for Persian text.
 * <p>
 * When enabled, the text is passed through {@link TextConverter} before it is
 * displayed. Use one of the <code>toDisplayText</code> methods to prepare
 * strings for display.
 * </p>
 * 
 */
public class TextFormatter {

	/**
	 * Shared by every overload. When false, each one returns the input as a plain String and never
	 * calls TextConverter.
	 */
	static boolean enabled = true;

	public static String toDisplayText(String text) {
		return enabled ? TextConverter.convert(text) : text;
	}

	public static String toDisplayText(StringBuilder text) {
		String textValue = text.toString();
		return enabled ? TextConverter.convert(textValue) : textValue;
	}

	public static String toDisplayText(TextView text) {
		String textValue = text.getText().toString();
		return enabled ? TextConverter.convert(textValue) : textValue;
	}

	public static String toDisplayText(Button button) {
		String textValue = button.getText().toString();
		return enabled ? TextConverter.convert(textValue) : textValue;
	}

	/**
	 * The input is turned into a String first, so the result is always a String, converted or not.
	 */
	public static CharSequence toDisplayText(CharSequence textSeq) {
		String textValue = textSeq.toString();
		return enabled ? TextConverter.convert(textValue) : textValue;
	}


}
