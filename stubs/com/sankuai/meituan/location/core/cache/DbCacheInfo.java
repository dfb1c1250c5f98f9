// Stands in for the location core's list of cached fixes handed to its native engine (not rebuilt): the handles are
// collected and the list has no native peer (handle 0).
package com.sankuai.meituan.location.core.cache;

import java.util.ArrayList;
import java.util.List;

public class DbCacheInfo {
    public final List<Long> handles = new ArrayList<>();

    public void addDbCache(long handle) {
        handles.add(handle);
    }

    public long getNativeHandle() {
        return 0L;
    }
}
