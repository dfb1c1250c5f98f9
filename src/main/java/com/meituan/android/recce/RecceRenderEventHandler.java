package com.meituan.android.recce;

/**
 * onRenderFinished and onResourceReady match the same-named ReccePlugin hooks.
 */
public interface RecceRenderEventHandler {
    /**
     * 主 RN bundle 首屏渲染完成
     *
     * @param url 主 bundle 地址
     */
    void onRenderFinished(String url);

    void onBundleMainFinished();

    /**
     * offline包resource加载完成
     */
    void onResourceReady(String bundleName, String bundleBasePath);

    /**
     * Recce View 的尺寸改变
     */
    void onContentViewSizeChange(int width, int height);
}
