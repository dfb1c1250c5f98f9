// Stand-in for MachPro's SDK entry (the MachPro JS engine is not rebuilt): holds the host's context,
// environment, switches and monitor reporter that the SDK's Java code reads.
package com.sankuai.waimai.machpro;

import android.content.Context;

import com.sankuai.waimai.machpro.monitor.IMPMonitorReporter;

public class MPSDKManager {
    private static final MPSDKManager INSTANCE = new MPSDKManager();

    public Context context;
    public MPEnvironment environment;
    public IMPMonitorReporter monitorReporter;
    public boolean initInHomePage;
    public final Config config = new Config();

    /** The SDK's switches, off until the host turns them on. */
    public static class Config {
        public boolean debug;
        public boolean debugEnabled;
        public boolean jsThreadEnabled;
    }

    public static MPSDKManager getInstance() {
        return INSTANCE;
    }
}
