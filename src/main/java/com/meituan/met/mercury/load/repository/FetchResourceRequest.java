/*
 * Describes a fetch of one resource by name and optional version, always using the SPECIFIED
 * strategy, so callers supply no strategy. The name and version are stored as given. They are
 * reported as a single name/version pair, or as no pair at all when the name is null or empty.
 */
package com.meituan.met.mercury.load.repository;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.met.mercury.load.bean.ResourceNameVersion;
import com.meituan.met.mercury.load.core.DDDEventListener;
import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.MultiLoadCallback;

import java.util.Collections;
import java.util.List;

@Keep
public class FetchResourceRequest extends BaseLoadRequest {
    /**
     * Marked NonNull but not checked here; a null or empty name makes the request report no
     * resources.
     */
    @NonNull
    private final String resourceName;

    /**
     * May be null; it goes unchanged into the reported pair.
     */
    @Nullable
    private final String resourceVersion;

    public FetchResourceRequest(String srcUniqueKey,
                                DDLoadParams loadParams,
                                MultiLoadCallback callback,
                                String resourceName,
                                String resourceVersion) {
        // Same as the full constructor, with a null listener.
        this(srcUniqueKey, loadParams, callback, resourceName, resourceVersion, null);
    }

    public FetchResourceRequest(String srcUniqueKey,
                                DDLoadParams loadParams,
                                MultiLoadCallback callback,
                                String resourceName,
                                String resourceVersion,
                                DDDEventListener listener) {
        // The strategy is fixed to SPECIFIED whatever the load params contain.
        super(srcUniqueKey, DDLoadStrategy.SPECIFIED, loadParams, callback, listener);
        this.resourceName = resourceName;
        this.resourceVersion = resourceVersion;
    }

    @NonNull
    public String getResourceName() {
        return resourceName;
    }

    @Nullable
    public String getResourceVersion() {
        return resourceVersion;
    }

    @NonNull
    @Override
    public List<ResourceNameVersion> getRequestedResourceNameVersion() {
        // TextUtils.isEmpty covers both null and "", so a name of "" gives an empty list even when
        // a version is set.
        if (TextUtils.isEmpty(resourceName)) {
            return Collections.emptyList();
        }
        // The immutable one-element list holds a pair such as (name, "1.0") or (name, null).
        return Collections.singletonList(new ResourceNameVersion(resourceName, resourceVersion));
    }

    @Override
    public String toString() {
        return "FetchResourceRequest{" +
            "resourceName='" + resourceName + '\'' +
            ", resourceVersion='" + resourceVersion + '\'' +
            ", srcUrgency=" + getSrcUrgency() +
            '}';
    }
}
