/*
 * Offers the same clipboard operations as MtClipboardManager, but every call takes the caller's
 * TAG first; getPrimaryClip and getPrimaryClipDescription may return null.
 */
package com.meituan.android.privacy.interfaces;

import android.content.ClipData;
import android.content.ClipDescription;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@RequiresPermission(value = "Pasteboard")
public interface MtClipboardManager2 {
    boolean hasPrimaryClip(String TAG);

    boolean hasText(String TAG);


    @Nullable
    ClipData getPrimaryClip(String TAG);

    CharSequence getText(String TAG);


    @Nullable
    ClipDescription getPrimaryClipDescription(String TAG);

    void clearPrimaryClip(String TAG);

    void setPrimaryClip(String TAG, @NonNull ClipData clip);

    void setText(String TAG, CharSequence text);
}
