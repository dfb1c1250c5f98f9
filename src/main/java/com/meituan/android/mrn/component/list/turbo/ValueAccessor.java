/*
 * Maps a possibly null target to a possibly null value of the same type.
 */
package com.meituan.android.mrn.component.list.turbo;

import androidx.annotation.Nullable;

interface ValueAccessor<T> {
    @Nullable
    T value(@Nullable T target);
}
