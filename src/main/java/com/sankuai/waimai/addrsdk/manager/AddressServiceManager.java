/*
 * Process-wide singleton holding host-supplied BaseCommonParams keyed by string, an int map and
 * appKey and userKey strings, exposed as public mutable fields. getFingerPrint2 reads the
 * fingerprint of the entry stored under appKey, so appKey must be set and a matching entry
 * registered for it to return a non-empty result.
 */
package com.sankuai.waimai.addrsdk.manager;

import com.sankuai.waimai.addrsdk.base.BaseCommonParams;
import com.sankuai.waimai.addrsdk.mvp.bean.AddressConfig;
import com.sankuai.waimai.addrsdk.mvp.model.OnFinishCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class AddressServiceManager {

    public HashMap<String, BaseCommonParams> commonParams = new HashMap<>();
    /**
     * Volatile so the double-checked lazy creation in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile AddressServiceManager instance;
    public HashMap<String, Integer> intParams = new HashMap<>();

    static {
        new ArrayList<>();
    }

    public String appKey,  userKey;

    public static AddressServiceManager getInstance() {
        if (instance == null) {
            synchronized (AddressServiceManager.class) {
                // Rechecked under the class lock so two threads racing past the first check still
                // create only one instance.
                if (instance == null) {
                    instance = new AddressServiceManager();
                }
            }
        }

        return instance;
    }

    public final String getFingerPrint2() {
        // Returns an empty string when the map is null or empty, or holds nothing under appKey.
        if (commonParams != null && commonParams.size() != 0) {
            // A null appKey is a valid HashMap key, so the lookup then finds any entry stored
            // under null.
            BaseCommonParams param = commonParams.get(appKey);
            return param != null ? param.getFingerPrint() : "";
        }
        return "";
    }

    static final class AddressConfigCallback implements OnFinishCallback {
       @Override
       public final void onSuccess(Object data) {
          if (!(data instanceof AddressConfig) || ((AddressConfig)data).newAbStrategyList == null) {
             return;
          }
          // Returns early on a non-AddressConfig or a null strategy list; otherwise the first
          // strategy is read, and nothing here applies it.
          Iterator iterator = ((AddressConfig)data).newAbStrategyList.iterator();
          if (iterator.hasNext()) {
             AddressConfig.AbStrategy abStrategy = (AddressConfig.AbStrategy)iterator.next();
          }
       }

       @Override
       public final void onError(Object data) {
       }
    }
}
