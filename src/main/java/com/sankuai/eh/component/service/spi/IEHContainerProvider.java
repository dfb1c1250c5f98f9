/*
 * Service contract that supplies a container adapter built for a given context.
 */
package com.sankuai.eh.component.service.spi;

import android.content.Context;

import com.sankuai.titans.protocol.services.IContainerAdapter;

public interface IEHContainerProvider {
    IContainerAdapter getAdapter(Context context);
}
