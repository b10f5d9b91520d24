/* Stand-in for the host framework's text helpers. */
package com.nokia.em.poseidon.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TextUtils {
    private static final int DEFAULT_WRAP = 80;
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    private TextUtils() {
    }

    public static boolean isNullOrBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static String textWrap(String text) {
        return textWrap(text, DEFAULT_WRAP);
    }

    /** Breaks each line of the text at spaces so that no line is longer than the width, where it can. */
    public static String textWrap(String text, int width) {
        if (text == null) {
            return null;
        }
        StringBuilder wrapped = new StringBuilder();
        for (String line : text.split("\n", -1)) {
            if (wrapped.length() > 0) {
                wrapped.append('\n');
            }
            int lineLength = 0;
            for (String word : line.split(" ", -1)) {
                if (lineLength > 0 && lineLength + 1 + word.length() > width) {
                    wrapped.append('\n');
                    lineLength = 0;
                } else if (lineLength > 0) {
                    wrapped.append(' ');
                    lineLength++;
                }
                wrapped.append(word);
                lineLength += word.length();
            }
        }
        return wrapped.toString();
    }

    /** The first number in a release name, e.g. "RL70" gives "70" and "FL16A" "16"; "0" when there is none. */
    public static String parseVersionNumber(String version) {
        Matcher number = NUMBER.matcher(version == null ? "" : version);
        return number.find() ? number.group() : "0";
    }
}
