/*
 * Shows a privacy dialog that answers through PrivacyDialogCallback, and reports whether privacy
 * browse mode is on.
 */
package com.sankuai.meituan.library;

import android.content.Context;

public interface PrivacyBrowseProvider {

    /**
     * 弹出相关的隐私弹框
     *
     */
    void showPrivacyDialog(Context context, PrivacyDialogCallback callback);

    boolean isPrivacyBrowse();

}
