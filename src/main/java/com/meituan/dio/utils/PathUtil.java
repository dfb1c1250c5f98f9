/*
 * Manipulates paths as strings with the platform separator and never touches the file system.
 * normalize is the core: it strips trailing separators, collapses repeated ones, and makes a cheap
 * pass to see whether any "." or resolvable ".." segment remains before rewriting the string.
 * getParent and join do simple separator arithmetic, and join and normalize both rely on
 * removeTrailingSeparator.
 */
package com.meituan.dio.utils;

import java.io.File;

public class PathUtil {
    /**
     * Separator patterns are built once from File.separator; with "/" they are "//", "/./", "./",
     * "/.", "/../", "../" and "/..".
     */
    public static final String doubleSeparator;
    public static final String separatorDotSeparator;
    public static final String dotSeparator;
    public static final String separatorDot;
    public static final String separatorDoubleDotSeparator;
    public static final String doubleDotSeparator;
    public static final String separatorDoubleDot;

    public PathUtil() {
    }

    static {
        doubleSeparator = File.separator + File.separator;
        separatorDotSeparator = File.separator + "." + File.separator;
        dotSeparator = "." + File.separator;
        separatorDot = File.separator + ".";
        separatorDoubleDotSeparator = File.separator + ".." + File.separator;
        doubleDotSeparator = ".." + File.separator;
        separatorDoubleDot = File.separator + "..";
    }

    public static String getParent(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            // A single trailing separator is skipped, so "/a/b/" and "/a/b" both give "/a". "/a"
            // gives an empty string, while "a" and "/" give null.
            int end = path.charAt(path.length() - 1) == File.separatorChar ? path.length() - 2 : path.length() - 1;
            if (end < 0) {
                return null;
            } else {
                int index = path.lastIndexOf(File.separatorChar, end);
                return index < 0 ? null : path.substring(0, index);
            }
        }
    }

    public static String normalize(String path) {
        if (path == null) {
            return null;
        } else if (path.isEmpty()) {
            return "";
        } else {
            path = removeTrailingSeparator(path);

            int length;
            // Repeated until none remain, so a run such as "///" shrinks to one separator.
            while (path.contains(doubleSeparator)) {
                path = path.replace(doubleSeparator, File.separator);
            }

            length = path.length();
            int sepIndex = path.indexOf(File.separatorChar);
            if (sepIndex < 0) {
                // A single segment needs no resolving, except that a lone "." becomes empty; ".."
                // is kept.
                return length == 1 && path.charAt(0) == '.' ? "" : path;
            } else {
                // true while the path still consists of leading ".." segments only
                boolean leadingParent = sepIndex == 2 && path.charAt(0) == '.' && path.charAt(1) == '.';
                // A leading "./" is not part of the scan below and is cut off afterwards in both
                // branches.
                int prefixLength = sepIndex == 1 && path.charAt(0) == '.' ? sepIndex + 1 : 0;

                boolean needsNormalize;
                int segmentLength;
                // Scans segment by segment from the first separator. A "." segment, or a ".." that
                // follows anything other than leading ".." segments, means rewriting is needed;
                // otherwise the path is returned almost as is, so "../../a" stays unchanged.
                while (true) {
                    int nextSep = path.indexOf(File.separatorChar, sepIndex + 1);
                    if (nextSep < 0) {
                        needsNormalize = sepIndex == length - 2 && path.charAt(sepIndex + 1) == '.';
                        if (sepIndex == length - 3 && path.charAt(sepIndex + 1) == '.' && path.charAt(sepIndex + 2) == '.') {
                            needsNormalize = !leadingParent;
                        }
                        break;
                    }

                    segmentLength = nextSep - sepIndex;
                    if (segmentLength == 2 && path.charAt(sepIndex + 1) == '.') {
                        needsNormalize = true;
                        break;
                    }

                    if (segmentLength == 3 && path.charAt(sepIndex + 1) == '.' && path.charAt(sepIndex + 2) == '.') {
                        if (!leadingParent) {
                            needsNormalize = true;
                            break;
                        }
                    } else {
                        leadingParent = false;
                    }

                    sepIndex = nextSep;
                }

                if (!needsNormalize) {
                    if (prefixLength != 0) {
                        path = path.substring(prefixLength);
                    }

                    return removeTrailingSeparator(path);
                } else {
                    if (prefixLength > 0) {
                        path = path.substring(prefixLength);
                    }

                    // Worked example: "./a//b/./c/../d/" arrives here as "a/b/./c/../d". Removing
                    // "/./" gives "a/b/c/../d", then the ".." pass drops "c", giving "a/b/d".
                    while (true) {
                        int index = path.indexOf(separatorDotSeparator);
                        if (index < 0) {
                            // Once no "/./" is left, leading "./" and trailing "." segments are
                            // stripped. For a trailing "/." only the dot is cut, and the leftover
                            // separator is removed at the end.
                            while (path.startsWith(dotSeparator)) {
                                path = path.substring(2);
                            }

                            while (path.endsWith(separatorDot)) {
                                path = path.substring(0, path.length() - 1);
                            }

                            if (path.length() == 1 && path.charAt(0) == '.') {
                                return "";
                            }

                            // An initial "../" cannot be resolved, so the search for "/../" starts
                            // after it.
                            index = path.startsWith(doubleDotSeparator) ? 3 : 0;

                            while (true) {
                                index = path.indexOf(separatorDoubleDotSeparator, index);
                                if (index < 0) {
                                    // Resolves trailing "/.." segments one at a time: "/.." alone
                                    // yields the root separator, "/x/a/.." yields "/x", and the
                                    // loop stops when the segment before it is itself "..".
                                    while (path.endsWith(separatorDoubleDot)) {
                                        int end = path.length() - 3;
                                        if (end == 0) {
                                            return File.separator;
                                        }

                                        int parentSep = path.lastIndexOf(File.separatorChar, end - 1);
                                        if (parentSep < 0) {
                                            if (end == 2 && path.charAt(end - 1) == '.' && path.charAt(end - 2) == '.') {
                                                break;
                                            }

                                            path = path.substring(0, path.length() - 3);
                                        } else if (end - parentSep != 3 || path.charAt(end - 1) != '.' || path.charAt(end - 2) != '.') {
                                            path = path.substring(0, parentSep) + path.substring(end + 3);
                                        } else {
                                            break;
                                        }
                                    }

                                    return removeTrailingSeparator(path);
                                }

                                int previous = index - 1;
                                int parentSep = path.lastIndexOf(File.separatorChar, previous);
                                // There is no separator before this "/../". At index 0 the ".." is
                                // dropped at the root ("/../a" gives "/a"); otherwise the single
                                // leading segment and the ".." are both removed ("a/../b" gives
                                // "b").
                                if (parentSep < 0) {
                                    if (index == 0) {
                                        path = path.substring(index + 3);
                                        continue;
                                    }

                                    if (index != 2 || path.charAt(previous) != '.' || path.charAt(index - 2) != '.') {
                                        path = path.substring(index + 4);
                                        index = 0;
                                        continue;
                                    }
                                } else if (index - parentSep != 3 || path.charAt(previous) != '.' || path.charAt(index - 2) != '.') {
                                    path = path.substring(0, parentSep) + path.substring(index + 3);
                                    index = parentSep;
                                    continue;
                                }

                                // The preceding segment is itself "..", so this one cannot be
                                // resolved either and is skipped.
                                index += 3;
                            }
                        }

                        // Removes the "./" of a found "/./", keeping the separator before it, then
                        // searches again.
                        path = path.substring(0, index) + path.substring(index + 2);
                    }
                }
            }
        }
    }

    /**
     * Strips every trailing separator, so a bare separator becomes an empty string.
     */
    private static String removeTrailingSeparator(String path) {
        if (path == null) {
            return null;
        } else {
            while (path.length() > 0 && path.charAt(path.length() - 1) == File.separatorChar) {
                path = path.substring(0, path.length() - 1);
            }

            return path;
        }
    }

    /**
     * Child separators are trimmed, but "." and ".." are not resolved. An empty child returns the
     * trimmed base; an empty base or an absolute child returns the trimmed child; otherwise one
     * separator joins them, so ("/a/", "b/") gives "/a/b".
     */
    public static String join(String base, String child) {
        if (TextUtils.isEmpty(child)) {
            return removeTrailingSeparator(base);
        } else {
            return TextUtils.isEmpty(base) || child.charAt(0) == File.separatorChar ? removeTrailingSeparator(child) : (new StringBuilder(!base.endsWith(File.separator) ? base + File.separator : base)).append(removeTrailingSeparator(child)).toString();
        }
    }
}
