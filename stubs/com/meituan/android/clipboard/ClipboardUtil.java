// Stand-in for the maker's clipboard SDK (privacy-token guarded clipboard writes): writes through Android's
// ClipboardManager of the app context (ContextSingleton, else ApplicationSingleton).
package com.meituan.android.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.meituan.android.singleton.ApplicationSingleton;
import com.meituan.android.singleton.ContextSingleton;

import java.util.ArrayList;

public final class ClipboardUtil {
    /** Told once the clipboard can be written. */
    public interface InitReadyCallback {
        void onInitReady();
    }

    /** Callbacks waiting for the clipboard; it is ready at once here, so they are told on registering. */
    public static final ArrayList<InitReadyCallback> initReadyCallbacks = new ArrayList<>();

    private ClipboardUtil() {
    }

    public static void registerInitReadyCallback(Context context, InitReadyCallback callback) {
        if (callback != null) {
            callback.onInitReady();
        }
    }

    /**
     * Puts text on the clipboard under label. The privacy tokens name the business that asks; callback may
     * be null.
     */
    public static void setText(String privacyToken, String label, CharSequence text, String privacyToken2, IClipboardCallback callback) {
        Context context = ContextSingleton.context != null ? ContextSingleton.context : ApplicationSingleton.application;
        try {
            ClipboardManager manager = context == null ? null : (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (manager == null) {
                if (callback != null) {
                    callback.onFail(-1, new IllegalStateException("no clipboard"));
                }
                return;
            }
            manager.setPrimaryClip(ClipData.newPlainText(label, text));
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFail(-1, e);
            }
        }
    }
}
