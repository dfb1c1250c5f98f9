/*
 * Describes a request to check a set of resources by name only, with no versions. The caller's
 * strategy, params, callback and optional listener go to the base request, and the name set is
 * made non-null at construction. When asked for its resources, each name becomes a name/version
 * pair with an empty version, so the loader receives the same pair shape as for fetch requests.
 */
package com.meituan.met.mercury.load.repository;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.meituan.met.mercury.load.bean.ResourceNameVersion;
import com.meituan.met.mercury.load.core.DDDEventListener;
import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.MultiLoadCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@Keep
public class CheckResourceRequest extends BaseLoadRequest {
    /**
     * Never null after construction. A non-null argument is kept as the caller's own set instance,
     * so later changes the caller makes to it show through here.
     */
    public final Set<String> requestResources;


    public CheckResourceRequest(String srcUniqueKey,
                                DDLoadStrategy loadStrategy,
                                DDLoadParams loadParams,
                                MultiLoadCallback callback,
                                Set<String> requestResources) {
        // Same as the full constructor, with a null listener.
        this(srcUniqueKey, loadStrategy, loadParams, callback,requestResources, null);
    }

    public CheckResourceRequest(String srcUniqueKey,
                                DDLoadStrategy loadStrategy,
                                DDLoadParams loadParams,
                                MultiLoadCallback callback,
                                Set<String> requestResources,
                                DDDEventListener listener) {
        super(srcUniqueKey, loadStrategy, loadParams, callback, listener);
        // A null set is replaced by Collections.emptySet(), which is immutable.
        this.requestResources = requestResources == null?Collections.emptySet():requestResources;
    }

    public Set<String> getRequestResources() {
        return requestResources;
    }

    @Override
    @NonNull
    public List<ResourceNameVersion> getRequestedResourceNameVersion() {
        if (requestResources == null || requestResources.isEmpty()) {
            return Collections.emptyList();
        }
        // The list is sized to the set and filled in the set's iteration order. For example,
        // {"a","b"} gives the pairs (a,"") and (b,"") in whatever order the set yields them.
        final ArrayList<ResourceNameVersion> result = new ArrayList<>(requestResources.size());
        for (final String resourceName : requestResources) {
            // 检查资源时不用传版本号
            result.add(new ResourceNameVersion(resourceName, ""));
        }
        return result;
    }

    @Override
    public String toString() {
        return "CheckResourceRequest{" +
            "requestResources=" + requestResources +
            ", srcUrgency=" + getSrcUrgency() +
            '}';
    }
}
