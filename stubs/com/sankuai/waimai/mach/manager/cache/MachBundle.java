// Stands in for Mach's loaded bundle: its name and id, the template JSON it carries, where it came
// from (local or downloaded), its extras and version.
package com.sankuai.waimai.mach.manager.cache;

import java.util.Map;

public class MachBundle {
    public String bundleName;
    public String machId;
    public String templateJson;
    public Map<String, Object> extras;
    /** True when the bundle was read from the local store rather than downloaded. */
    public boolean isLocal;
    public String bundleVersion;
    public String name;
    public boolean ready;
    public boolean loaded;
    public BundleConfig bundleConfig;

    /** The bundle's own settings (the error-report project it names). */
    public static class BundleConfig {
        public String raptorProject;
    }

    public String getVersion() {
        return bundleVersion;
    }
}
