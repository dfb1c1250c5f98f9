// Stand-in for the log/report switch SDK (its switches come from the maker's config server): every switch is off.
package com.dianping.logreportswitcher;

public class LogReportSwitcher {
    private static final LogReportSwitcher INSTANCE = new LogReportSwitcher();

    public static LogReportSwitcher b() {
        return INSTANCE;
    }

    /** Whether the named module may run its reports and updates; no switch is served, so none may. */
    public boolean d(String module) {
        return false;
    }
}
