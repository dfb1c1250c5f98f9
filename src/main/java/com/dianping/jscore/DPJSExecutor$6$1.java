/*
 * JavaScriptInterface subclass whose exec receives an array of Value arguments, creates a
 * SimpleSettableFuture, and then requires its outer DPJSExecutor$6 to be set.
 */
package com.dianping.jscore;

import java.util.Objects;

class DPJSExecutor$6$1 extends JavaScriptInterface {
    public DPJSExecutor$6 outer;

    @Override // com.dianping.jscore.JavaScriptInterface
    public final Value exec(Value[] args) {
        new SimpleSettableFuture<>();
        Objects.requireNonNull(outer);
        throw null;
    }
}
