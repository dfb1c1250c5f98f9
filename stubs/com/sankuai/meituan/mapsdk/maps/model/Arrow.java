// Stand-in for the map SDK's arrow handle: forwards each call to the arrow drawn by the map.
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.IArrow;

public final class Arrow {
    public final IArrow delegate;

    public Arrow(IArrow delegate) {
        this.delegate = delegate;
    }

    public String getId() {
        return delegate.getId();
    }

    public void remove() {
        delegate.remove();
    }
}
