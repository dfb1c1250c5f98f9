// Stand-in for China Unicom's one-key-login SDK callback (com.ztuni.OperationCallback).
package com.ztuni;

public interface OperationCallback {
    /** Success with the SDK's result object. */
    void a(Object result);

    /** Failure. */
    void b(ZtuniException e);
}
