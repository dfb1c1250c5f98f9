/*
 * Runnable with no fields, so each run uses only state reachable from outside the instance.
 */
package com.dianping.jscore;

class DPJSExecutor$5 implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        throw null;
    }
}
