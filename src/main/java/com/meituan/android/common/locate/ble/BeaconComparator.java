/*
 * Orders BeaconInfo objects by rssi from highest to lowest, so sorting a list with it puts the
 * strongest signal first.
 */
package com.meituan.android.common.locate.ble;

import com.meituan.android.common.locate.provider.BeaconInfo;

import java.util.Comparator;

class BeaconComparator implements Comparator {

    public BeaconComparator() {
    }

    @Override
    public final int compare(Object beacon, Object otherBeacon) {
        // 信号强度从大到小排序
        return ((BeaconInfo) otherBeacon).rssi - ((BeaconInfo) beacon).rssi;
    }
}
