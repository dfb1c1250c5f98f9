/*
 * Empty class with no members, so it holds no state or behaviour.
 */
package com.meituan.longcat.android;

public class Launcher {
}
