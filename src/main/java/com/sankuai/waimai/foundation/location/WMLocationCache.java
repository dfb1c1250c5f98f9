/*
 * Exposes one static shared-preferences provider for the "waimai_location_common_sp" file, keyed
 * by LocationSPKeys.
 */
package com.sankuai.waimai.foundation.location;

import com.sankuai.waimai.foundation.utils.CommonSharedPreferencesProvider;

public class WMLocationCache {
    public static CommonSharedPreferencesProvider<LocationSPKeys> sharedPreferencesProvider = new CommonSharedPreferencesProvider<>("waimai_location_common_sp");

}
