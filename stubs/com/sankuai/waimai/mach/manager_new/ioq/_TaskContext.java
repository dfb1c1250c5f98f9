// Stand-in for Mach's IO task context: the bundle a task works on and its arguments.
package com.sankuai.waimai.mach.manager_new.ioq;

import android.os.Bundle;

import com.sankuai.waimai.mach.manager.download.update.BundleInfo;

public class _TaskContext {
    public final Bundle args = new Bundle();
    public BundleInfo bundleInfo;
}
