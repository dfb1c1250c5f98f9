/*
 * Declares an empty constants holder with no members.
 */
package com.dianping.networklog.config;

public class LogConstants {
}
