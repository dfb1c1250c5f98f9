/*
 * Synchronous counterpart of the async bridge call: it runs the named bridge with no callback and
 * returns its immediate result.
 */
package com.meituan.android.neohybrid.kernel.recce.customapi;

import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.recce.bridge.RecceInterface;

public class NeoRecceCustomApi extends NeoBaseRecceCustomApi{
    public NeoRecceCustomApi(ContainerContext containerContext) {
        super(containerContext);
    }
    @RecceInterface
    public byte[] call(String bridgeName, String identifier, String params) {
        // The string form of the result is encoded with the platform default charset to produce
        // the returned bytes.
        return containerContext.getAppContext().getBridgeManager().createBridgeCommand(bridgeName).execute2(containerContext, identifier, params,null).toString().getBytes();
    }
}
