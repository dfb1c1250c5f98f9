// Stand-in for the dynamic loader's front (its delivery server is the maker's): nothing is delivered, libraries and assets answer from what the device holds.
package com.meituan.android.loader;

import android.content.Context;

import com.meituan.android.loader.impl.DynLoaderInit;
import com.meituan.android.loader.impl.DynLoaderUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DynLoader {
    /** The loader's implementation, which answers availability of several files at once; none is installed here. */
    public interface LoaderImpl {
        DynState blockAvailableBatch(List<String> names, int type, boolean download);
    }

    public static LoaderImpl loaderImpl;
    static final List<DynLoaderInitListener> pending = new ArrayList<>();

    /** Dynamic loading is never switched off here. */
    public static boolean isDisabled(Context context) {
        return false;
    }

    /** Runs the listener once the loader's init has run (now, if it has). */
    public static void init(String tag, DynLoaderInitListener listener) {
        synchronized (pending) {
            if (DynLoaderInit.context == null) {
                pending.add(listener);
                return;
            }
        }
        listener.onInitFinish();
    }

    public static void addInitListener(String tag, DynLoaderInitListener listener) {
        init(tag, listener);
    }

    public static void registerInitListener(String tag, DynLoaderInitListener listener) {
        init(tag, listener);
    }

    /** Called when the loader's init has run: tells the listeners that waited for it. */
    public static void initFinished() {
        List<DynLoaderInitListener> waiting;
        synchronized (pending) {
            waiting = new ArrayList<>(pending);
            pending.clear();
        }
        for (DynLoaderInitListener listener : waiting) {
            listener.onInitFinish();
        }
    }

    /** With no delivery server there is nothing to download: the callback hears of a failure. */
    public static void toggleDownload(DynLoaderDownloadCallBack callBack, DynParams params, boolean force) {
        DynLoaderUtils.log("toggleDownload: no delivery server, nothing downloaded for " + params);
        if (callBack != null) {
            callBack.onDynDownloadFailure();
        }
    }

    /** Type 1: native library lib{name}.so in the app's library folder; type 2: an asset. */
    public static boolean available(Context context, String name, int type) {
        if (context == null || name == null) {
            return false;
        }
        if (type == 2) {
            try (InputStream in = context.getAssets().open(name)) {
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        String dir = context.getApplicationInfo().nativeLibraryDir;
        return dir != null && new File(dir, System.mapLibraryName(name)).isFile();
    }

    public static boolean available(String name, int type) {
        return available(DynLoaderInit.context, name, type);
    }

    /** Loads the native library from the device; false when it is not there. */
    public static boolean load(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable e) {
            DynLoaderUtils.log("load " + name + " failed: " + e);
            return false;
        }
    }

    public static InputStream open(Context context, String name) {
        try {
            return context.getAssets().open(name);
        } catch (IOException e) {
            return null;
        }
    }
}
