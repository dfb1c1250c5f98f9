/*
 * Runnable that carries a byte array and its DPJSExecutor$3; run requires outer to be set, then
 * wraps bytes in a Value.
 */
package com.dianping.jscore;

import java.util.Objects;

class DPJSExecutor$3$1 implements Runnable {
    public byte[] bytes;
    public DPJSExecutor$3 outer;

    @Override // java.lang.Runnable
    public final void run() {
        Objects.requireNonNull(outer);
        new Value(bytes);
        throw null;
    }
}
