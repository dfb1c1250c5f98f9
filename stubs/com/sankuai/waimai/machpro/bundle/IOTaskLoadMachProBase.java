// Stand-in for MachPro's bundle load task base: reads a bundle's file from its folder into an MPBundle.
package com.sankuai.waimai.machpro.bundle;

import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.manager_new.common._BundleUtil;
import com.sankuai.waimai.mach.manager_new.ioq.IOQException;
import com.sankuai.waimai.mach.manager_new.ioq._AbstractIOTask;
import com.sankuai.waimai.mach.manager_new.ioq._TaskContext;
import com.sankuai.waimai.machpro.monitor.MPMetricsRecord;

import java.io.File;
import java.nio.file.Files;

public abstract class IOTaskLoadMachProBase extends _AbstractIOTask<MPBundle> {
    /** Set when the task must leave the bundle's state as it is. */
    public boolean skipStateUpdate;
    /** The bytes last read, until the task drops them. */
    public byte[] rawData;

    public IOTaskLoadMachProBase(_TaskContext taskContext) {
        super(taskContext);
    }

    /** The state machine key this task moves: the bundle's key. */
    public String getStateTarget() {
        return taskContext.bundleInfo == null ? null : _BundleUtil.getBundleKey(taskContext.bundleInfo);
    }

    /**
     * Reads the bundle's file in bundleDir; onLoadError(dir) and an IOQException when there is none.
     */
    public MPBundle loadBundle(String bundleDir, String name, String version, MPMetricsRecord metrics) throws Exception {
        if (metrics != null) {
            metrics.mark("io_read_start");
        }
        File dir = new File(bundleDir);
        File file = _BundleUtil.findBundleFile(dir);
        if (file == null) {
            onLoadError(dir);
            throw new IOQException();
        }
        rawData = Files.readAllBytes(file.toPath());
        MPBundle bundle = new MPBundle();
        bundle.name = name;
        bundle.bundleName = name;
        bundle.version = version;
        bundle.bundleVersion = version;
        bundle.bundleData = rawData;
        bundle.filePath = file.getAbsolutePath();
        if (taskContext.bundleInfo != null) {
            bundle.machId = taskContext.bundleInfo.getMachId();
            bundle.url = taskContext.bundleInfo.getUrl();
        }
        if (metrics != null) {
            metrics.mark("io_read_end");
        }
        result = bundle;
        return bundle;
    }

    public void onLoadError(File file) {
    }
}
