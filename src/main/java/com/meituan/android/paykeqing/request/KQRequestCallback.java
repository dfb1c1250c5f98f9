package com.meituan.android.paykeqing.request;

/**
 * 请求回调
 */
public interface KQRequestCallback<F> {
    /**
     * 请求成功
     */
    void onRequestSuccess(int requestCode, F data, ResponseExtras extras);

    /**
     * 请求失败，异常包含：
     * 1. 网络错误，接口请求错误
     * 2. 数据错误，数据Parser错误
     */
    void onRequestFail(int requestCode, Exception e);

    /**
     * 请求完成，可以干净收尾了
     */
    void onRequestFinal(int requestCode);
}
