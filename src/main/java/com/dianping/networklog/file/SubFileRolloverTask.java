/*
 * Runnable bound to a SubFileManager that handles type 3 running out of space. While the type 3
 * switch is on, it reports a write-full value plus used and available minutes under code 99, then
 * turns type 3 off. It writes an oversize record for type 3 on every run.
 */
package com.dianping.networklog.file;

import com.dianping.networklog.core.DateUtils2;
import com.dianping.networklog.core.LogSwitches;
import com.dianping.networklog.stats.LoganReporter;

class SubFileRolloverTask implements Runnable {

    public final SubFileManager manager;

    public SubFileRolloverTask(SubFileManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (LogSwitches.isSwitchOn(3)) {
            LoganReporter.reportValue("logan_loganType_input_write_full", 99, -1L);
            LoganReporter.reportValue("logan_seperate_space_used_time", 99,
                    (DateUtils2.currentTimeMillis()
                            - LogSwitches.getSize("logan_seperate_space_used_time99")) / 1000L / 60L);
            LoganReporter.reportValue("logan_seperate_space_available_time", 99,
                    (DateUtils2.currentTimeMillis()
                            - LogSwitches.getSize("logan_seperate_space_available_time")) / 1000L / 60L);
            LogSwitches.setNormalizedSwitch(3, false);
        }
        manager.writeLogRaw(3, 3);
    }
}
