/*
 * Persists the numbers of container, text and image views so a later load can pre-create that
 * many. scheduleSave waits one second on ThreadUtil, then writes the counts to CIP storage under
 * storageKey. The write happens only if at least one count grew past the value last saved.
 */
package com.sankuai.waimai.machpro.view.pool;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.sankuai.waimai.machpro.component.body.MPBodyView;
import com.sankuai.waimai.machpro.util.MPLog;
import com.sankuai.waimai.machpro.util.ThreadUtil;

public class MPPreCreateViewHelper {

    public MPBodyView bodyView;

    public String storageKey;

    public IMpViewPool viewPool;

    public Context context;

    public int containerCount;

    public int textCount;

    public int imageCount;

    public int savedContainerCount;

    public int savedTextCount;

    public int savedImageCount;

    public MPPreCreateViewHelper(Context context) {
        this.context = context;
    }

    public final void scheduleSave() {
        // Without a key there is nowhere to store the counts, so nothing is scheduled.
        if (TextUtils.isEmpty(storageKey)) {
            return;
        }
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // The counts are read when the task runs, not when it is scheduled, and the saved
                // fields stop repeated calls with unchanged counts from writing again.
                if (containerCount > savedContainerCount
                        || textCount > savedTextCount
                        || imageCount > savedImageCount) {
                    savedContainerCount = containerCount;
                    savedTextCount = textCount;
                    savedImageCount = imageCount;
                    // Stored as comma-joined counts, for example 12 containers, 30 texts and 8
                    // images become "12,30,8".
                    String saveCount = "" + containerCount + "," + textCount + "," + imageCount;
                    CIPStorageCenter.instance(context, "mach_pro", 2).setString(storageKey, saveCount);
                    MPLog.logDebug("saveCount -->" + saveCount);
                }
            }
        }, 1000L);
    }
}
