/*
 * Shows toast messages from plain text or a string resource, optionally with a Throwable, at the
 * default position or centred.
 */
package com.sankuai.waimai.foundation.core.base.activity;

import androidx.annotation.StringRes;

/**
 *
 * Toast 接口
 *
 */
public interface ToastController {
    void showToast(String message);
    void showToast(@StringRes int resId);
    void showToast(@StringRes final int resId, final Throwable throwable);
    void showToast(final String message, final Throwable throwable);
    void showToastOnCenter(String tips);

    void showToastOnCenter(String tips, Throwable exception);
}
