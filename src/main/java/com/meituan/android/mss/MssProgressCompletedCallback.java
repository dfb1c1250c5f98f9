package com.meituan.android.mss;

/**
 * {@code MssProgressCompletedCallback}主要用于流程回调
 * <p/>
 * 异步响应的回调监听，可区分成功和失败分别处理
 */
public interface MssProgressCompletedCallback<T, U> extends MssCompletedCallback<T, U> {

    /**
     * 进度回调
     *
     * @param progress 当前进度
     * @param max      进度最大值
     */
    void onProgress(long progress, long max);
}
