/*
 * Contract for a factory that builds the NeoBridge command for an action string.
 */
package com.meituan.android.neohybrid.protocol.bridge;

public interface BridgeManager {

    NeoBridge createBridgeCommand(String action);
}
