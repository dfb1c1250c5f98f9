/*
 * Immutable pairing of a page's URL with the container context it is loaded in; the web page
 * observable reaches the container, and through it the adapter, via getContainerContext.
 */
package com.meituan.android.neohybrid.framework.context;

import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.context.WebPageContext;

public class WebPageContextImpl implements WebPageContext {

    public final ContainerContext containerContext;

    public final String url;

    public WebPageContextImpl(ContainerContext containerContext, String url){
        this.containerContext = containerContext;
        this.url = url;
    }

    @Override
    public final ContainerContext getContainerContext() {
        return containerContext;
    }

    @Override
    public final String getUrl() {
        return url;
    }
}
