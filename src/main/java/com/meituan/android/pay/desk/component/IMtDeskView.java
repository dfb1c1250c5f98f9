package com.meituan.android.pay.desk.component;

/**
 * add puts the view into its container; show and hide set what isShow reports.
 */
public interface IMtDeskView {

    /**
     * 把 View 添加到容器里面
     */
    void add();

    /**
     * 展示 VIEW
     */
    void show();

    /**
     * 隐藏 VIEW
     */
    void hide();

    /**
     * 判断是不是已经展示
     *
     * @return true 表示已经展示
     */
    boolean isShow();
}
