// Stand-in for MRN's per-key config options: Horn key suffix (null: "_" + app name), remote reading, value caching.
package com.meituan.android.mrn.utils.config;

public class ConfigOptions {
    public String suffix;
    public boolean enabled = true;
    public boolean cacheEnabled = true;
}
