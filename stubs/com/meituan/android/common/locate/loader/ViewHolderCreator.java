// Stands in for the R8-merged base of the locate SDK's legacy LocationLoader: a loader that is started and hands its
// results to deliverResult, and notes that a legacy loader has started (the location fingerprint reports it).
package com.meituan.android.common.locate.loader;

import android.content.Context;

public abstract class ViewHolderCreator {
    public static volatile boolean startLoading;
    protected final Context context;

    protected ViewHolderCreator(Context context) {
        this.context = context;
    }

    public void onStartLoading() {
        startLoading = true;
    }

    /** Receives a result; the loaders that extend this override it. */
    public void deliverResult(Object result) {
    }
}
