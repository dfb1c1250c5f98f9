// Stand-in for the dynamic loader's download callback: told whether the asked-for files were delivered.
package com.meituan.android.loader;

public interface DynLoaderDownloadCallBack {
    void onDynDownloadSuccess();

    void onDynDownloadFailure();
}
