// Stands in for the LB service contract: access points per tunnel type, fetched from the maker's servers.
package com.dianping.nvlbservice;

import java.util.List;

public interface ILBService {
    interface Callback {
        void onCompleted(boolean success);
    }

    void fetch(long delay);

    void fetch(long delay, boolean skipCheck);

    List<IPModel> get(TunnelType... types);

    List<IPModel> get(TunnelType tunnelType);

    void addCallback(Callback callback);

    void addDataFetcher(ILBDataFetcher fetcher);

    void removeCallback(Callback callback);

    void removeDataFetcher(ILBDataFetcher fetcher);

    void debugIpList(List<IPModel> ipList);
}
