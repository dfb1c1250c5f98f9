// Stand-in for one page-load step that the debug kit prints: a name and its time.
package com.meituan.android.mrn.monitor.pageLoadStep;

public class StepUnion {
    public String name;
    public long time;
}
