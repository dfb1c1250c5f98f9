/*
 * Caches clipboard content and its description, each with its own dirty flag, and marks both stale
 * whenever the app returns to the foreground through a LifeCycleMonitor callback registered in the
 * constructor.
 */
package com.meituan.android.privacy.proxy;

import android.content.ClipData;
import android.content.ClipDescription;

import com.meituan.android.privacy.impl.LifeCycleMonitor;
import com.meituan.android.privacy.interfaces.IClipboardCallback;

class MtClipboardCache {
    public ClipData clipData;
    /**
     * Starts true so the cache counts as stale until setClipData stores a value.
     */
    public boolean contentDirty = true;
    public ClipDescription clipDescription;
    public boolean descDirty = true;
    public IClipboardCallback callback;
    public LifeCycleMonitor.ForegroundChangeCallback foregroundCallback;

    public final void setClipData(ClipData clipData) {
        this.clipData = clipData;
        this.contentDirty = false;
    }

    public MtClipboardCache() {
        foregroundCallback = new LifeCycleMonitor.ForegroundChangeCallback() {
            @Override
            public void onChange(boolean isForeground) {
                if (isForeground) {
                    // 回到前台时，内容和描述缓存均标记为失效
                    contentDirty = true;
                    descDirty = true;
                }
            }
        };
        // Registration happens once for each constructed instance.
        LifeCycleMonitor.addForegroundCallback(foregroundCallback);
    }

    public interface ContentDirtyCallback {
        ClipData whenDirty();
    }

    public interface DescDirtyCallback {
        ClipDescription whenDirty();
    }

    /**
     * Reports success to the registered callback, always with true, and does nothing when no
     * callback is set.
     */
    public final void notifySuccess(String requester) {
        if (callback != null) {
            callback.onSuccess(requester, true);
        }
    }

    public static volatile MtClipboardCache instance;
}
