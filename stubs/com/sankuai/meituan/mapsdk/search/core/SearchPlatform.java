// Stand-in for the map search SDK's caller platform tag.
package com.sankuai.meituan.mapsdk.search.core;

public enum SearchPlatform {
    Android, iOS, MRN, MP, H5
}
