package com.meituan.android.mtc.api.use;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.meituan.android.mtc.callback.IGetDataCallback;

/**
 * 为了支持use api定制的能力接口
 * 自定义业务方提供的能力
 */
public interface MTCCustomizeBridgeAbility {
    /**
     * 业务方实现此能力的地方
     * @param gameId gameId作为参数传入
     * @param data inputData 从service传入的数据
     * @param callback success和fail回调给的result数据
     */
    @WorkerThread
    void invoke(@NonNull String gameId, @Nullable String data, @NonNull IGetDataCallback<String> callback);
}
