/*
 * equals treats any two ResourceId objects as equal and toString returns fixed text; hashCode
 * returns the hash field unless it holds -1, and then folds three null components in with
 * multiplier 31 and caches the result.
 */
package com.meituan.android.mmpaas;

import java.util.Objects;

public final class ResourceId {
    public int hash;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ResourceId) {
            ResourceId resourceId = (ResourceId) obj;
            Objects.requireNonNull(resourceId);
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int cachedHash = this.hash;
        // Starting from -1 the loop gives -31, -961, then -29791; the field's default 0 is
        // returned directly.
        if (cachedHash != -1) {
            return cachedHash;
        }
        Object[] components = {null, null, null};
        for (int index = 0; index < 3; index++) {
            Object component = components[index];
            int shiftedHash = this.hash * 31;
            int componentHash = 0;
            if (component != null) {
                componentHash = component.hashCode();
            }
            this.hash = shiftedHash + componentHash;
        }
        return this.hash;
    }

    @Override
    public final String toString() {
        return "null@null@null";
    }
}
