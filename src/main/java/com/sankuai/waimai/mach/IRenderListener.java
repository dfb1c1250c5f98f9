package com.sankuai.waimai.mach;

import com.sankuai.waimai.mach.node.RenderNode;

/**
 * failed reports that a render did not complete. onExprError and onJsError report errors raised
 * while a render runs.
 */
public interface IRenderListener {

    /**
     * 成功回调
     * 渲染成功回调
     */
    void success();

    /**
     * 失败回调
     * 渲染失败回调，注意和异常回调以示区别
     *
     * @param code 错误码
     * @param t    异常
     */
    void failed(int code, Throwable t);

    /**
     * 异常回调
     * 渲染过程中的异常回调
     *
     * @param expr 表达式
     * @param msg  提示
     */
    void onExprError(String expr, String msg);

    /**
     * JS 异常回调
     *
     * @param throwable 异常
     */
    void onJsError(Throwable throwable);

    /**
     * NodeTree 创建完毕回调
     *
     * @param renderNode RenderNode root
     */
    void onRenderNodeTreeCreated(RenderNode renderNode);

    /**
     * View 依附回调
     */
    void onViewAttached();

    /**
     * View 依附回调
     *
     * @param type 具体类型
     */
    void onViewAttachedWithType(int type);

}
