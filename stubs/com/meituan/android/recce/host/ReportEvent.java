// Stands in for the Recce host's report event: a named event with its data.
package com.meituan.android.recce.host;

public class ReportEvent {
    public final String name;
    public final String data;

    public ReportEvent(String name, String data) {
        this.name = name;
        this.data = data;
    }
}
