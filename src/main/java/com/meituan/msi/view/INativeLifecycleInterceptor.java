package com.meituan.msi.view;

/**
 * 原生生命周期拦截器
 */
public interface INativeLifecycleInterceptor {
    /**
     * 针对回退键
     *
     * @return <tt>true</tt> 操作全部在业务方消化完成
     * <tt>false</tt> 继续透传给容器处理
     */
    boolean onBackPressed();

    /**
     * 当前page离开前台
     */
    void onPagePaused(int paused);

    /**
     * 当前page重新回到前台
     */
    void onPageResume();

    /***
     * 系统级弹框关闭
     * @param url 系统弹框的Url
     * @return <tt>true</tt> 操作全部在业务方消化完成
     *         <tt>false</tt> 继续透传给容器处理
     */
    boolean onSystemDialogClose(String url);

    /**
     * A state query, unlike the other members, which are callbacks fired on page or dialog events.
     */
    boolean isPipMode();
}
