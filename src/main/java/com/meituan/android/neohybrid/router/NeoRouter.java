/*
 * Declares an empty public class with no members.
 */
package com.meituan.android.neohybrid.router;

public class NeoRouter {
}
