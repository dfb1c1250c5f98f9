/*
 * Wraps one named CIPStorageCenter instance and stores each value under the enum key's name(), so
 * two enum constants sharing a name would overwrite each other's value.
 */
package com.sankuai.waimai.foundation.utils;

import android.annotation.SuppressLint;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.ContextSingleton;

/**
 * Class description: 记录常用的顶层数据，所有的KeyEnum必须是该文件夹下的独有的enum，name属性不能重复
 */
@SuppressLint("ApplySharedPref")
public class CommonSharedPreferencesProvider<KeyType extends Enum> {

    public final CIPStorageCenter storage;

    public CommonSharedPreferencesProvider(String name) {
        // Takes its context from ContextSingleton rather than from the caller; the name picks
        // which storage instance is opened.
        storage = CIPStorageCenter.instance(ContextSingleton.context, name, 2);
    }

    /**
     * 记录标准String
     */
    public final void putString(KeyType key, String value) {
        storage.setString(key.name(), value);
    }
}
