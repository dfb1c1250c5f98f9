// Stand-in for the dynamic loader SDK's reporter: events are recorded in the loader's log only (no server here).
package com.meituan.android.loader.impl;

public class DynReporter {
    static final DynReporter INSTANCE = new DynReporter();

    public static DynReporter getInstance() {
        return INSTANCE;
    }

    public void reportNoResource(String name, String tag) {
        DynLoaderUtils.log("no resource " + name + " for " + tag);
    }

    public void report(Builder builder, int type) {
        DynLoaderUtils.log("report " + builder.tag + " " + builder.name + " " + builder.version + " type " + type);
    }

    public static class Builder {
        public String tag;
        public String name;
        public String version;
        public String controllerTag;
        public String businessName;
        public String coveredAppVersion;

        public Builder fromFile(DynFile file, String tag) {
            this.tag = tag;
            this.name = file.getName();
            this.version = file.getCurBundleVersion();
            return this;
        }
    }
}
