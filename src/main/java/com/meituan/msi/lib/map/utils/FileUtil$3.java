package com.meituan.msi.lib.map.utils;

import java.util.HashMap;

/**
 * Runnable over the shared FileUtil.cache; any executor running it sees the task fail.
 */
class FileUtil$3 implements Runnable {

    @Override
    public final void run() {
        HashMap fileCache = FileUtil.cache;
        // 始终抛出 NullPointerException
        throw null;
    }
}
