// Stand-in for yoda's behaviour record store: keeps the recorded entries of one kind, oldest first.
package com.meituan.android.yoda.model.behavior.collection;

public class Storage<T> extends DataKeeper.Recorder {
    public synchronized void add(T entry) {
        records.add(entry);
    }
}
