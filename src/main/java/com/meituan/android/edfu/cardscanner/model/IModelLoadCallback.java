package com.meituan.android.edfu.cardscanner.model;

/**
 * 模型加载回调
 */
public interface IModelLoadCallback {

    /**
     * 模型加载完成后回调
     *
     * @param success 模型加载成功或失败
     * @param modelName 模型名称
     * @param path   模型文件所在文件夹路径
     */
    void onLoadModel(boolean success, String modelName, String path);
}
