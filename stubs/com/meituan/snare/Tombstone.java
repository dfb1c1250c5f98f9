// Stand-in for the crash capture's tombstone: one crash record file and its attached files.
package com.meituan.snare;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Tombstone {
    public String path;
    public final Map<String, File> attachments = new HashMap<>();

    public Tombstone(String path) {
        this.path = path;
    }
}
