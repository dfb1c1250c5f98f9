/*
 * Shared constant array holding the two preference file names.
 */
package com.dianping.base.push.pushservice.util;

public class PreferencesCompatibility {
    public static final String[] preferenceNames = {"dppushservice", "medusa"};
}
