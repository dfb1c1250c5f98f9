/*
 * Holds one private radio type string that Gson writes under the key "rt".
 */
package com.meituan.android.common.fingerprint.info;

import com.google.gson.annotations.SerializedName;

public class CellInfo {
    @SerializedName("rt")
    private String radioType;
}
