/*
 * Lets a Recce page call any named bridge asynchronously. The identifier and the raw params string
 * pass through unchanged, and the bridge's result is relayed back.
 */
package com.meituan.android.neohybrid.kernel.recce.customapi;

import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.recce.bridge.RecceInterface;
import com.meituan.android.recce.bridge.RecceInterfaceCallback;

public class NeoAsyncRecceCustomApi extends NeoBaseRecceCustomApi {
    public NeoAsyncRecceCustomApi(ContainerContext containerContext) {
        super(containerContext);
    }

    @RecceInterface
    public void callAsync(String bridgeName, String identifier, String params, RecceInterfaceCallback recceInterfaceCallback) {
        // Mode 0 makes BridgeResultCallback forward the full result JSON as a success, whatever
        // its code.
        containerContext.getAppContext().getBridgeManager().createBridgeCommand(bridgeName).execute2(containerContext, identifier, params, new BridgeResultCallback(recceInterfaceCallback, 0));
    }
}
