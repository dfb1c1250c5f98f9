/*
 * Runnable that reaches a DPJSExecutor$6 through two links; run needs both outer and outer.outer
 * to be non-null, or it throws NullPointerException.
 */
package com.dianping.jscore;

import java.util.Objects;

class DPJSExecutor$6$1$1 implements Runnable {
    public DPJSExecutor$6$1 outer;

    @Override // java.lang.Runnable
    public final void run() {
        Objects.requireNonNull(outer.outer);
        throw null;
    }
}
