/*
 * Key for a React package, made of a name and an optional tag, with value equality so it can index
 * hash-based collections.
 */
package com.meituan.android.mrn.config;

import android.text.TextUtils;

public class ReactPackageKey {
    public String name;
    public String tag;

    public ReactPackageKey() {

    }

    public ReactPackageKey(String name) {
        this.name = name;
        this.tag = null;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReactPackageKey)) {
            return false;
        }

        ReactPackageKey singleObject = (ReactPackageKey) o;

        // Equal only when both name and tag match. TextUtils.equals treats two nulls as equal, so
        // two keys built from the same name alone are equal.
        return !(!TextUtils.equals(name, singleObject.name) ||
                !TextUtils.equals(tag, singleObject.tag));
    }

    @Override
    public final int hashCode() {
        // Null fields hash as 0, which keeps equal keys, including name-only ones, at equal
        // hashes.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (tag != null ? tag.hashCode() : 0);
        return result;
    }

}
