// Stand-in for the pre-download SDK's main bundle with its sub bundles.
package com.sankuai.meituan.ipredownload;

import java.util.List;

public class MainSubBundleEntity {
    public String mainBundle;
    public int needMain;
    public List<String> subBundlesList;
}
