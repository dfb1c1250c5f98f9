/*
 * Single-method listener that receives an error as a plain string.
 */
package com.meituan.android.mtc.log;

public interface IJsErrorListener {
    void error(String error);
}
