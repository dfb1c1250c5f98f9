/*
 * Holds two cache flags read from JSON under the keys clear_cache and disable_cache, exposed only
 * through getters.
 */
package com.meituan.android.hybridcashier.config.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.neohybrid.util.gson.annotation.FailedType;
import com.meituan.android.neohybrid.util.gson.annotation.JsonCheck;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonCheck(failedType = FailedType.NULL)
@JsonBean
public class WebLoadOptions implements Serializable {

    /**
     * A key missing from the JSON leaves its flag at the Java default of false.
     */
    @SerializedName("clear_cache")
    private boolean clearCache;

    @SerializedName("disable_cache")
    private boolean disableCache;

    public final boolean getClearCache() {

        return clearCache;
    }

    public final boolean getDisableCache() {

        return disableCache;
    }
}
