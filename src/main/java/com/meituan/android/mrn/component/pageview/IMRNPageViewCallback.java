/*
 * Receives load results from created fragments; MRNPageView forwards them to JavaScript.
 */
package com.meituan.android.mrn.component.pageview;

public interface IMRNPageViewCallback {
    void onStatusChanged(MRNPageViewStatus pageViewStatus, int errorCode, String errorMessage);
}
