// Stand-in for the live SDK's network manager: the direction of counted live traffic.
package com.sankuai.meituan.mtlive.core.network;

public class MTLiveNetworkManager {
    public enum TrafficDirection {
        DownLink, UpLink
    }
}
