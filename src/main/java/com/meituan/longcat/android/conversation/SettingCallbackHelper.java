/*
 * Takes a settings-save failure and its cause, and does nothing with either.
 */
package com.meituan.longcat.android.conversation;

public final class SettingCallbackHelper {

    public static void onSettingSaveError(final ConversationPresenter.UserSettingCallback callback, final Throwable t) {
    }
}
