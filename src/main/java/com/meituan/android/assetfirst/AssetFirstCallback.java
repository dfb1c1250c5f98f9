/*
 * Reports an asset lookup's result: a file path, or a failure code and message.
 */
package com.meituan.android.assetfirst;

public interface AssetFirstCallback {


    void onSuccess(String assetFilePath);

    void onFailed(String libName, int resultCode, String errorMsg);
}
