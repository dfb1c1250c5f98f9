/*
 * Holds one process-wide Android Context in a lazily created singleton.
 */
package com.meituan.android.mtc;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Context通道管理器
 */
public class MTCContextProvider {
    /**
     * MTCDDLoader reads this for its resource directory and version storage.
     */
    public Context context;


    @NonNull
    public static MTCContextProvider getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        public static final MTCContextProvider INSTANCE = new MTCContextProvider();
    }
}
