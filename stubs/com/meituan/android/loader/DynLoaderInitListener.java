// Stand-in for the dynamic loader's init listener: told once the loader's init has run.
package com.meituan.android.loader;

public interface DynLoaderInitListener {
    void onInitFinish();
}
