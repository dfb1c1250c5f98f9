/*
 * Supplies fixed container attributes: the type string is a constant, while the id is generated
 * anew on every call rather than cached.
 */
package com.meituan.android.neohybrid.framework.container;

import com.meituan.android.neohybrid.protocol.container.ContainerAttribute;
import com.meituan.android.neohybrid.protocol.utils.MD5Utils;

public class ContainerAttributeImpl implements ContainerAttribute {
    @Override
    public final String getContainer() {
        return "container";
    }

    @Override
    public final String getContainerId() {
        return MD5Utils.generateId();
    }
}
