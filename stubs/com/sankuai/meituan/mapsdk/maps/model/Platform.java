// Stand-in for the map SDK's caller platform tag.
package com.sankuai.meituan.mapsdk.maps.model;

public enum Platform {
    NATIVE, MRN, MSI, MMP, FLUTTER, H5
}
