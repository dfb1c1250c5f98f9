// Stand-in for the crash capture's strategy: decides whether a caught crash is reported.
package com.meituan.snare;

public interface Strategy {
    boolean needReport(int sig, Thread crashThread, Throwable e, ExceptionHandler handler);
}
