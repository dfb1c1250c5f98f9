package com.sankuai.meituan.library;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * Passed to TabFragmentProvider.create and MTMallProvider; createTagContainer requires a non-null
 * oldTag, newTag and activity.
 */
public interface TabFragmentTagCallBack {

    /**
     * 检测某个tag页面是否已经打开过
     * @param newFragmentTag
     */
    boolean checkNewTagStatus(String newFragmentTag);

    /**
     * 创建和更新fragment tag对应的相关容器
     * @param oldTag
     * @param newTag
     */
    void createTagContainer(@NonNull String oldTag, @NonNull Object newTag, @NonNull Activity fromWhichActivity);
}
