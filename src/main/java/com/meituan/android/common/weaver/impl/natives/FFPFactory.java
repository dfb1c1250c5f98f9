/*
 * A LayoutInflater factory that never creates views: it always returns null, so inflation falls
 * back to the default creation. Along the way it records a view-id-to-drawable-id mapping for each
 * image view that declares both android:id and android:src. The mapping is stored per page under
 * pageName in the shared ViewInfoManager cache, and each page's map is created on first use.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class FFPFactory implements LayoutInflater.Factory {

    public String pageName;

    public FFPFactory(String pageName) {
        this.pageName = pageName;
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        long s = System.currentTimeMillis();

        boolean imageView = false;
        if (!TextUtils.isEmpty(name)) {
            // 不含包名时直接比较类名
            if (!name.contains(".")) {
                imageView = "ImageView".equals(name);
            } else {
                // A fully qualified name is loaded so that ImageView subclasses also match; if the
                // class can't be loaded, the view is treated as not an image view.
                Class<?> viewClass;
                try {
                    viewClass = Class.forName(name);
                    imageView = ImageView.class.isAssignableFrom(viewClass);
                } catch (Throwable e) {
                    imageView = false;
                    e.getMessage();
                }
            }
        }

        if (imageView) {
            if (attrs != null) {
                final String key_android_namespace = "http://schemas.android.com/apk/res/android";
                final String key_id = "id";
                final String key_src = "src";
                // The two defaults are only returned when an attribute is missing, so both
                // attributes must be present for anything to be recorded.
                int viewId = attrs.getAttributeResourceValue(key_android_namespace, key_id, -2024);
                int drawableId = attrs.getAttributeResourceValue(key_android_namespace, key_src, -2023);
                if (viewId != -2024 && drawableId != -2023) {
                    // 记录信息
                    ViewInfoManager manager = ViewInfoManager.Singleton.instance;
                    Map map = (Map) manager.cache.get(pageName);
                    if (map == null) {
                        map = new HashMap<>();
                        manager.cache.put(pageName, map);
                    }
                    // A later image view with the same id on the same page overwrites the earlier
                    // drawable id.
                    map.put(viewId, drawableId);
                }
            }
        }
        long e = System.currentTimeMillis();
        return null;
    }
}
