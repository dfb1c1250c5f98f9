// Stand-in for the on-device intention engine (an engine): biz start/stop are recorded; no model runs, so start reports failure.
package com.sankuai.waimai.alita.platform;

import com.sankuai.waimai.alita.platform.init.AlitaBusinessBuilder;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AlitaSDKManager {
    public interface AlitaBizRegisterListener {
        void onComplete(String bizName, int code, String errorMsg);
    }

    public static final int CODE_ENGINE_UNAVAILABLE = -1;
    private static final AlitaSDKManager INSTANCE = new AlitaSDKManager();
    private final Set<String> started = new CopyOnWriteArraySet<>();

    public static AlitaSDKManager getInstance() {
        return INSTANCE;
    }

    public void startBiz(AlitaBusinessBuilder builder, AlitaBizRegisterListener listener) {
        if (builder != null && builder.bizName != null) {
            started.add(builder.bizName);
        }
        if (listener != null) {
            listener.onComplete(builder == null ? null : builder.bizName, CODE_ENGINE_UNAVAILABLE, "intention engine not available");
        }
    }

    public void stopBiz(String bizName) {
        started.remove(bizName);
    }

    public boolean isStarted(String bizName) {
        return started.contains(bizName);
    }
}
