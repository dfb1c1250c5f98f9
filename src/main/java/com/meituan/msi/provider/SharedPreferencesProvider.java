/*
 * Declares access to SharedPreferences, either the default or per directory, along with the
 * storage path, a directory's current size and the size limit.
 */
package com.meituan.msi.provider;

import android.content.SharedPreferences;

public interface SharedPreferencesProvider {
    String getSharePreferencesPath();

    /**
     * 获取可操作SharedPreferences
     *
     * @return
     */
    android.content.SharedPreferences getSharedPreferences();

    SharedPreferences getSharedPreferences(String dir);


    /**
     * 获取 目前数据
     *
     * @param dir
     * @return
     */
    long getSize(String dir);

    /**
     * 获取上限容量
     *
     * @return
     */
    long limitSize();
}
