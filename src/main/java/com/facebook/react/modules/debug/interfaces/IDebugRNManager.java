/*
 * Single-method contract through which a debug manager is handed a CatalystInstance.
 */
package com.facebook.react.modules.debug.interfaces;

import com.facebook.react.bridge.CatalystInstance;

public interface IDebugRNManager {

    void loadUnStandardApiCheckConfig(CatalystInstance catalystInstance);

}
