package com.meituan.passport.interfaces;

import androidx.fragment.app.FragmentActivity;

/**
 * U18功能业务方需要实现的接口
 */
public interface RelationInterface {

    /**
     * 开启未成年弹框
     */
    void showOpenMinorDialog(FragmentActivity fragmentActivity, long id, boolean forceOpenMinor, String businessType);

    /**
     * 切前台
     */
    void onForeground();

    /**
     * 切后台
     */
    void onBackground();

}
