/*
 * Declares an empty video utility class with no members or behavior.
 */
package com.dianping.util.image;

public class VideoUtils {
}
