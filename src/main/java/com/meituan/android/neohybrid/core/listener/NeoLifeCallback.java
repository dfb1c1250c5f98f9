package com.meituan.android.neohybrid.core.listener;

/**
 * 生命周期拦截
 */
public interface NeoLifeCallback {

    /**
     * @return true is intercepted
     */
    boolean onBackPressed();

    /**
     * @return true is intercepted
     */
    boolean onFinish();
}
