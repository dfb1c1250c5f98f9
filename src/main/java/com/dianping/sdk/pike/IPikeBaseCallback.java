package com.dianping.sdk.pike;

import androidx.annotation.NonNull;

/**
 * Pike SDK接口回调
 */
public interface IPikeBaseCallback {
    /**
     * sdk开始运行的回调
     *
     * @param name, 当前sdk实例的名称
     */
    void onStart(@NonNull String name);
    /**
     * sdk停止的回调
     *
     * @param name, 当前sdk实例的名称
     */
    void onStop(@NonNull String name);

}
