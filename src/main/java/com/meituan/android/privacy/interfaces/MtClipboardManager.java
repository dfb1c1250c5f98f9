/*
 * Mirrors ClipboardManager reads and writes, tagged with the Pasteboard permission name;
 * getPrimaryClip and getPrimaryClipDescription may return null.
 */
package com.meituan.android.privacy.interfaces;

import android.content.ClipData;
import android.content.ClipDescription;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 隐私匹配 PASTEBOARD
 */
@RequiresPermission(value = "Pasteboard")
public interface MtClipboardManager {

    CharSequence getText();

    void setText(CharSequence text);

    boolean hasText();

    void clearPrimaryClip();

    void setPrimaryClip(@NonNull ClipData clip);

    @Nullable
    ClipData getPrimaryClip();

    @Nullable
    ClipDescription getPrimaryClipDescription();

    boolean hasPrimaryClip();
}
