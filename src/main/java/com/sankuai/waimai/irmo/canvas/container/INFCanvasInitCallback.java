package com.sankuai.waimai.irmo.canvas.container;

/**
 * 画布容器初始化回调接口
 */
public interface INFCanvasInitCallback {

    /**
     * 业务 JS 执行完成回调
     */
    void onBizJSExecuted();

    /**
     * 画布准备完成回调
     */
    void onCanvasReady();

    /**
     * 初始化错误回调
     *
     * @param code 错误码
     * @param message 错误信息
     */
    void onError(int code, String message);
}
