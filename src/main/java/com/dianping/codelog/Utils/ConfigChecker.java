/*
 * Declares a class whose only member is an empty nested holder class.
 */
package com.dianping.codelog.Utils;

public class ConfigChecker {
    public static final class CheckerHolder {
    }
}
