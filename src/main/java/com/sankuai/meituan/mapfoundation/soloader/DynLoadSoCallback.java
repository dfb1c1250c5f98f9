/*
 * Callback told whether a native library install succeeded, with an info string.
 */
package com.sankuai.meituan.mapfoundation.soloader;

public interface DynLoadSoCallback {

    public void loadCallback(boolean installSuccess, String info);
}
