// Stands in for the device-UUID SDK's listener for a changed UUID.
package com.meituan.uuid;

public interface UUIDChangedListener {
    void notifyChanged(String fromUUID, String toUUID);
}
