/*
 * Receives a manager's login result, or a failure code and message.
 */
package com.meituan.umc.library.callback;

import com.meituan.umc.library.entity.UMCLoginInfo;

public interface ILoginCallback {
    void onSuccess(UMCLoginInfo umcLoginInfo);

    void onFail(int resultCode, String errorMsg);
}
