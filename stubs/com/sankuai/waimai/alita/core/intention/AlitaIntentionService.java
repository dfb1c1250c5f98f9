// Stand-in for the intention engine's service: one intention manager per biz.
package com.sankuai.waimai.alita.core.intention;

import java.util.concurrent.ConcurrentHashMap;

public class AlitaIntentionService {
    private static final AlitaIntentionService INSTANCE = new AlitaIntentionService();
    private final ConcurrentHashMap<String, AlitaIntentionManager> managers = new ConcurrentHashMap<>();

    public static AlitaIntentionService getInstance() {
        return INSTANCE;
    }

    public AlitaIntentionManager getAlitaIntentionManger(String biz) {
        AlitaIntentionManager manager = managers.get(biz);
        if (manager == null) {
            managers.putIfAbsent(biz, new AlitaIntentionManager());
            manager = managers.get(biz);
        }
        return manager;
    }
}
