// Stand-in for Mach's log-report base whose environment is bound into JS before a log function runs.
package com.sankuai.waimai.mach.widget;

import com.sankuai.waimai.mach.ILogReport;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractPlatinumLogReport implements ILogReport {
    public final Map<String, Object> environment = new HashMap<>();

    public Map<String, Object> getEnvironment() {
        return environment;
    }
}
