// Stands in for the waimai location SDK's preference keys (SDK class not in the first commit).
package com.sankuai.waimai.foundation.location;

public enum LocationSPKeys {
    A_CITY_ID, A_CITY_NAME, CITY, MAF_CITY, MEITUAN_CITY
}
