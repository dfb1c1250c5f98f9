/*
 * Client of a shared worker service, registered in the process-wide MPWorkerManager so that many
 * clients can reach one service by its id. Construction adds it to clientMap under its worker id
 * and to the service's client list. onDestroy reverses both. All map access holds the manager's
 * monitor.
 */
package com.sankuai.waimai.machpro.worker;

import androidx.annotation.Keep;

import com.sankuai.waimai.machpro.bridge.MPJSContext;
import com.sankuai.waimai.machpro.instance.MPContext;

import java.util.LinkedList;
import java.util.List;

@Keep
public class MPSharedWorkerClient extends MPWorkerClient {

    public MPSharedWorkerClient(MPContext machContext, String workerId, String workerServiceId, long ptr) {
        super(machContext,workerId, workerServiceId, ptr);
        MPWorkerManager mgr = MPWorkerManager.getInstance();
        synchronized (mgr) {
            mgr.clientMap.put(workerId, this);
            // The per-service list is created lazily on the first client. The contains check keeps
            // one entry per client object.
            List<MPWorkerClient> allClients = (List<MPWorkerClient>) mgr.serviceClients.get(workerServiceId);
            if (allClients == null) {
                allClients = new LinkedList<>();
                mgr.serviceClients.put(workerServiceId, allClients);
            }
            if (!allClients.contains(this)) {

                allClients.add(this);

            }
        }
    }

    @Override
    public void emitEventToService(String eventName, final long ptr) {
        MPBaseWorkerService service = null;
        MPWorkerManager mgr = MPWorkerManager.getInstance();
        synchronized (mgr) {
            // Only the lookup is done under the lock. The service is called outside it.
            service = (MPBaseWorkerService) mgr.serviceMap.get(mWorkerServiceId);
        }
        if (service != null) {
            service.receiveEventFromClient(ptr);
        } else {
            // With no registered service nothing will consume the pointer, so it is released here.
            MPJSContext.releasePtr(ptr);
        }
    }

    @Override
    public void onDestroy() {
        MPWorkerManager mgr = MPWorkerManager.getInstance();
        synchronized (mgr) {
            // The object removed from clientMap under this id is the one taken out of the
            // service's list.
            MPWorkerClient client = (MPWorkerClient) mgr.clientMap.remove(mWorkerId);
            List<MPWorkerClient> allClients = (List<MPWorkerClient>) mgr.serviceClients.get(mWorkerServiceId);
            if (allClients != null) {
                allClients.remove(client);
            }
        }
    }
}
