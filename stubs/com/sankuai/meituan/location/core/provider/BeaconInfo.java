// Stands in for the location core's beacon record, which lives in its native engine (not rebuilt): the fields are
// kept here and there is no native peer (pointer 0).
package com.sankuai.meituan.location.core.provider;

public class BeaconInfo {
    public final String mac;
    public final String uuid;
    public final String name;
    public final String extra;
    public final int major;
    public final int minor;
    public final int txPower;
    public final int rssi;
    public final boolean connected;
    public final int type;
    public final int deviceClass;

    public BeaconInfo(String mac, String uuid, String name, String extra, int major, int minor, int txPower, int rssi,
                      boolean connected, int type, int deviceClass) {
        this.mac = mac;
        this.uuid = uuid;
        this.name = name;
        this.extra = extra;
        this.major = major;
        this.minor = minor;
        this.txPower = txPower;
        this.rssi = rssi;
        this.connected = connected;
        this.type = type;
        this.deviceClass = deviceClass;
    }

    public long getNativePtr() {
        return 0L;
    }
}
