/*
 * Wraps a caller's callback so it can be parked in the manager's fetchCallbacks map.
 * getOfflineHornConfig stores one of these for each business. BundleProcessCallback takes it out,
 * calls it with true and removes it when that business's bean arrives from the full bundle fetch.
 * It shares its callbackExecuted array with the refetch chain of the same request, so whichever
 * path finishes first resolves the caller.
 */
package com.meituan.android.recce.offline;

final class FetchCallbackWrapper implements RecceOfflineHornManager.RecceOfflineHornFetchCallBack {
    public final RecceOfflineHornManager hornManager;
    public final RecceOfflineManager.FetchRecceOfflineProcessorListener listener;
    public final boolean[] callbackExecuted;
    public final String businessId;
    public final RecceOfflineHornManager.RecceOfflineHornFetchCallBack originalCallBack;

    @Override 
    public final void result(boolean isSuccess) {
        RecceOfflineHornManager recceOfflineHornManager = this.hornManager;
        RecceOfflineManager.FetchRecceOfflineProcessorListener listener = this.listener;
        boolean[] callbackExecuted = this.callbackExecuted;
        String businessId = this.businessId;
        RecceOfflineHornManager.RecceOfflineHornFetchCallBack originalCallBack = this.originalCallBack;
        // getOfflineHornConfig builds this wrapper with a null listener, so this lookup does not
        // run on that path.
        if (!(listener == null || callbackExecuted[0])) {
            recceOfflineHornManager.getBusinessBean(businessId);
        }
        recceOfflineHornManager.callbackOnce(callbackExecuted, originalCallBack, isSuccess);
    }

    public FetchCallbackWrapper(RecceOfflineHornManager recceOfflineHornManager, RecceOfflineManager.FetchRecceOfflineProcessorListener onFetchProcessorListener, boolean[] callbackExecuted, String businessId, RecceOfflineHornManager.RecceOfflineHornFetchCallBack recceOfflineHornFetchCallBack) {
        this.hornManager = recceOfflineHornManager;
        this.listener = onFetchProcessorListener;
        this.callbackExecuted = callbackExecuted;
        this.businessId = businessId;
        this.originalCallBack = recceOfflineHornFetchCallBack;
    }
}
