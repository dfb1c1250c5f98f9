// Stand-in for MRN's bundle updater (the bundle server is the maker's): keeps the versions the app was told to drop.
package com.meituan.android.mrn.update;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class MRNUpdater {
    private static final MRNUpdater INSTANCE = new MRNUpdater();

    public final Set<String> removed = new CopyOnWriteArraySet<>();

    public static MRNUpdater getInstance() {
        return INSTANCE;
    }

    public void removeBundle(String name, String version) {
        removed.add(name + "_" + version);
    }
}
