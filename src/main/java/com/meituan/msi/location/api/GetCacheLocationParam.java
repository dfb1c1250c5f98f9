/*
 * Request parameters for a cached-location call: a coordinate type checked against a fixed list,
 * plus a nested privacy parameter object.
 */
package com.meituan.msi.location.api;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.common.MtPrivacyParam;

@MsiSupport
public class GetCacheLocationParam {

    /**
     * The checker lists only "wgs84" and "gcj02"; the field defaults to "wgs84".
     */
    @MsiParamChecker(in = {"wgs84", "gcj02"})
    public String type = "wgs84";

    public CacheLocationMtParam _mt;

    @MsiSupport
    public class CacheLocationMtParam extends MtPrivacyParam {
        public boolean geoCacheOnly;
    }
}
