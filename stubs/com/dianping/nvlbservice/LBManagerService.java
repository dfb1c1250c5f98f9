// Stands in for the LB service's store of access points (the lists come from the maker's servers: none here, so only a debug list set on this machine is handed out, and a fetch completes unsuccessfully).
package com.dianping.nvlbservice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LBManagerService implements ILBService {
    public final List<TunnelType> types;
    private final CopyOnWriteArrayList<Callback> callbacks = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<ILBDataFetcher> fetchers = new CopyOnWriteArrayList<>();
    private volatile List<IPModel> debugList = new ArrayList<>();

    public LBManagerService(TunnelType[] types) {
        this.types = Arrays.asList(types);
    }

    @Override
    public void fetch(long delay) {
        fetch(delay, false);
    }

    /**
     * This stub ignores delay and skipCheck: each registered callback gets onCompleted(false) at
     * once, on the calling thread, and the stored data fetchers are never used.
     */
    @Override
    public void fetch(long delay, boolean skipCheck) {
        for (Callback callback : callbacks) {
            callback.onCompleted(false);
        }
    }

    @Override
    public List<IPModel> get(TunnelType... types) {
        List<IPModel> out = new ArrayList<>();
        for (TunnelType type : types) {
            out.addAll(get(type));
        }
        return out;
    }

    @Override
    public List<IPModel> get(TunnelType tunnelType) {
        List<IPModel> out = new ArrayList<>();
        for (IPModel model : debugList) {
            if (model.type == tunnelType) {
                out.add(model);
            }
        }
        return out;
    }

    @Override
    public void addCallback(Callback callback) {
        if (callback != null) {
            callbacks.addIfAbsent(callback);
        }
    }

    @Override
    public void addDataFetcher(ILBDataFetcher fetcher) {
        if (fetcher != null) {
            fetchers.addIfAbsent(fetcher);
        }
    }

    @Override
    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void removeDataFetcher(ILBDataFetcher fetcher) {
        fetchers.remove(fetcher);
    }

    @Override
    public void debugIpList(List<IPModel> ipList) {
        debugList = ipList == null ? new ArrayList<IPModel>() : new ArrayList<>(ipList);
    }
}
