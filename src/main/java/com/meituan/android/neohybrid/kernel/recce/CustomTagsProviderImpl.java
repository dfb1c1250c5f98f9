/*
 * Hands Recce's reporter the statistics tag map built for one container, and returns that same map
 * instance on every call.
 */
package com.meituan.android.neohybrid.kernel.recce;

import com.meituan.android.recce.reporter.RecceCustomTagsProvider;

import java.util.HashMap;

public final class CustomTagsProviderImpl implements RecceCustomTagsProvider {
    public final HashMap labCid;

    public CustomTagsProviderImpl(HashMap labCid) {
        this.labCid = labCid;
    }

    @Override
    public final HashMap getCustomStatisticsTags() {
        return labCid;
    }
}
