// Stands in for the legacy locate SDK's beacon record (SDK class not in the first commit): one Bluetooth device seen
// by a scan, as the BLE scanner builds it and the locate request carries it.
package com.meituan.android.common.locate.provider;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

public class BeaconInfo {
    public enum Type { BLUETOOTH, IBEACON }

    public final Type type;
    public final long time;
    public final String mac;
    public final String uuid;
    public final int major;
    public final int minor;
    public final int txPower;
    public final int rssi;
    public final String name;
    public int deviceClass;

    public BeaconInfo(Type type, long time, String mac, String uuid, int major, int minor, int txPower, int rssi,
            String extra1, String name, String extra2, String extra3, String extra4, String extra5, boolean connected) {
        this.type = type;
        this.time = time;
        this.mac = mac;
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.txPower = txPower;
        this.rssi = rssi;
        this.name = name;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type == null ? null : type.name());
            json.put("time", time);
            json.put("mac", mac);
            json.put("uuid", uuid);
            json.put("major", major);
            json.put("minor", minor);
            json.put("rssi", rssi);
            json.put("name", name);
            json.put("deviceClass", deviceClass);
        } catch (JSONException e) {
            // a value JSON cannot hold is left out
        }
        return json;
    }

    /** One device per address, uuid, major and minor: repeated sightings collapse. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BeaconInfo)) {
            return false;
        }
        BeaconInfo other = (BeaconInfo) o;
        return major == other.major && minor == other.minor && Objects.equals(mac, other.mac)
                && Objects.equals(uuid, other.uuid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mac, uuid, major, minor);
    }
}
