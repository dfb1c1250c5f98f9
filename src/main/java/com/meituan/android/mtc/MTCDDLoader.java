package com.meituan.android.mtc;

import com.meituan.met.mercury.load.core.DDLoader;

/**
 * DD 预加载处理类：处理获取预加载资源、下载、解压缓存
 */
public class MTCDDLoader {

    public DDLoader ddLoader;
    public MTCDDLoadCallback callback;
    public volatile static MTCDDLoader sInstance;


    /**
     * onLoadError receives the text of the error that was logged.
     */
    public interface MTCDDLoadCallback {
        void onLoadSuccess();

        void onLoadError(String error);
    }
}
