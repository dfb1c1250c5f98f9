/*
 * Receives one log entry as an integer type code plus its text.
 */
package com.meituan.android.mtc.log;

public interface IJsLogListener {
    void log(int type, String content);
}
