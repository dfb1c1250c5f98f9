// Stands in for Recce's offline prefetch report helper: joins bundle versions for a report tag.
package com.meituan.android.recce.offline;

import android.text.TextUtils;

import java.util.List;

public class RecceOfflinePrefetchReport {
    public static String joinVersions(List<String> versions) {
        return versions == null ? "" : TextUtils.join(",", versions);
    }
}
