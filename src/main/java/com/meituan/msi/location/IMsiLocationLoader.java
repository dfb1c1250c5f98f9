/*
 * Starts location delivery to an IMsiLocation callback for a request type, and stops it.
 */
package com.meituan.msi.location;

public interface IMsiLocationLoader {
    void startLocation(IMsiLocation msiLocation, String requestType);

    void stopLocation();
}
