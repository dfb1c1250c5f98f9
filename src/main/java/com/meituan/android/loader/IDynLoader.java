/*
 * Contract for loading named items selected by an int type. It offers non-blocking availability
 * checks, worker-thread blocking checks returning DynState, path lookup, loading, opening streams,
 * deleting downloads and starting downloads with a callback.
 */
package com.meituan.android.loader;

import android.content.Context;

import androidx.annotation.WorkerThread;

import java.io.InputStream;
import java.util.List;

public interface IDynLoader {
    boolean available(String name, int type);

    @WorkerThread
    DynState blockAvailable(String name, int type);

    /**
     * Like blockAvailable, this must run off the main thread, as its annotation marks.
     */
    @WorkerThread
    DynState blockAvailableBatch(List<String> names, int type, boolean strict);

    void debug(boolean enabled);

    boolean deleteDownloadedSo(String name);

    int downloadSuccess();

    String getPath(String name, int type);

    void installOnce();

    boolean load(String name);

    InputStream open(Context context, String name);

    void toggleDownload(DynLoaderDownloadCallBack callBack);

    void toggleDownload(DynLoaderDownloadCallBack callBack, DynParams dynParams, boolean force);

    void toggleDownload(DynLoaderDownloadCallBack callBack, boolean force);
}
