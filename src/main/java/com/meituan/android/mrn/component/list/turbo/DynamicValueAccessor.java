/*
 * Reads one step of a property path from a React Native Dynamic value. The name is used as an
 * array index when it parses to a non-negative integer, and as a map key otherwise. The
 * constructor settles this once, so value() only branches on the target's type.
 */
package com.meituan.android.mrn.component.list.turbo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

public class DynamicValueAccessor implements ValueAccessor<Dynamic> {
    public final String propertyName;
    public int index;
    public boolean isIndex;

    public DynamicValueAccessor(@NonNull String propertyName) {
        this.propertyName = propertyName;

        int index = 0;
        boolean isIndex;
        try {
            // For example, "3" gives index 3 with isIndex true, while "-1" parses but is marked
            // not an index. A non-numeric name such as "title" throws, so it keeps index 0 and
            // isIndex false.
            index = Integer.parseInt(propertyName);
            isIndex = index >= 0;
        } catch (Exception e) {
            isIndex = false;
        }

        this.index = index;
        this.isIndex = isIndex;
    }

    @Nullable
    @Override
    public final Dynamic value(@Nullable Dynamic target) {
        if (target == null) return null;

        ReadableType targetType = target.getType();
        // An array target with a non-index name falls past both branches to the exception below.
        if (targetType == ReadableType.Array && isIndex) {
            ReadableArray targetArray = target.asArray();
            return targetArray.getDynamic(index);
        }
        if (targetType == ReadableType.Map) {
            ReadableMap targetMap = target.asMap();
            return targetMap.getDynamic(propertyName);
        }
        if (targetType == ReadableType.Null) {
            return null;
        }
        throw new IllegalArgumentException("can't get property\"" + propertyName + "\" of type " + targetType.name());
    }
}
