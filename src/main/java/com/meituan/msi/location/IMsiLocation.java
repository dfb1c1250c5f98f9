/*
 * Callback receiving a location result as a code, an MsiLocation and a message.
 */
package com.meituan.msi.location;

import com.meituan.msi.api.location.MsiLocation;

public interface IMsiLocation {
    void onLocation(int code, MsiLocation msiLocation, String msg);
}
