/*
 * Routes a verification request, keyed by requestCode, to switching type lists, the next step, or
 * protected verification; only nextVerify marks sessionData nullable.
 */
package com.meituan.android.yoda.interfaces;

import android.os.Bundle;

import androidx.annotation.Nullable;

public interface IYodaVerifyRouter {

    void switchVerifyList(String requestCode, int currentType, Bundle sessionData);

    void nextVerify(String requestCode, int currentType, @Nullable Bundle sessionData);

    void protectedVerify(String requestCode);
}
