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
        // Any value other than -1 is returned as the cached hash.
        int i = this.hash;
        if (i != -1) {
            return i;
        }
        // Folds three null components as hash*31 + componentHash, with null counting as 0.
        // Starting from -1 this gives -31, -961, then -29791.
        Object[] objArr = {null, null, null};
        for (int i2 = 0; i2 < 3; i2++) {
            Object obj = objArr[i2];
            int i3 = this.hash * 31;
            int i4 = 0;
            if (obj != null) {
                i4 = obj.hashCode();
            }
            this.hash = i3 + i4;
        }
        return this.hash;
    }

    @Override
    public final String toString() {
        return "null@null@null";
    }
}
