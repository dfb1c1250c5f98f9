/*
 * Forwards every MtClipboardManager call to an MtClipboardManagerImpl2, passing along the caller
 * tag fixed at construction. The two constructors differ only in whether an IClipboardCallback
 * reaches the delegate.
 */
package com.meituan.android.privacy.proxy;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.meituan.android.privacy.interfaces.IClipboardCallback;
import com.meituan.android.privacy.interfaces.MtClipboardManager;

public class MtClipboardManagerImpl implements MtClipboardManager {

    public String callerTag;
    /**
     * Stays null when the context is null; each method dereferences it without a check, so a null
     * context makes every call throw NullPointerException.
     */
    public MtClipboardManagerImpl2 impl;

    @MainThread
    public MtClipboardManagerImpl(Context context, String caller) {
        this.callerTag = caller;
        if (context != null) {
            // This constructor hands the delegate a null callback.
            impl = new MtClipboardManagerImpl2(context, null);
        }
    }

    public MtClipboardManagerImpl(Context context, String caller, IClipboardCallback mtClipboardCallback) {
        this.callerTag = caller;
        if (context != null) {
            impl = new MtClipboardManagerImpl2(context, mtClipboardCallback);
        }
    }

    @Override
    @Nullable
    public final ClipData getPrimaryClip() {
        // The caller tag is the first argument of every delegated call.
        return impl.getPrimaryClip(callerTag);
    }

    @Override
    @Nullable
    public final ClipDescription getPrimaryClipDescription() {
        return impl.getPrimaryClipDescription(callerTag);

    }

    @Override
    public final void setPrimaryClip(@NonNull ClipData clip) {
        impl.setPrimaryClip(callerTag, clip);
    }

    @Override
    @RequiresApi(api = 28)
    public final void clearPrimaryClip() {
        // Annotated for API 28, matching ClipboardManager.clearPrimaryClip; callers must check the
        // SDK level themselves.
        impl.clearPrimaryClip(callerTag);
    }

    @Override
    public final boolean hasPrimaryClip() {
        return impl.hasPrimaryClip(callerTag);
    }

    @Override
    public final CharSequence getText() {
        return impl.getText(callerTag);
    }

    @Override
    public final boolean hasText() {
        return impl.hasText(callerTag);
    }

    @Override
    public final void setText(CharSequence text) {
        impl.setText(callerTag, text);
    }
}
