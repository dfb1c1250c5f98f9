// Stand-in for Mach's bundle load listener: hears a loaded bundle or the load's failure.
package com.sankuai.waimai.mach.container;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.mach.manager.load.LoadException;

public interface LoadBundleListener {
    void onSuccess(@NonNull MachBundle bundle);

    void onFailure(@NonNull LoadException exception);
}
