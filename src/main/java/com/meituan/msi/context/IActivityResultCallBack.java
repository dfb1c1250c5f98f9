package com.meituan.msi.context;

import android.content.Intent;

/**
 * startActivityForResult回调接口
 */
public interface IActivityResultCallBack {
    /**
     * 成功响应
     * @param resultCode Activity执行结果
     * @param intent 返回结果
     */
    void onActivityResult(int resultCode, Intent intent);

    /**
     * 失败响应
     *
     * @param resultCode Activity执行结果
     * @param message 错误信息
     */
    void onFail(int resultCode, String message);
}
