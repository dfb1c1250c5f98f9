// Stands in for the Aurora launch scheduler's secondary (stage 5) task table.
package com.meituan.android.aurora;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class AuroraSecondaryController {
    static final Map<String, AuroraTask> taskMap = new ConcurrentHashMap<>();

    private AuroraSecondaryController() {
    }
}
