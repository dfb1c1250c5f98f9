// Stands in for MachPro's bundle meta info: the main bundles (and version ranges) a sub-bundle depends on.
package com.sankuai.waimai.mach.manager.cache;

import java.util.List;

public class MPMetaInfo {
    public List<Dependencies> dependencies;

    public static class Dependencies {
        public String mainBundleName;
        public String lowerVersion;
        public String upperVersion;
    }
}
