// Stands in for the privacy SDK's default private clipboard wrapper: passes every call to the
// platform ClipboardManager and reports text reads to the caller's callback.
package com.meituan.android.privacy.interfaces.def;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

import com.meituan.android.privacy.interfaces.IClipboardCallback;
import com.meituan.android.privacy.interfaces.MtClipboardManager2;

public class DefClipboardManager2 implements MtClipboardManager2 {
    public ClipboardManager clipboardManager;
    public final IClipboardCallback callback;

    public DefClipboardManager2(Context context, IClipboardCallback callback) {
        this.callback = callback;
        if (context != null) {
            clipboardManager = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        }
    }

    @Override public boolean hasPrimaryClip(String TAG) { return clipboardManager != null && clipboardManager.hasPrimaryClip(); }
    @Override public boolean hasText(String TAG) { return clipboardManager != null && clipboardManager.hasText(); }
    @Override public ClipData getPrimaryClip(String TAG) { return clipboardManager == null ? null : clipboardManager.getPrimaryClip(); }
    @Override public ClipDescription getPrimaryClipDescription(String TAG) { return clipboardManager == null ? null : clipboardManager.getPrimaryClipDescription(); }
    @Override public void clearPrimaryClip(String TAG) { if (clipboardManager != null) clipboardManager.clearPrimaryClip(); }
    @Override public void setPrimaryClip(String TAG, ClipData clip) { if (clipboardManager != null) clipboardManager.setPrimaryClip(clip); }
    @Override public void setText(String TAG, CharSequence text) { if (clipboardManager != null) clipboardManager.setText(text); }

    @Override
    public CharSequence getText(String TAG) {
        CharSequence text = clipboardManager == null ? null : clipboardManager.getText();
        if (callback != null) {
            callback.onSuccess(text == null ? null : text.toString(), false);
        }
        return text;
    }
}
