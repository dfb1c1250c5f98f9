/*
 * Shared worker service whose bundle name equals its service id. It registers itself in
 * MPWorkerManager.serviceMap on construction and unregisters itself and its client list on
 * destory. Outgoing events fan out to every registered client subscribed to the name. Callbacks go
 * to the one client found by id in clientMap. Events arriving from clients before mJSHandler
 * exists are queued in mPendingTask and drained on the JS handler once start runs.
 */
package com.sankuai.waimai.machpro.worker;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.manager_new._BundleManager;
import com.sankuai.waimai.machpro.bridge.MPJSContext;
import com.sankuai.waimai.machpro.util.MPLog;
import com.sankuai.waimai.machpro.util.MPUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Keep
public class MPWorkerService extends MPBaseWorkerService {

    /**
     * Created on first use and guarded by this service's monitor.
     */
    private List<Runnable> mPendingTask;

    public MPWorkerService(final String serviceId) {
        // The service id is also used as the bundle name.
        super(serviceId, serviceId);
        MPWorkerManager mgr = MPWorkerManager.getInstance();
        synchronized (mgr) {
            mgr.serviceMap.put(mServiceId, this);
        }
    }

    @Override
    public void destory() {
        MPWorkerManager mgr = MPWorkerManager.getInstance();
        synchronized (mgr) {
            mgr.serviceMap.remove(mServiceId);
            mgr.serviceClients.remove(mServiceId);
        }
        super.destory();
    }

    @Override
    public void emitEventToClient(final String eventName, final long ptr) {
        super.emitEventToClient(eventName, ptr);
        List<MPWorkerClient> allClients = null;
        MPWorkerManager mgr = MPWorkerManager.getInstance();
        synchronized (mgr) {
            allClients = (List<MPWorkerClient>) mgr.serviceClients.get(mServiceId);
            if (allClients != null) {
                // The list is copied under the lock and iterated outside it, so clients
                // registering or destroying meanwhile do not disturb the loop.
                allClients = new ArrayList<>(allClients);
            }
        }
        if (!MPUtil.isEmpty(allClients)) {
            for (int i = 0; i < allClients.size(); i++) {
                MPWorkerClient client = allClients.get(i);
                if (client.isSubscribed(eventName)) {
                    client.receiveEventFromService(eventName, ptr);
                }
                // The pointer is released once, on the last client's JS handler, queued after that
                // client's dispatch. For example, with three clients the release is posted at i ==
                // 2, and with none it is released at once below.
                if (i == allClients.size() - 1) {
                    client.getJSEngine().jsHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            MPJSContext.releasePtr(ptr);
                        }
                    });
                }
            }
        } else {
            MPJSContext.releasePtr(ptr);
        }
    }

    @Override
    public void invokeCallbackToClient(final String workerClientId, final long ptr) {
        super.invokeCallbackToClient(workerClientId, ptr);
        MPWorkerClient client = null;
        MPWorkerManager mgr = MPWorkerManager.getInstance();
        synchronized (mgr) {
            client = (MPWorkerClient) mgr.clientMap.get(workerClientId);
        }
        if (client != null) {
            client.invokeCallBackFromService(ptr);
        } else {
            MPJSContext.releasePtr(ptr);
        }
    }

    @Override
    public void loadBundle(int updatePolicy, MachBundleManager.LoadCallback loadCallback) {
        super.loadBundle(updatePolicy, loadCallback);

        MachBundleManager mgr = MachBundleManager.getInstance();
        // Loading goes through _BundleManager only. With any other manager the method returns
        // without calling loadCallback.
        if (!(mgr.bundleManager instanceof _BundleManager)) {
            return;
        }
        MachBundleManager.LoadCallback callback = new MachBundleManager.LoadCallback() {
            @Override
            public void onFailure(@NonNull CacheException e) {
                MPLog.logAndReport("worker load bundle failed | " + mBundleName + " | " + e.getErrorMessage());
                if (loadCallback != null) {
                    loadCallback.onFailure(e);
                }
            }

            @Override
            public void onSuccess(@NonNull MPBundle bundle) {
                MPLog.logAndReport("worker load bundle success | " + bundle.url+" | "+bundle.version);
                if (loadCallback != null) {
                    loadCallback.onSuccess(bundle);
                }
            }
        };
        ((_BundleManager)mgr.bundleManager).loadBundle(mBundleName, callback);

    }

    @Override
    public void receiveEventFromClient(long ptr) {
        synchronized (this) {
            // Before the JS handler exists, events are wrapped in WorkerServiceOnRunnable and kept
            // for start.
            if (mJSHandler == null) {
                if (mPendingTask == null) {
                    mPendingTask = new CopyOnWriteArrayList<>();
                }
                Runnable runnable = new WorkerServiceOnRunnable(ptr);
                mPendingTask.add(runnable);
            } else {
                super.receiveEventFromClient(ptr);
            }
        }
    }

    @Override
    public void start(MPBundle bundle) {
        super.start(bundle);
        // mJSHandler is used directly, so it must be set once super.start returns.
        mJSHandler.post(new Runnable() {
            @Override
            public void run() {
                // Holding the same lock as receiveEventFromClient stops new events being queued
                // while the queue is drained and cleared.
                synchronized (MPWorkerService.this) {
                    if (!MPUtil.isEmpty(mPendingTask)) {
                        for (Runnable runnable: mPendingTask) {
                            runnable.run();
                        }
                        mPendingTask.clear();
                    }
                }
            }
        });
    }
}
