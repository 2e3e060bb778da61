/*
 * Small string helpers that strip tags, join tokens, normalize directory paths, pull an integer
 * out of surrounding text and print durations as clock text.
 */
package net.garredor.emergency.util;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Utils for string formatting.
 *
 */
public class TextFormatUtils {

    public static String stripHtmlTags(String msg) {
        // The lazy pattern removes each tag separately, e.g. "<b>hi</b>" becomes "hi"; a lone '<'
        // with no '>' stays.
        return msg.replaceAll("<.+?>", "");
    }

    public static String join(Object[] tokens, CharSequence delimiter) {
        return join(Arrays.asList(tokens), delimiter);
    }

    public static String join(Iterable<? extends Object> tokens, CharSequence delimiter) {
        // Values pass through String.valueOf, so null tokens appear as "null"; a null or empty
        // iterable gives "".
        StringBuilder sb = new StringBuilder();
        if (tokens != null) {
            Iterator<? extends Object> iterator = tokens.iterator();
            if (iterator.hasNext()) {
                sb.append(String.valueOf(iterator.next()));
                while (iterator.hasNext()) {
                    sb.append(delimiter).append(String.valueOf(iterator.next()));
                }
            }
        }
        return sb.toString();
    }

    public static String normalizeDirPath(String path) {
        // A slash is appended and then one doubled slash trimmed: "/a/b" and "/a/b/" both give
        // "/a/b/", and null gives "/".
        String normalPath = (path == null ? "/" : path.trim() + "/");

        return (normalPath.length() > 2 && normalPath.charAt(normalPath.length() - 2) == '/') ? normalPath
                .substring(0, normalPath.length() - 1) : normalPath;
    }

    public static int parseEmbeddedInt(String number) throws NumberFormatException {
        int startPos = 0;
        // Leading and trailing non-digits are skipped, e.g. "No.42!" parses to 42; a minus sign
        // before the digits is dropped with them.
        while (startPos < number.length() && !Character.isDigit(number.charAt(startPos))) {
            startPos++;
        }
        int endPos = number.length();
        while (endPos > 0 && !Character.isDigit(number.charAt(endPos - 1))) {
            endPos--;
        }
        if (endPos <= startPos) {
            throw new NumberFormatException();
        }
        // Non-digits between digits, as in "1a2", make parseInt fail, and a fresh
        // NumberFormatException is thrown.
        try {
            return Integer.parseInt(number.substring(startPos, endPos));
        } catch (NumberFormatException ne) {
            // Ignore
        }
        throw new NumberFormatException();
    }

    public static String formatDuration(long duration) {
        // 3725000 ms gives 3725 s, hour 1, minute 2, second 5, so "01:02:05"; under an hour only
        // minutes and seconds are shown, e.g. 65000 gives "01:05".
        int sec = (int) (duration / 1000);
        int min = sec / 60 % 60;
        int hour = sec / 3600;
        sec = sec % 60;

        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, min, sec);
        } else {
            return String.format("%02d:%02d", min, sec);
        }
    }
}
