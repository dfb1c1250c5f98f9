/*
 * Process-wide load-balancing service that forwards every ILBService call to one LBManagerService
 * built for all TunnelType values. getInstance lazily creates the shared instance, while
 * newHttpDnsService returns a new, separate HttpDnsService around the given fetcher.
 */
package com.dianping.nvlbservice;

import androidx.annotation.NonNull;

import java.util.List;

public class GlobalLBService implements ILBService {

    public final LBManagerService manager = new LBManagerService(TunnelType.values());

    /**
     * Double-checked locking. The unlocked check skips the monitor once the instance is set, and
     * the second check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static GlobalLBService getInstance() {
        if (instance == null) {
            synchronized (GlobalLBService.class) {
                if (instance == null) {
                    instance = new GlobalLBService();
                }
            }
        }
        return instance;
    }

    /**
     * Marked volatile so that the unlocked read in getInstance sees a fully published instance.
     */
    public static volatile GlobalLBService instance;


    public static ILBService newHttpDnsService(@NonNull IHttpDnsFetcher fetcher) {
        return new HttpDnsService(fetcher);
    }

    @Override
    public final void fetch(long delay) {
        // Same as fetch(delay, false).
        fetch(delay, false);
    }

    @Override
    public final void fetch(long delay, boolean skipCheck) {
        manager.fetch(delay, skipCheck);
    }

    @Override
    public final List<IPModel> get(TunnelType... types) {
        return manager.get(types);
    }

    @Override
    public final List<IPModel> get(TunnelType tunnelType) {
        return manager.get(tunnelType);
    }

    @Override
    public final void addCallback(Callback callback) {
        manager.addCallback(callback);
    }

    @Override
    public final void addDataFetcher(ILBDataFetcher fetcher) {
        manager.addDataFetcher(fetcher);
    }

    @Override
    public final void removeCallback(Callback callback) {
        manager.removeCallback(callback);
    }

    @Override
    public final void removeDataFetcher(ILBDataFetcher fetcher) {
        manager.removeDataFetcher(fetcher);
    }

    @Override
    public final void debugIpList(List<IPModel> ipList) {
        manager.debugIpList(ipList);
    }
}
