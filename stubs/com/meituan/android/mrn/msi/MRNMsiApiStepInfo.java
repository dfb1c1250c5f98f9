// Stand-in for one timed step of an MRN page's MSI calls (an API's name and scope, when it started and how long it took).
package com.meituan.android.mrn.msi;

public class MRNMsiApiStepInfo {
    public final String name;
    public final String scope;
    public long startTime = System.currentTimeMillis();
    public long cost;

    public MRNMsiApiStepInfo(String name, String scope) {
        this.name = name;
        this.scope = scope;
    }
}
