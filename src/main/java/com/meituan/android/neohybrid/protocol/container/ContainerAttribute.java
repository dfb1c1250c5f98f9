/*
 * Exposes the container's name and identifier as strings.
 */
package com.meituan.android.neohybrid.protocol.container;

public interface ContainerAttribute {

    String getContainer();

    String getContainerId();
}
