/*
 * Resolves the caller's callback after one business config has been refetched and cached. When a
 * listener was given and the shared flag is still unset, it first looks up the cached bean. It
 * then forwards the result through callbackOnce. Only the first call for a given flag array
 * reaches the original callback. Its body is the same as FetchCallbackWrapper's.
 */
package com.meituan.android.recce.offline;

final class FetchCallbackForBundle implements RecceOfflineHornManager.RecceOfflineHornFetchCallBack {
    public final RecceOfflineHornManager hornManager;
    public final RecceOfflineManager.FetchRecceOfflineProcessorListener listener;
    public final boolean[] callbackExecuted;
    public final String businessId;
    public final RecceOfflineHornManager.RecceOfflineHornFetchCallBack originalCallBack;

    @Override 
    public final void result(boolean isSuccess) {
        RecceOfflineHornManager recceOfflineHornManager = this.hornManager;
        RecceOfflineManager.FetchRecceOfflineProcessorListener fetchRecceOfflineProcessorListener = this.listener;
        boolean[] callbackExecuted = this.callbackExecuted;
        String businessId = this.businessId;
        RecceOfflineHornManager.RecceOfflineHornFetchCallBack recceOfflineHornFetchCallBack = this.originalCallBack;
        if (!(fetchRecceOfflineProcessorListener == null || callbackExecuted[0])) {
            recceOfflineHornManager.getBusinessBean(businessId);
        }
        // Later calls that use the same callbackExecuted array do nothing. A second config
        // delivery therefore cannot resolve the caller twice.
        recceOfflineHornManager.callbackOnce(callbackExecuted, recceOfflineHornFetchCallBack, isSuccess);
    }

    public FetchCallbackForBundle(RecceOfflineHornManager recceOfflineHornManager, RecceOfflineManager.FetchRecceOfflineProcessorListener onFetchProcessorListener, boolean[] callbackExecuted, String businessId, RecceOfflineHornManager.RecceOfflineHornFetchCallBack recceOfflineHornFetchCallBack) {
        this.hornManager = recceOfflineHornManager;
        this.listener = onFetchProcessorListener;
        this.callbackExecuted = callbackExecuted;
        this.businessId = businessId;
        this.originalCallBack = recceOfflineHornFetchCallBack;
    }
}
