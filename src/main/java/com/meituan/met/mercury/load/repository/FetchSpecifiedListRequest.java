/*
 * Describes a fetch of a caller-supplied list of name/version pairs under a caller-chosen
 * strategy. The list is stored as given and handed back as is; the overrides are final, so
 * subclasses cannot change what is reported.
 */
package com.meituan.met.mercury.load.repository;

import androidx.annotation.NonNull;

import com.meituan.met.mercury.load.bean.ResourceNameVersion;
import com.meituan.met.mercury.load.core.DDDEventListener;
import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.MultiLoadCallback;
import com.meituan.met.mercury.load.utils.DDUtils;

import java.util.Collections;
import java.util.List;

public class FetchSpecifiedListRequest extends BaseLoadRequest {
    /**
     * The caller's own list instance, which may be null or empty.
     */
    public final List<ResourceNameVersion> nameVersions;

    public FetchSpecifiedListRequest(String srcUniqueKey, DDLoadStrategy strategy, DDLoadParams loadParams
        , List<ResourceNameVersion> nameVersions, MultiLoadCallback callback, DDDEventListener dddEventListener) {
        super(srcUniqueKey, strategy, loadParams, callback, dddEventListener);
        this.nameVersions = nameVersions;
    }


    @Override
    @NonNull
    public final List<ResourceNameVersion> getRequestedResourceNameVersion() {
        // When DDUtils.isEmpty reports the list empty, the immutable empty list is returned;
        // otherwise the stored list object itself is returned, not a copy.
        if (DDUtils.isEmpty(nameVersions)) {
            return Collections.emptyList();
        }
        return nameVersions;
    }

    @Override
    public final String toString() {
        return "FetchSpecifiedListRequest{" +
            "nameVersions=" + nameVersions +
            ", srcUrgency=" + getSrcUrgency() +
            '}';
    }
}
