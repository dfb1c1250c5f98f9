/*
 * A base request that names no resources: its constructor passes a null key to the base, and it
 * always reports an empty list.
 */
package com.meituan.met.mercury.load.repository;

import androidx.annotation.NonNull;

import com.meituan.met.mercury.load.bean.ResourceNameVersion;

import java.util.Collections;
import java.util.List;

public class DownloadFetchRequest extends BaseLoadRequest{
    @Override
    @NonNull
    public final List<ResourceNameVersion> getRequestedResourceNameVersion() {
        return Collections.emptyList();
    }

    protected DownloadFetchRequest() {
        super(null);
    }

}
