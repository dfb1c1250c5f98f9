/*
 * Declares an empty public class in the utilities package.
 */
package com.dianping.codelog.Utils;

public class LogConfig {
}
