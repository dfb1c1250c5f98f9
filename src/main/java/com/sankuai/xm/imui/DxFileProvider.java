/*
 * Sets up a FileProvider whose attachInfo catches any Throwable from the parent setup, logs it
 * through IMUILog.c, and records this instance and its ProviderInfo in static fields.
 */
package com.sankuai.xm.imui;

import android.content.Context;
import android.content.pm.ProviderInfo;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.sankuai.xm.imui.common.util.IMUILog;

/**
 * FileProvider 子类，attachInfo 失败时不抛出异常，而是记录当前实例与 ProviderInfo 并打印日志
 */
public class DxFileProvider extends FileProvider {
    public static DxFileProvider sFallbackInstance;

    public static ProviderInfo sFallbackProviderInfo;

    @Override
    public final void attachInfo(@NonNull Context context, @NonNull ProviderInfo info) {
        try {
            super.attachInfo(context, info);
        } catch (Throwable e) {
            // These static fields keep only the most recent failure; a later failure overwrites
            // both.
            sFallbackInstance = this;
            DxFileProvider.sFallbackProviderInfo = info;
            IMUILog.c(e, "DxFileProvider::attachInfo failed.");
        }
    }
}
