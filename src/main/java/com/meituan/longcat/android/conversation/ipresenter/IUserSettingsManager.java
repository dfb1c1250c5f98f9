/*
 * Declares user-setting access: reading the current input mode, and fetching or updating an
 * enabled flag through a UserSettingCallback.
 */
package com.meituan.longcat.android.conversation.ipresenter;

import com.meituan.longcat.android.conversation.ConversationPresenter;

public interface IUserSettingsManager {
    int getCurrentInputMode();
    void settingUpdate(boolean enabled, ConversationPresenter.UserSettingCallback userSettingCallback);
    void userSetting(ConversationPresenter.UserSettingCallback userSettingCallback);
}
