/*
 * Gives the MSI portal one fixed ContainerInfo built from three constant strings, returning the
 * same instance on every call.
 */
package com.meituan.android.recce.common.bridge.msi;

import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.context.IContainerInfoContext;

public class RecceMsiContainerInfoContext implements IContainerInfoContext {
    public final ContainerInfo containerInfo = new ContainerInfo("1.26.0.7", "mrn", "Recce");

    public RecceMsiContainerInfoContext() {
    }

    @Override
    public final ContainerInfo getContainerInfo() {
        return this.containerInfo;
    }
}
