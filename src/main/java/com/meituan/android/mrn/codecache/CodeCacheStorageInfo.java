/*
 * Identifies one stored code cache by bundle name and version, and also carries a timestamp.
 * Equality and hashing use only name and version, so two records differing only in timestamp are
 * equal. Ordering goes by name, with null names first, then by version through
 * BundleUtils.compareVersion.
 */
package com.meituan.android.mrn.codecache;

import com.meituan.android.mrn.utils.BundleUtils;
import com.meituan.android.mrn.utils.Objects;

import java.util.Arrays;

public class CodeCacheStorageInfo implements Comparable {
    public String bundleName;
    public String version;
    public long timestamp;

    @Override
    public final int compareTo(Object o) {
        CodeCacheStorageInfo other = (CodeCacheStorageInfo) o;
        if (other == this) return 0;
        // A null argument returns -1, so this record sorts before null.
        if (other == null) return -1;

        int bundleNameResult = 0;
        // Identical references or two null names skip straight to the version step. Equal but
        // distinct strings reach compareTo, which returns 0 and also falls through.
        if (this.bundleName != other.bundleName) {
            if (this.bundleName == null) {
                bundleNameResult = -1;
            } else if (other.bundleName == null) {
                bundleNameResult = 1;
            } else {
                bundleNameResult = (this.bundleName).compareTo(other.bundleName);
            }
        }
        if (bundleNameResult != 0) {
            return bundleNameResult;
        }

        return BundleUtils.compareVersion(this.version, other.version);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CodeCacheStorageInfo that = (CodeCacheStorageInfo) o;
        if (!Objects.isEqual(this.bundleName, that.bundleName)
                || !Objects.isEqual(this.version, that.version)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{bundleName, version});
    }
}
