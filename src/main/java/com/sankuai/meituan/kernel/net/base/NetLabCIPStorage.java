/*
 * Mirrors one netlab entry from CIP storage into two volatile fields: the constructor registers
 * itself as a change listener and loads the current value, later edits to that key reload it, and
 * wiping the storage resets to -1 and an empty tag.
 */
package com.sankuai.meituan.kernel.net.base;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.cipstorage.ICIPStorageChangeListener;
import com.sankuai.meituan.kernel.net.utils.StorageUtil;

public class NetLabCIPStorage implements ICIPStorageChangeListener {
    private static final String STORAGE_KEY_VALUE_NETLAB = "netlab_key_value";

    /**
     * A sourceId of -1 with an empty sourceTag means no valid entry was parsed.
     */
    public volatile int sourceId;
    public volatile String sourceTag;

    public NetLabCIPStorage() {
         // Needs NetAnalyseInfoSingleton.application assigned beforehand, because the storage is
         // opened from it.
         CIPStorageCenter cs = StorageUtil.getCIPStorage(NetAnalyseInfoSingleton.application);
        cs.registerCIPStorageChangeListener(this);
        loadState(cs);
    }

    public final void reset() {
        sourceId = -1;
        sourceTag = "";
    }


    // 存储值格式为 "<sourceId>_<sourceTag>"
    public final void loadState(CIPStorageCenter cs) {
        // Examples: "12_abc" gives 12 and "abc"; "12_a_b" splits into three parts and resets;
        // "12_" splits into one part because split drops trailing empties, and resets; "_abc"
        // fails Integer.valueOf on the empty id and resets.
        String stateValue = cs.getString(STORAGE_KEY_VALUE_NETLAB, null);
        if(!TextUtils.isEmpty(stateValue)) {
            String[] items = stateValue.split("_");
            if(items.length == 2) {
                try {
                    sourceId = Integer.valueOf(items[0]);
                    sourceTag = items[1];
                }catch(NumberFormatException e) {
                    reset();
                }
            }else {
                reset();
            }

        }else {
            reset();
        }
    }

    @Override
    public final void onStorageChanged(final String storageName, final CIPStorageConfig config,
                                 final String key) {
        // Changes to other keys are ignored; a reload reads from the storage named in the
        // callback.
        CIPStorageCenter cs = CIPStorageCenter.instance(NetAnalyseInfoSingleton.application, storageName);
        if (STORAGE_KEY_VALUE_NETLAB.equals(key)) {
            loadState(cs);
        }
    }


    @Override
    public final void onAllRemoved(final String storageName, final CIPStorageConfig config) {

        reset();

    }


}
