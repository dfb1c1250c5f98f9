// Stand-in for the intention engine's per-biz manager: one observable per scene key (the engine itself predicts nothing here).
package com.sankuai.waimai.alita.core.intention;

import java.util.concurrent.ConcurrentHashMap;

public class AlitaIntentionManager {
    private final ConcurrentHashMap<String, AlitaIntentionObservable> scenes = new ConcurrentHashMap<>();

    public AlitaIntentionObservable getSceneObservable(String sceneKey) {
        AlitaIntentionObservable observable = scenes.get(sceneKey);
        if (observable == null) {
            scenes.putIfAbsent(sceneKey, new AlitaIntentionObservable());
            observable = scenes.get(sceneKey);
        }
        return observable;
    }

    public Disposable observeSceneKey(String sceneKey, AlitaIntentionObservable.AlitaIntentionObserver observer) {
        return getSceneObservable(sceneKey).observe(observer);
    }
}
