/*
 * Forwards a throwable to the reporter that DynLoaderInit returns, through one static method.
 */
package com.meituan.android.loader.impl;

class ThrowableReporter {
    public ThrowableReporter() {
    }

    public static void reportThrowable(Throwable throwable) {
        DynLoaderInit.getReporter().report(throwable);
    }
}
