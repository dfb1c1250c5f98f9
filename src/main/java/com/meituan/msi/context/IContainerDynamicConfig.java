/*
 * Supplies the container's dynamic configuration as a ContainerHornConfig object.
 */
package com.meituan.msi.context;

import com.meituan.msi.ContainerHornConfig;

public interface IContainerDynamicConfig {
    ContainerHornConfig getContainerConfig();
}
