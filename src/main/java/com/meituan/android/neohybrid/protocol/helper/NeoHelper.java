/*
 * Runs an action named by a scheme URL, with any number of extra arguments.
 */
package com.meituan.android.neohybrid.protocol.helper;

public interface NeoHelper {

    void execute(String schemeUrl, Object... objects);
}
