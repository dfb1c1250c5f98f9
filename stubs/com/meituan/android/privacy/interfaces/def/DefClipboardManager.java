// Stands in for the privacy SDK's default clipboard wrapper: the private default with no caller tag.
package com.meituan.android.privacy.interfaces.def;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;

import com.meituan.android.privacy.interfaces.IClipboardCallback;
import com.meituan.android.privacy.interfaces.MtClipboardManager;

public class DefClipboardManager implements MtClipboardManager {
    public final DefClipboardManager2 impl;

    public DefClipboardManager(Context context, IClipboardCallback callback) {
        impl = new DefClipboardManager2(context, callback);
    }

    @Override public CharSequence getText() { return impl.getText(null); }
    @Override public void setText(CharSequence text) { impl.setText(null, text); }
    @Override public boolean hasText() { return impl.hasText(null); }
    @Override public void clearPrimaryClip() { impl.clearPrimaryClip(null); }
    @Override public void setPrimaryClip(ClipData clip) { impl.setPrimaryClip(null, clip); }
    @Override public ClipData getPrimaryClip() { return impl.getPrimaryClip(null); }
    @Override public ClipDescription getPrimaryClipDescription() { return impl.getPrimaryClipDescription(null); }
    @Override public boolean hasPrimaryClip() { return impl.hasPrimaryClip(null); }
}
