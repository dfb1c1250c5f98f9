/*
 * Connects one worker service to exactly one client (mClient), given at construction, instead of
 * looking clients up in MPWorkerManager. Events and callbacks from the service go straight to that
 * client. Sub-bundle requests are served from the client's MPContext: a bundle already there with
 * a checksum is evaluated at once, and any other is loaded through MachBundleManager relative to
 * the client's own bundle. Every callback path ends with either null for success or a MachMap
 * holding "errorMsg" for failure.
 */
package com.sankuai.waimai.machpro.worker;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.bridge.MPJSContext;
import com.sankuai.waimai.machpro.bundle.MPBundleLoadParams;
import com.sankuai.waimai.machpro.util.MPLog;

@Keep
public class MPDedicatedWorkerService extends MPBaseWorkerService {

    private MPDedicatedWorkerClient mClient;

    public MPDedicatedWorkerService(String bundleName, String serviceId, MPDedicatedWorkerClient client) {
        super(bundleName, serviceId);
        mClient = client;
    }

    @Override
    public void emitEventToClient(final String eventName, final long ptr) {

        super.emitEventToClient(eventName, ptr);

        // The client is told about the event only if it subscribed to that name; unsubscribed
        // events are dropped here.
        if (mClient.isSubscribed(eventName)) {
            mClient.receiveEventFromService(eventName, ptr);
        }
        // The release is posted to the same JS handler that receiveEventFromService posts the
        // dispatch to, so it is queued behind that dispatch and the pointer stays valid while JS
        // reads it.
        mClient.getJSEngine().jsHandler.post(new Runnable() {
            @Override
            public void run() {
                MPJSContext.releasePtr(ptr);
            }
        });
    }

    @Override
    public void invokeCallbackToClient(String workerServiceId, final long ptr) {
        super.invokeCallbackToClient(workerServiceId, ptr);
        // workerServiceId is not used for routing; the single bound client gets the callback and
        // releases ptr itself after invoking it.
        mClient.invokeCallBackFromService(ptr);
    }



    @Override
    public void loadBundle(int updatePolicy, MachBundleManager.LoadCallback loadCallback) {
        super.loadBundle(updatePolicy, loadCallback);
        // A fresh, default MPBundleLoadParams is passed on each load.
        MPBundleLoadParams machParams = new MPBundleLoadParams();
        // The outcome is logged and reported, then forwarded unchanged to loadCallback when the
        // caller gave one.
        MachBundleManager.getInstance().loadBundleById(mBundleName, updatePolicy, machParams, new MachBundleManager.LoadCallback() {
            @Override
            public void onFailure(@NonNull CacheException e) {
                MPLog.logAndReport("worker load bundle failed | " + mBundleName + " | " + e.getErrorMessage());
                if (loadCallback != null) {
                    loadCallback.onFailure(e);
                }
            }

            @Override
            public void onSuccess(@NonNull MPBundle bundle) {
                MPLog.logAndReport("worker load bundle success | "+bundle.url+" | "+bundle.version);
                if (loadCallback != null) {
                    loadCallback.onSuccess(bundle);
                }
            }
        });
    }

    @Override
    public void onLoadSubBundleSuccess(String name, MPBundle bundle) {
        super.onLoadSubBundleSuccess(name, bundle);
        mClient.onLoadSubBundleSuccess(name, bundle);
    }

    @Override
    public void requireSubBundleAsync(String name, final MPJSCallBack callback) {
        // If the client, its context or its bundle is gone, the callback gets an error map
        // synchronously and nothing is loaded.
        if(mClient == null || mClient.mMachContext == null || mClient.mMachContext.getBundle() == null) {
            if (callback != null) {
                MachMap map = new MachMap();
                map.put("errorMsg", "client已经销毁！");
                callback.invoke(map);
            }
            return;
        }
        MPBundle parentBundle = mClient.mMachContext.getBundle();
        MPBundle subBundle = mClient.mMachContext.getSubBundle(name);
        // A sub-bundle already held by the client's context counts as ready only when it has a
        // checksum. Otherwise it is fetched again.
        if (subBundle != null && subBundle.checksum != null) {
            evaluateSubBundle(subBundle);
            // In this branch success is reported through mJSHandler rather than on the calling
            // thread.
            mJSHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.invoke(null);
                    }
                }
            });
        } else {
            // The parent bundle is passed so the sub-bundle is resolved against the client's main
            // bundle. On success it is evaluated before the callback is told.
            MachBundleManager.getInstance().loadSubBundle(name, new MachBundleManager.LoadCallback() {
                @Override
                public void onFailure(@NonNull CacheException e) {
                    MPLog.logAndReport("worker load sub bundle failed | " + name + " | " + e.getErrorMessage());
                    if (callback != null) {
                        MachMap map = new MachMap();
                        map.put("errorMsg", e.getErrorMessage());
                        callback.invoke(map);
                    }
                }

                @Override
                public void onSuccess(@NonNull MPBundle bundle) {
                    MPLog.logAndReport("worker load sub bundle success | "+name);
                    evaluateSubBundle(bundle);
                    if (callback != null) {
                        callback.invoke(null);
                    }
                }
            }, parentBundle, false);
        }
    }

    public MPDedicatedWorkerClient getClient() {
        return mClient;
    }
}
