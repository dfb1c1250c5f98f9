/*
 * Launches an Activity for result with extra NavActivityInfo; the result callback may be null.
 */
package com.meituan.msi.context;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.meituan.msi.bean.NavActivityInfo;

/**
 * NavActivity操作抽象
 */
public interface INavActivity {
    void startActivityForResult(Intent intent, NavActivityInfo navActivityInfo, @Nullable IActivityResultCallBack callBack);
}
