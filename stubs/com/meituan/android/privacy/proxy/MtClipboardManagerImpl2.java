// Stands in for the privacy SDK's guarded clipboard: reads and writes run only while the caller
// holds "Pasteboard"; clip reads come from MtClipboardCache until a return to the foreground
// marks it dirty.
package com.meituan.android.privacy.proxy;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;

import com.meituan.android.privacy.interfaces.IClipboardCallback;
import com.meituan.android.privacy.interfaces.MtClipboardManager2;
import com.meituan.android.privacy.interfaces.def.DefClipboardManager2;

public class MtClipboardManagerImpl2 implements MtClipboardManager2 {
    private static final String[] PASTEBOARD = {"Pasteboard"};
    public final DefClipboardManager2 system;
    public final IClipboardCallback callback;
    public final MtSystemCallManager callManager = new MtSystemCallManager();

    public MtClipboardManagerImpl2(Context context, IClipboardCallback callback) {
        this.system = new DefClipboardManager2(context, null);
        this.callback = callback;
    }

    private static MtClipboardCache cache() {
        if (MtClipboardCache.instance == null) {
            synchronized (MtClipboardCache.class) {
                if (MtClipboardCache.instance == null) {
                    MtClipboardCache.instance = new MtClipboardCache();
                }
            }
        }
        return MtClipboardCache.instance;
    }

    @Override
    public ClipData getPrimaryClip(final String TAG) {
        final MtClipboardCache cache = cache();
        if (!cache.contentDirty) {
            return PermissionHelperWithLog.checkPermission("Pasteboard", TAG, "clip.gPClip") ? cache.clipData : null;
        }
        ClipData clip = callManager.invokeSystemCall("clip.gPClip", TAG, PASTEBOARD, new MtSystemCallManager.SystemCall() {
            @Override
            public Object call() {
                ClipData data = system.getPrimaryClip(TAG);
                cache.setClipData(data);
                return data;
            }
        });
        return clip;
    }

    @Override
    public ClipDescription getPrimaryClipDescription(final String TAG) {
        final MtClipboardCache cache = cache();
        return callManager.invokeSystemCall("clip.gPCDescription", TAG, PASTEBOARD, new MtSystemCallManager.SystemCall() {
            @Override
            public Object call() {
                if (cache.descDirty) {
                    cache.clipDescription = system.getPrimaryClipDescription(TAG);
                    cache.descDirty = false;
                }
                return cache.clipDescription;
            }
        });
    }

    @Override
    public CharSequence getText(String TAG) {
        ClipData clip = getPrimaryClip(TAG);
        CharSequence text = clip != null && clip.getItemCount() > 0 ? clip.getItemAt(0).getText() : null;
        if (callback != null && clip != null) {
            callback.onSuccess(text == null ? null : text.toString(), !cache().contentDirty);
        }
        return text;
    }

    @Override
    public boolean hasPrimaryClip(final String TAG) {
        Object has = callManager.invokeSystemCall("clip.hPClip", TAG, PASTEBOARD, new MtSystemCallManager.SystemCall() {
            @Override
            public Object call() {
                return system.hasPrimaryClip(TAG);
            }
        });
        return Boolean.TRUE.equals(has);
    }

    @Override
    public boolean hasText(final String TAG) {
        Object has = callManager.invokeSystemCall("clip.hText", TAG, PASTEBOARD, new MtSystemCallManager.SystemCall() {
            @Override
            public Object call() {
                return system.hasText(TAG);
            }
        });
        return Boolean.TRUE.equals(has);
    }

    @Override
    public void clearPrimaryClip(final String TAG) {
        callManager.invokeSystemCall("clip.cPClip", TAG, PASTEBOARD, new MtSystemCallManager.SystemCall() {
            @Override
            public Object call() {
                system.clearPrimaryClip(TAG);
                cache().contentDirty = true;
                cache().descDirty = true;
                return null;
            }
        });
    }

    @Override
    public void setPrimaryClip(final String TAG, final ClipData clip) {
        callManager.invokeSystemCall("clip.sPClip", TAG, PASTEBOARD, new MtSystemCallManager.SystemCall() {
            @Override
            public Object call() {
                system.setPrimaryClip(TAG, clip);
                cache().setClipData(clip);
                cache().descDirty = true;
                return null;
            }
        });
    }

    @Override
    public void setText(String TAG, CharSequence text) {
        setPrimaryClip(TAG, ClipData.newPlainText(null, text));
    }
}
