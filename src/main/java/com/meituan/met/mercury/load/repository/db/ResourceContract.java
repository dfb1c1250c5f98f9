/*
 * Groups two nested contract types for the resource table; ResourceEntry inherits the BaseColumns
 * column names.
 */
package com.meituan.met.mercury.load.repository.db;

import android.provider.BaseColumns;

public final class ResourceContract {

    public static class ResourceMode {
    }

    public static class ResourceEntry implements BaseColumns {
    }
}
