/*
 * This is the remote configuration object filled by Gson: a test flag, a polling switch and a list
 * of per-project polling entries. buildConfigMap turns that list into a lookup keyed by project
 * id. The map is not derived when the object is deserialized, so callers must run buildConfigMap
 * on each freshly parsed instance before getPollingConfigMap is read.
 */
package com.meituan.android.paykeqing.horn;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.CollectionUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class KQHornConfig implements Serializable {
    @SerializedName("keqing_test")
    private boolean kqTest;

    @SerializedName("enable_polling")
    private boolean pollingEnabled;

    @SerializedName("polling_configs")
    private List<KQPollingConfig> pollingConfigList; // 轮询配置

    /**
     * Derived from pollingConfigList by buildConfigMap and null until then; getPollingConfigMap
     * returns this map itself.
     */
    private Map<String, KQPollingConfig> pollingConfigMap;

    public static void buildConfigMap(KQHornConfig hornConfig) {
        if (hornConfig == null) {
            return;
        }
        // When this check does not pass, the previous map is kept, which on a fresh instance means
        // null.
        if (!CollectionUtils.a(hornConfig.pollingConfigList)) {
            Map<String, KQPollingConfig> map = new HashMap<>();
            for (KQPollingConfig config : hornConfig.pollingConfigList) {
                // Entries sharing a project id overwrite each other, so the last one in the list
                // wins.
                map.put(config.getProjectId(), config);
            }
            hornConfig.pollingConfigMap = map;
        }
    }

    public List<KQPollingConfig> getPollingConfigList() {
        return pollingConfigList;
    }

    public Map<String, KQPollingConfig> getPollingConfigMap() {
        return pollingConfigMap;
    }

    public boolean isKqTest() {
        return kqTest;
    }

    public boolean isPollingEnabled() {
        return pollingEnabled;
    }

    public void setKqTest(boolean kqTest) {
        this.kqTest = kqTest;
    }

    public void setPollingConfigList(List<KQPollingConfig> pollingConfigList) {
        this.pollingConfigList = pollingConfigList;
    }

    public void setPollingEnabled(boolean pollingEnabled) {
        this.pollingEnabled = pollingEnabled;
    }
}
