package com.dianping.nvnetwork;

public class NVAppMockManager {
    public static volatile NVAppMockManager instance;

    /**
     * Lazy singleton with double-checked locking. The volatile field lets other threads see the
     * fully built instance.
     */
    public static NVAppMockManager getInstance() {
        if (instance == null) {
            synchronized (NVAppMockManager.class) {
                if (instance == null) {
                    instance = new NVAppMockManager();
                }
            }
        }
        return instance;
    }

    public interface RegisterCallback {
        void failed(String message);

        void success();
    }
}
