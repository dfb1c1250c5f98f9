/*
 * Carries the inputs for MachEngine.init and MachSDKManager.initialize, copied field by field from
 * its Builder.
 */
package com.sankuai.waimai.mach.common;

import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.waimai.mach.IMonitorReporter;

public class MachInitConfig {

    public MachEnvironment environment;
    public DevSettings devSettings;
    //对于monitorReporter来讲，如果设置为空，则默认使用WMMachMonitorImpl
    public IMonitorReporter monitorReporter;
    public RawCall.Factory callFactory;
    //是否允许二次init，默认是允许二次初始化的
    public boolean skipReinit;

    public static class Builder {
        public MachEnvironment environment;
        public DevSettings devSettings;
        public IMonitorReporter monitorReporter;
        public RawCall.Factory callFactory;
        public boolean skipReinit;
    }

    public MachInitConfig(Builder b) {
        environment = b.environment;
        devSettings = b.devSettings;
        monitorReporter = b.monitorReporter;
        callFactory = b.callFactory;
        skipReinit = b.skipReinit;
    }

}
