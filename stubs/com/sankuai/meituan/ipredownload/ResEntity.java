// Stand-in for the pre-download SDK's resource entity (channel and bundles to fetch ahead).
package com.sankuai.meituan.ipredownload;

import java.util.List;

public class ResEntity {
    public String channel;
    public boolean isDDD;
    public List<String> bundleNameList;
    public List<MainSubBundleEntity> mainSubBundleEntityList;
}
