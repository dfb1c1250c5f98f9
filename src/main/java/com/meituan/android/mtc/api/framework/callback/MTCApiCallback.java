/*
 * Base for both delivery styles: subclasses receive the result event through onSuccess or
 * onFailure and serialize it with the shared Gson instance.
 */
package com.meituan.android.mtc.api.framework.callback;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.meituan.android.mtc.api.framework.MTCEvent;

/**
 * 框架内回调，实现 JS 侧的函数回调
 */
public abstract class MTCApiCallback {

    public String callbackTarget;
    public String resultJson;
    public Gson gson = new Gson();
    public abstract void onSuccess(@NonNull MTCEvent<?> resultEvent);
    public abstract void onFailure(@NonNull MTCEvent<?> resultEvent);

}
