/*
 * Callback pair that signals when combined model and library loading starts and when it ends.
 */
package com.meituan.android.edfu.cardscanner.model;

public interface IModelAndLibraryLoadCallback {
    void onStartLoadModelAndLibrary();

    void onModelAndLibraryLoad(boolean success);
}
