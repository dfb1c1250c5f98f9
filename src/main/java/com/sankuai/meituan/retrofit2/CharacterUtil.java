/*
 * Scans the range [startIndex, endIndex) of a string for one character or for any character from a
 * set, returning endIndex rather than -1 when nothing matches.
 */
package com.sankuai.meituan.retrofit2;

final class CharacterUtil {
    public CharacterUtil() {
    }

    public static int indexOfChar(final String str, int startIndex, final int endIndex, final char chr) {
        for (int i = startIndex; i < endIndex; i++) {
            if (str.charAt(i) == chr)
                return i;
        }
        return endIndex;
    }

    public static int indexOfAny(final String str, int startIndex, final int endIndex, final String chars) {
        for (int i = startIndex; i < endIndex; i++) {
            if (chars.indexOf(str.charAt(i)) != -1)
                return i;
        }
        return endIndex;
    }
}
