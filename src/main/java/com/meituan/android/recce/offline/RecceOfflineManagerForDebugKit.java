package com.meituan.android.recce.offline;

import androidx.annotation.RestrictTo;

import java.util.HashMap;

/**
 * Annotation limits use to its library group.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class RecceOfflineManagerForDebugKit {

    static {
        new HashMap<>();
        new HashMap<>();
    }
}
