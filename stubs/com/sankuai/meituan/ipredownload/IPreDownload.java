// Stand-in for the pre-download framework's consumer face: told which bundles to fetch ahead.
package com.sankuai.meituan.ipredownload;

import java.util.List;
import java.util.Map;


public interface IPreDownload {
    void preDownload(String preloadType, String routerUrl, List<String> resBundleNameList, Map<String, String> extras);
}
