/*
 * Common base for the custom APIs here. It holds the container context they use to reach the
 * bridge manager and the app environment.
 */
package com.meituan.android.neohybrid.kernel.recce.customapi;

import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.recce.bridge.RecceCustomApi;

public class NeoBaseRecceCustomApi extends RecceCustomApi {
    public final ContainerContext containerContext;
    public NeoBaseRecceCustomApi(ContainerContext containerContext) {
        this.containerContext = containerContext;
    }
}
