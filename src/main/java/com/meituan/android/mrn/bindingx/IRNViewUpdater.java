/*
 * Declares one method, update, taking an int, a view, a value object, a device resolution
 * translator, a map and React's UIImplementation.
 */
package com.meituan.android.mrn.bindingx;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.bindingx.core.PlatformManager;
import com.facebook.react.uimanager.UIImplementation;

import java.util.Map;

public interface IRNViewUpdater {
    void update(int i, @NonNull View view, @NonNull Object obj, @NonNull PlatformManager.IDeviceResolutionTranslator iDeviceResolutionTranslator, @NonNull Map<String, Object> map, @NonNull UIImplementation uIImplementation);
}
