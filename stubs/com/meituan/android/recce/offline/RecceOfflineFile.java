// Stands in for Recce's offline bundle file: one version of a business's bundle, where it lies and whether it can be read.
package com.meituan.android.recce.offline;

import android.content.Context;

public interface RecceOfflineFile {
    interface ForceCheckAvailableListener {
        void onResult(boolean success);
    }

    interface PrepareCallBack {
        void result(RecceOfflineFile recceOfflineFile, boolean needReplace);
    }

    boolean availableFlagIsTrue();

    boolean deleteFile(Context context);

    String getBusinessId();

    String getFilePath(Context context);

    String getHash(Context context);

    RecceOfflineInfo getRecceOfflineInfo(Context context);

    String getVersion();

    void setMd5(Context context, String md5);

    void setRecceOfflineInfo(Context context, RecceOfflineInfo recceOfflineInfo);

    void asyncCanRead(Context context, boolean needCheckVersion, RecceOfflineCanReadListener listener);

    void asyncForceCheckAvailable(Context context, ForceCheckAvailableListener listener);

    boolean syncCanRead(Context context);

    void asyncPrepare(Context context, String businessId, boolean useHttps, PrepareCallBack prepareCallBack);
}
