/*
 * Describes a load of all preset resources, reported to the loader as one pair named "allPreset"
 * with an empty version. The constructors either pass only the key to the base, or fix the
 * strategy to LOCAL_ONLY with an optional callback, listener and params.
 */
package com.meituan.met.mercury.load.repository;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.meituan.met.mercury.load.bean.ResourceNameVersion;
import com.meituan.met.mercury.load.core.DDDEventListener;
import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.MultiLoadCallback;

import java.util.Collections;
import java.util.List;

/**
 * 预置资源加载
 */
@Keep
public class PresetResourceRequest extends BaseLoadRequest {
    public PresetResourceRequest(String srcUniqueKey) {
        // Uses the key-only base constructor, so no LOCAL_ONLY strategy is set on this path.
        super(srcUniqueKey);
    }

    public PresetResourceRequest(String srcUniqueKey, MultiLoadCallback callback) {
        // Passes a null listener and null params; the strategy is still LOCAL_ONLY.
        this(srcUniqueKey, callback, null, null);
    }

    public PresetResourceRequest(String srcUniqueKey, MultiLoadCallback callback,
                                 DDDEventListener listener, DDLoadParams loadParams) {
        super(srcUniqueKey, DDLoadStrategy.LOCAL_ONLY, loadParams, callback, listener);
    }

    @Override
    @NonNull
    public List<ResourceNameVersion> getRequestedResourceNameVersion() {
        // All preset resources
        return Collections.singletonList(new ResourceNameVersion("allPreset", ""));
    }

}
