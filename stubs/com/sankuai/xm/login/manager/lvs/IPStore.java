// Stands in for the IM SDK's store of connection server addresses: JSON in the local config, per environment and fallback index; an LVS answer is kept a day.
package com.sankuai.xm.login.manager.lvs;

import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.network.setting.EnvType;
import com.sankuai.xm.network.setting.HostManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class IPStore {
    private static final long EXPIRE_MILLIS = 24 * 60 * 60 * 1000L;
    public final int fallbackIndex;

    public IPStore(int fallbackIndex) {
        this.fallbackIndex = fallbackIndex;
    }

    public String getLvsKey(EnvType type) {
        return "ELEPHANT_SDK_LVS_" + fallbackIndex + "_" + type;
    }

    public String getRankKey(EnvType type) {
        return "ELEPHANT_SDK_LVS_RANK_" + fallbackIndex + "_" + type;
    }

    public String getFallbackKey(String fallbackHost) {
        return "ELEPHANT_SDK_FALLBACK_" + fallbackIndex + "_" + fallbackHost;
    }

    private String getTimeKey(EnvType type) {
        return "ELEPHANT_SDK_LVS_TIME_" + fallbackIndex + "_" + type;
    }

    /** Whether the stored LVS answer of the current environment is older than a day (or missing). */
    public boolean isExpired() {
        EnvType type = HostManager.getInstance().getSetting().getType();
        long time;
        try {
            time = Long.parseLong(ServiceManager.getLocalConfig().getString(getTimeKey(type), "0"));
        } catch (NumberFormatException e) {
            time = 0;
        }
        return System.currentTimeMillis() - time > EXPIRE_MILLIS;
    }

    /** Stores the ranked addresses of the current environment; a fresh LVS answer also restarts the day. */
    public void save(boolean fromLvs, int maxRank, List<Address> addresses) {
        EnvType type = HostManager.getInstance().getSetting().getType();
        try {
            JSONObject json = new JSONObject();
            JSONArray data = new JSONArray();
            for (Address address : addresses) {
                JSONObject item = new JSONObject();
                address.toJson(item);
                data.put(item);
            }
            json.put("version", 2);
            json.put("data", data);
            json.put("lvs_max_rank", maxRank);
            ServiceManager.getLocalConfig().put(getLvsKey(type), json.toString());
            if (fromLvs) {
                ServiceManager.getLocalConfig().put(getTimeKey(type), System.currentTimeMillis());
            }
        } catch (Exception e) {
            com.sankuai.xm.login.CoreLog.error(e, "IPStore::save");
        }
    }
}
