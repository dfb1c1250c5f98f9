/*
 * Receives the user's answer to the privacy dialog, either disagree or agree.
 */
package com.sankuai.meituan.library;

public interface PrivacyDialogCallback {
    void disagreeCallBack();

    void agreeCallBack();
}
