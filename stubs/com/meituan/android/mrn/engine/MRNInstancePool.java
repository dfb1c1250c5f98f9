// Stand-in for MRN's pre-warmed instance pool: keeps which light engines were rolled back and which bundles each may run
// (no engine is pre-warmed: engines are not rebuilt).
package com.meituan.android.mrn.engine;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class MRNInstancePool {
    private static final MRNInstancePool POOL = new MRNInstancePool();

    public final Set<MRNInstance.EngineType> rolledBack = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /** Pre-warmed instances: none, since no engine is pre-warmed here. */
    public final List<MRNInstance> instances = new java.util.ArrayList<>();
    public final Map<MRNInstance.EngineType, List<String>> whiteLists = new ConcurrentHashMap<>();

    public static MRNInstancePool getPool() {
        return POOL;
    }

    public void onEngineRollback(MRNInstance.EngineType type) {
        rolledBack.add(type);
        whiteLists.remove(type);
    }

    public void onEngineWhiteListChanged(MRNInstance.EngineType type, List<String> bundles) {
        rolledBack.remove(type);
        if (bundles != null) {
            whiteLists.put(type, bundles);
        } else {
            whiteLists.remove(type);
        }
    }
}
