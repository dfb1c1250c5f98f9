/*
 * Provides shared fallback-IP storage and a default mock host for settings classes. The list is
 * static, so every subclass instance reads and replaces the same entries, and both accessors lock
 * on the list itself.
 */
package com.sankuai.xm.network.setting;

import com.sankuai.xm.base.proto.protosingal.PAddr;
import com.sankuai.xm.base.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置点、缺省ip更新
 *
 */
public abstract class BaseDefaultSettings implements Setting {
    public static final ArrayList<PAddr> fallbackIps = new ArrayList<>();
    @Override
    public final List<PAddr> getFallBackIP() {
        // Returns null when nothing is stored; otherwise it returns a new list, so callers never
        // hold the shared one.
        synchronized (fallbackIps) {
            if (fallbackIps.isEmpty()) {
                return null;
            }
            ArrayList<PAddr> fallbackIpList = new ArrayList<>();
            fallbackIpList.addAll(fallbackIps);
            return fallbackIpList;
        }
    }

    @Override
    public final void updateFallbackIP(List<PAddr> fallbackIpList) {
        // Null or empty input leaves the existing list intact instead of clearing it.
        if (CollectionUtils.isEmpty(fallbackIpList)) {
            return;
        }
        synchronized (fallbackIps) {
            fallbackIps.clear();
            fallbackIps.addAll(fallbackIpList);
        }
    }

    @Override
    public String getMockHost() {
        // The mock host is the non-LVS HTTP host of the concrete setting.
        return getHttpHost(false);
    }
}
