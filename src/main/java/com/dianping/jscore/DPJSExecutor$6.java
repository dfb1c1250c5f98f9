package com.dianping.jscore;

/**
 * Runnable with no fields, so each run uses only state reachable from outside the instance.
 */
class DPJSExecutor$6 implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        throw null;
    }
}
