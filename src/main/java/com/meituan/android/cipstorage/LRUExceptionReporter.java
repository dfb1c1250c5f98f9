/*
 * Measures a framework's cache directories and, when their combined size passes the configured
 * limit, gathers details into a metrics map. The static lists group base directory paths by
 * framework. cleanExceedingFiles scans each base one level deep with FileNode, skips bases whose
 * scan returns null, and sums the sizes. The limit comes from LRUConfig.maxSize in megabytes, and
 * the counters passed in go into the map unchanged.
 */
package com.meituan.android.cipstorage;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class LRUExceptionReporter {

    public static boolean enabled;

    public static final List<String> mrnDirs = Arrays.asList(
            "/internal/files/cips/common/mrn_default/assets/mrn_dio",
            "/internal/files/cips/common/mrn_default/assets/mrn_attachment",
            "/internal/files/cips/common/mrn_cache/code_cache");

    public static final List<String> mtplatformDirs = Arrays.asList(
            "/internal/files/cips/common/mtplatform_mmp/assets/hera/app",
            "/internal/files/cips/common/mtplatform_mmp/assets/hera/framework/pkgsource");

    public static final List<String> mscDirs = Arrays.asList(
            "/internal/files/cips/common/ddload/assets/msc",
            "/internal/files/cips/common/ddload/assets/mscsdk",
            "/internal/files/cips/common/mtplatform_msc/assets/PackageAttachment");

    public static final List<String> titansxDirs = Arrays.asList(
            "/internal/files/cips/common/ddload/assets/titansx");

    public static final List<String> machTemplateDirs = Arrays.asList(
            "/internal/files/cips/common/wm_mach/assets/mach/template/prod",
            "/internal/files/cips/common/wm_mach/assets/machpro/template/prod");

    public static void cleanExceedingFiles(String framework, List<String> bases,
                                           CIPSStrategy.LRUConfig config, long cleanDataMaxSize,
                                           long totalRemovedSize, long totalFailedSize) {
        List<CIPSStorageOwnerTask.FileNode> nodes = new ArrayList<>();
        // Monotonic start time for collect_cost; elapsedRealtime is unaffected by wall-clock
        // changes.
        long collect_ts = SystemClock.elapsedRealtime();
        long total = 0;
        for (String base : bases) {
            CIPSStorageOwnerTask.FileNode fileNode = CIPSStorageOwnerTask.FileNode.fromName(base).scan(1);
            if (fileNode != null) {
                nodes.add(fileNode);
                total += fileNode.size;
            }
        }
        // Converts megabytes to bytes with long arithmetic to avoid int overflow; for example, 200
        // becomes 209715200.
        long maxSize = config.maxSize * 1024L * 1024L;
        // The comparison is strict, so a total exactly equal to the limit gathers nothing.
        if (total > maxSize) {
            CIPSStorageOwnerTask.FileNode.toJson(nodes);
            final HashMap<String, Object> extra = new HashMap<>();
            extra.put("totalRemovedSize", totalRemovedSize);
            extra.put("totalFailedSize", totalFailedSize);
            extra.put("cleanDataMaxSize", cleanDataMaxSize);
            // Stores the raw megabyte value, not the byte limit computed above.
            extra.put("maxSize", config.maxSize);
            extra.put("duration", config.duration);
            extra.put("collect_cost", SystemClock.elapsedRealtime() - collect_ts);
            // Stored as 1 when CIPSStrategy reports cleaning enabled and 0 otherwise.
            extra.put("lfls", CIPSStrategy.isCleanEnabled() ? 1 : 0);
            extra.put("framework", framework);
            ICIPSStrategyController.Default strategyController = CIPSMetricsContext.defaultController;
            extra.put("user_storage_type", 0);
            extra.put("autoCleanABTestKey", CIPSStrategy.getAutoCleanKey(framework));
        }
    }
}
