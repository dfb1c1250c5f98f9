// Stand-in for Shark's network service type; the Shark gateway is the maker's, so services here only carry their interceptors.
package com.dianping.nvnetwork;

public interface NVNetworkService {
}
