/*
 * Delivers either a ready resource (business id, wasm path and source) or an error message.
 */
package com.meituan.android.recce.offline;

public interface ResourceReadyCallback {

    void onResourceReady(String businessId, String wasmPath, RecceOfflineManagerDivaRule.RecceOfflineSource recceOfflineSource);

    void onResourceError(String message);
}
