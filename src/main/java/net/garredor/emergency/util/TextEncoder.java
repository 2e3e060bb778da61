package net.garredor.emergency.util;

/**
 * Writes a text with each character outside ASCII as a backslash-u escape of its four hex
 * digits, which a JSON reader reads back as the same character.
 */
public class TextEncoder {

	private final String text;

	public TextEncoder(String text) {
		this.text = text;
	}

	public String encode() {
		StringBuilder out = new StringBuilder();
		// The loop walks UTF-16 units, so a character outside the basic plane becomes two escapes,
		// one per surrogate.
		for (char c : text.toCharArray()) {
			if (c < 128) {
				out.append(c);
			} else {
				out.append(String.format("\\u%04x", (int) c));
			}
		}
		return out.toString();
	}
}
