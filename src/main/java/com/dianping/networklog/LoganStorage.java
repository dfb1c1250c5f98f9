/*
 * Opens a per-process key-value storage center once and exposes it to the rest of the library.
 * initStorage names the store bfe_logan for the main or unnamed process and bfe_logan.<process>
 * otherwise, both with a _config suffix. Until it succeeds, getStorageCenter returns null.
 */
package com.dianping.networklog;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dianping.networklog.core.ProcessName;
import com.meituan.android.cipstorage.CIPStorageCenter;

public class LoganStorage {

    public static volatile boolean initialized = false;
    public static CIPStorageCenter storageCenter;

    public static boolean initStorage(Context context) {
        // Later calls return at once, even if given a different context.
        if (initialized) {
            return true;
        }
        if (context == null || context.getApplicationContext() == null) {
            initialized = false;
            return false;
        }

        Context appContext = context.getApplicationContext();
        String process = ProcessName.getProcessName(appContext);
        String subType = "";
        if (!TextUtils.isEmpty(process) && !"main".equals(process)) {
            subType = "bfe_logan." + process;
        } else {
            subType = "bfe_logan";
        }
        storageCenter = CIPStorageCenter.instance(appContext,
                subType + "_config", 1);
        initialized = true;
        return initialized;
    }

    public synchronized static @Nullable
    CIPStorageCenter getStorageCenter() {
        return storageCenter;
    }
}
