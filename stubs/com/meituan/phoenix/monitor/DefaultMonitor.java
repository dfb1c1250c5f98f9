// Stands in for Phoenix's built-in reporter: the report server is the maker's, so each fallback record is kept in a local journal.
package com.meituan.phoenix.monitor;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultMonitor implements IPhoenixMonitor {
    public static final List<String> journal = Collections.synchronizedList(new ArrayList<>());
    public final Context context;

    public DefaultMonitor(Context context) {
        this.context = context;
    }

    @Override
    public void onMonitor(PhoenixRecord record) {
        journal.add(record.toString());
    }
}
