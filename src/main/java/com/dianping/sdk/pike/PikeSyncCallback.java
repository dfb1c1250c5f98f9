/*
 * Callback whose notification passes a Boolean for each string id.
 */
package com.dianping.sdk.pike;

import java.util.Map;

public interface PikeSyncCallback extends CommonCallback {
    void onMessageNotify(Map<String, Boolean> successIds);
}
