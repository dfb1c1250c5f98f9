/*
 * Pairs a host JS context with a dedicated worker service that the constructor creates. When the
 * worker bundle name equals the host's and the host bundle has a checksum, the worker starts at
 * once from that bundle. Otherwise the bundle loads asynchronously with a 10000 ms timeout. The
 * result reaches the host's JS object at mPtr as __onLoadSuccess__ or __onLoadFailed__, posted to
 * the host JS thread. Events go to the service's receiveEventFromClient, and onDestroy chains into
 * the service's teardown.
 */
package com.sankuai.waimai.machpro.worker;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.machpro.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.instance.MPInstance;

@Keep
public class MPDedicatedWorkerClient extends MPWorkerClient {

    private MPDedicatedWorkerService mWorkerService;

    public MPDedicatedWorkerClient(final MPContext MPContext, final String workerClientId, final String workerServiceId, final String workerBundleName, final long ptr) {
        super(MPContext, workerClientId, workerServiceId, ptr);
        this.mWorkerService = new MPDedicatedWorkerService(workerBundleName, workerServiceId, this);
        // Reusing the host's own bundle avoids a second load. It is used only when it carries a
        // checksum, the form the worker executes first.
        if (TextUtils.equals(workerBundleName, MPContext.getBundleName())) {
            MPBundle bundle = MPContext.getBundle();
            if (bundle.checksum != null) {
                startWorker(bundle, workerClientId, workerBundleName); return;
            }
        }
        this.mWorkerService.asyncLoadBundle(10000, new MachBundleManager.LoadCallback() {
            @Override
            public void onFailure(@NonNull final CacheException e) {
                mMachContext.getJSEngine().jsHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The failure payload is a one-element array holding a map with errorCode
                        // and errorMsg, built and sent on the host JS thread.
                        MachArray array = new MachArray();
                        MachMap params = new MachMap();
                        params.put("errorCode", e.code);
                        params.put("errorMsg", e.getErrorMessage());
                        array.add(params);
                        mMachContext.getJSEngine().callFunction(mPtr, "__onLoadFailed__", array);
                    }
                });
            }

            @Override
            public void onSuccess(@NonNull final MPBundle bundle) {
                startWorker(bundle, workerClientId, workerBundleName);
            }
        });
    }

    /**
     * The worker start is queued first, then success is posted to the host JS thread. Success is
     * signalled even when start() returns early on a null bundle.
     */
    private void startWorker(MPBundle bundle, String workerClientId, String workerBundleName) {
        this.mWorkerService.start(bundle);
        this.mMachContext.getJSEngine().jsHandler.post(new Runnable() {
            @Override
            public void run() {
                MPDedicatedWorkerClient.this.mMachContext.getJSEngine().callFunction(mPtr, "__onLoadSuccess__", null);
            }
        });
    }

    public MPInstance getInstance() {
        return this.mMachContext.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mWorkerService.destory();
    }

    public void onLoadSubBundleSuccess(String bundleName, final MPBundle loadedBundle) {
        // Adding the sub-bundle and merging its extraInfo into the host bundle happen on the host
        // JS thread. They run directly when already on that thread, and are posted otherwise.
        if (Thread.currentThread() == this.mMachContext.getJSEngine().jsThread) {
            this.mMachContext.addSubBundle(loadedBundle.url, loadedBundle);
            this.mMachContext.getBundle().extraInfo.putAll(loadedBundle.extraInfo);
        } else {
            this.mMachContext.getJSEngine().jsHandler.post(new Runnable() {
                @Override
                public void run() {
                    MPDedicatedWorkerClient.this.mMachContext.addSubBundle(loadedBundle.url, loadedBundle);
                    MPDedicatedWorkerClient.this.mMachContext.getBundle().extraInfo.putAll(loadedBundle.extraInfo);
                }
            });
        }
    }

    @Override
    public void emitEventToService(String event, long value) {
        this.mWorkerService.receiveEventFromClient(value);
    }
}
