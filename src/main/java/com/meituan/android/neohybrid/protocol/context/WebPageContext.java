/*
 * Ties one loaded page, identified by its URL, to the container that hosts it.
 */
package com.meituan.android.neohybrid.protocol.context;

public interface WebPageContext {
    ContainerContext getContainerContext();

    String getUrl();
}
