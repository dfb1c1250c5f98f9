// Stands in for the legacy locate SDK's database mode table: which loaders run without the location database.
package com.meituan.android.common.locate.strategy;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class StrategyDbManager {
    private static final StrategyDbManager INSTANCE = new StrategyDbManager();

    public final Set<String> noDbKeys = new CopyOnWriteArraySet<>();

    public static StrategyDbManager getInstance(Context context) {
        return INSTANCE;
    }

    public void setDbMode(String key, boolean noDb) {
        if (noDb) {
            noDbKeys.add(key);
        } else {
            noDbKeys.remove(key);
        }
    }
}
