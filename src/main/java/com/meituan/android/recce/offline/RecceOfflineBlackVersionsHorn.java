package com.meituan.android.recce.offline;

import java.util.HashMap;
import java.util.List;

public class RecceOfflineBlackVersionsHorn {
    public static RecceOfflineBlackVersionsHorn instance;

    /**
     * Maps business id to blacklisted versions. Every read and write locks on this map.
     */
    public final HashMap<String, List<String>> blackVersions = new HashMap<>();

    /**
     * Lazily created singleton. The method is synchronized so concurrent first calls share one
     * instance.
     */
    public static synchronized RecceOfflineBlackVersionsHorn getInstance() {
        if (instance == null) {
            instance = new RecceOfflineBlackVersionsHorn();
        }
        return instance;
    }

    /**
     * Returns false when nothing is loaded or the id has no list. Otherwise the version must match
     * an entry exactly.
     */
    public final boolean isBlackVersion(String businessId, String version) {
        synchronized (blackVersions) {
            if (blackVersions.size() == 0) {
                return false;
            }
            List<String> versions = blackVersions.get(businessId);
            if (versions == null || versions.size() == 0) {
                return false;
            }
            return versions.contains(version);
        }
    }
}
