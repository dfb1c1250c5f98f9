/*
 * Receives a manager's preLogin phone info, or a failure code and message.
 */
package com.meituan.umc.library.callback;

import com.meituan.umc.library.entity.UMCPhoneInfo;

public interface IPreLoginCallback {
    void onSuccess(UMCPhoneInfo umcPhoneInfo);

    void onFail(int resultCode, String errorMsg);
}
