package com.meituan.msi.context;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;

/**
 * 与Activity交互能力的抽象
 */
public interface IActivityContext {
    /**
     * 启动下级Activity
     *
     * @param requestCode 请求码
     * @param intent      跳转的Intent
     * @param callBack    结果回调
     */
    void startActivityForResult(int requestCode, Intent intent, IActivityResultCallBack callBack);

    /**
     * 获取用于交互的Activity实例
     */
    Activity getActivity();

    /**
     * 获取用于交互的Context
     */
    Context getContext();

    /**
     * 获取当前 activity 生命周期状态
     *
     * @return 当前 activity 生命周期状态
     */
    Lifecycle.State getLifecycleState();
}
