/*
 * Callback for a failed page load, carrying the activity, URL, page path, error details and
 * extras.
 */
package com.meituan.android.common.weaver.interfaces.feedbackblock;

import android.app.Activity;

import java.util.Map;

public interface IPageLoadFailedListener {
    void onPageLoadFailed(Activity activity, String url, String pagePath, String errorType, boolean isMainPage, String errorCode, Map<String, String> extra);
}
