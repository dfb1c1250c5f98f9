package com.meituan.android.edfu.cardscanner.model;

/**
 * 底层库加载回调
 */
public interface ILibraryLoadCallback {

    /**
     * 底层库加载完成后回调
     *
     * @param success 底层库加载成功或失败
     * @param soPath  库文件路径
     */
    void onLoadLibrary(boolean success, String soPath);
}
