package com.sankuai.waimai.irmo.canvas.container;

/**
 * JS错误监听接口
 */
public interface INFJsErrorListener {
    /**
     * JS执行出错时回调
     * @param errorMessage 错误信息
     */
    void error(String errorMessage);
}
