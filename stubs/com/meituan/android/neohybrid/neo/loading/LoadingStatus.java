// Stands in for NeoHybrid's loading-dialog states, as LoadingHolder moves through them.
package com.meituan.android.neohybrid.neo.loading;

public enum LoadingStatus {
    READY(0),
    SHOW(0),
    HIDE(1),
    CANCEL(2),
    FAIL(3),
    CLEAR(0);

    /** Positive for the states that end a loading dialog (its holder then lets go of it). */
    public final int code;

    LoadingStatus(int code) {
        this.code = code;
    }
}
