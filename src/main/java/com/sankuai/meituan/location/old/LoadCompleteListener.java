/*
 * Forwards each completed load from a location Loader to OldMTLocationManager, casting the result
 * to MtLocation and passing it along with the listener and request captured at construction.
 */
package com.sankuai.meituan.location.old;

import androidx.loader.content.Loader;

import com.meituan.android.common.locate.MtLocation;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.api.MTLocationRequest;

public final  class LoadCompleteListener implements Loader.OnLoadCompleteListener {
    /**
     * The value 0 is passed by requestMTLocationUpdates and 1 by requestSingleMTLocationUpdate;
     * any value other than 0 takes the single-shot path.
     */
    public final int mode;

    public final MTLocationListener listener;
    public final MTLocationRequest request;

    public LoadCompleteListener(MTLocationListener listener, MTLocationRequest executeRequest, int i) {
        this.mode = i;
        this.listener = listener;
        this.request = executeRequest;
    }

    @Override // androidx.loader.content.Loader.OnLoadCompleteListener
    public final  void onLoadComplete(Loader loader, Object obj) {
        // Both branches wrap the fix the same way today; the mode only selects which manager
        // method receives it.
        switch (mode) {
            case 0:
                OldMTLocationManager.notifyLocation(listener, request, loader, (MtLocation) obj);
                return;
            case 1:
            default:
                OldMTLocationManager.notifySingleLocation(this.listener, this.request, loader, (MtLocation) obj);
                return;
        }
    }
}
