// Stand-in for MachPro's bundle load parameters: whether a newer local version wins, and load options.
package com.sankuai.waimai.machpro.bundle;

public class MPBundleLoadParams {
    public static class Options {
        /** Whether a bundle delivered from this load counts as loaded. */
        public boolean enabled;
    }

    public boolean checkLocalVersion;
    public Options options = new Options();
}
