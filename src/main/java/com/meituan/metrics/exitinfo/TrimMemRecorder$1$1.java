package com.meituan.metrics.exitinfo;

import java.io.File;
import java.io.FilenameFilter;

class TrimMemRecorder$1$1 implements FilenameFilter {
    public TrimMemRecorder$1$1() {
    }

    @Override
    public final boolean accept(File file, String str) {
        // Keeps any name that contains the current pid as text. If the pid is 12, a file named
        // "123" is kept as well.
        return !str.contains(String.valueOf(android.os.Process.myPid()));
    }
}
