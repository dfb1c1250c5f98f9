/*
 * Declares a single callback that accepts one string through write.
 */
package com.meituan.android.finance.logger;

public interface FinLogBlackboard {
    void write(String s);
}
