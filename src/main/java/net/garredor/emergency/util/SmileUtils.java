/*
 * Builds a table from each smiley's text to its drawable, in field order, and uses it to replace
 * smiley text in a message with pictures, to list picture names for a picker, and to check whether
 * a string is exactly one smiley.
 */
package net.garredor.emergency.util;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import net.garredor.emergency.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The smileys of the chat: each field, named like its picture, holds the text that stands for it
 * in a message.
 */
public class SmileUtils {
	public static final String ee_1 = "[):]";
	public static final String ee_2 = "[:D]";
	public static final String ee_3 = "[;)]";
	public static final String ee_4 = "[:o]";
	public static final String ee_5 = "[:p]";
	public static final String ee_6 = "[:(]";
	public static final String ee_7 = "[:@]";
	public static final String ee_8 = "[:s]";

	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

	/**
	 * Insertion order is kept, so entry n matches field ee_n and picture name ee_n.
	 */
	private static final Map<Pattern, Integer> emoticons = new LinkedHashMap<Pattern, Integer>();

	static {
		addPattern(ee_1, R.drawable.ee_1);
		addPattern(ee_2, R.drawable.ee_2);
		addPattern(ee_3, R.drawable.ee_3);
		addPattern(ee_4, R.drawable.ee_4);
		addPattern(ee_5, R.drawable.ee_5);
		addPattern(ee_6, R.drawable.ee_6);
		addPattern(ee_7, R.drawable.ee_7);
		addPattern(ee_8, R.drawable.ee_8);
	}

	private static void addPattern(String smile, int resource) {
		// Quoting makes brackets, colons and parentheses match literally.
		emoticons.put(Pattern.compile(Pattern.quote(smile)), resource);
	}

	/** The names of the smileys' pictures, then the delete key. */
	public static List<String> names() {
		List<String> names = new ArrayList<String>();
		// Names come from the count, not the map: eight smileys give ee_1 to ee_8, then the delete
		// key.
		for (int i = 1; i <= emoticons.size(); i++) {
			names.add("ee_" + i);
		}
		names.add("delete_expression");
		return names;
	}

	/** The text, with each smiley's text shown as its picture. */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = spannableFactory.newSpannable(text);
		for (Map.Entry<Pattern, Integer> entry : emoticons.entrySet()) {
			Matcher matcher = entry.getKey().matcher(spannable);
			while (matcher.find()) {
				// Exclusive bounds keep text typed next to a smiley out of its span.
				spannable.setSpan(new ImageSpan(context, entry.getValue()), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}

	public static boolean containsKey(String key) {
		for (Pattern pattern : emoticons.keySet()) {
			// matches needs the whole key to be a smiley: "[:D]" is one, "a[:D]" is not.
			if (pattern.matcher(key).matches()) {
				return true;
			}
		}
		return false;
	}
}
