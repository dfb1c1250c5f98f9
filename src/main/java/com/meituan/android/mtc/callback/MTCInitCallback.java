/*
 * Reports how an initialization ended: onSuccess carries no data, while onError carries an integer
 * error code and a message that may be null.
 */
package com.meituan.android.mtc.callback;

import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface MTCInitCallback {

    @Retention(RetentionPolicy.SOURCE)
    @interface AssetType {
    }

    /**
     * 初始化成功
     */
    void onSuccess();

    /**
     * 初始化失败
     *
     * @param code    错误码
     * @param message 异常描述
     */
    void onError(int code, @Nullable String message);
}
