// Stands in for the live QoS SDK's report channel (a switch per key, told through its callback).
package com.sankuai.meituan.mtliveqos.common;

public interface ILiveReport {
    void register(String switchKey, LiveHornCallback callback);
}
