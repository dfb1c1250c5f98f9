// Stands in for the legacy locate SDK's stored-beacon list (SDK class not in the first commit): beacons kept from
// earlier scans, oldest first.
package com.meituan.android.common.locate.ble;

import com.meituan.android.common.locate.provider.BeaconInfo;

import java.util.ArrayList;
import java.util.List;

public final class BeaconStore {
    private static final BeaconStore INSTANCE = new BeaconStore();
    private final List<BeaconInfo> stored = new ArrayList<>();

    public static BeaconStore getInstance() {
        return INSTANCE;
    }

    public synchronized List<BeaconInfo> getStoredBeacons() {
        return new ArrayList<>(stored);
    }
}
