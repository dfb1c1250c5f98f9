/*
 * Declares an empty public class in the constants package.
 */
package com.dianping.codelog.Constants;

public class RegExConstants {
}
