/*
 * Moves multi-process tags from an old record's val_lab into dataInfo (mreq_id goes back onto the
 * old record), then fills in the process name and a sub-process flag from the running process.
 */
package com.meituan.android.common.statistics.innerdatabuilder;

import android.content.Context;

import com.sankuai.common.utils.ProcessUtils;

import org.json.JSONObject;

/**
 * Package: com.meituan.android.common.statistics.innerdatabuilder
 * ClassName: ProcessInfoBuilder
 * 多进程相关字段加工
 */

public class ProcessInfoBuilder extends BaseBuilder {

    /**
     * Lazy holder: the instance is built once, when getInstance first touches this class.
     */
    public static class SingletonHolder {
        private static final ProcessInfoBuilder INSTANCE = new ProcessInfoBuilder();

        private SingletonHolder() {
        }
    }

    public static ProcessInfoBuilder getInstance() {
        return ProcessInfoBuilder.SingletonHolder.INSTANCE;
    }

    @Override
    public void onProcessData(Context context, JSONObject oldData, JSONObject dataInfo, JSONObject headers, long time) {
        // Nothing to fill without a target object.
        if (dataInfo == null) return;
        try {
            JSONObject valLab = oldData.optJSONObject("val_lab");
            if (valLab != null) {
                // remove strips each key from val_lab even when its type is wrong and it is not
                // copied.
                Object oldFromChildProc = valLab.remove("from_child_proc");
                if (oldFromChildProc instanceof Integer) {
                    dataInfo.put("from_child_proc", oldFromChildProc);
                }
                Object processName = valLab.remove("process");
                if (processName instanceof String) {
                    dataInfo.put("pn", processName);
                }
                Object mReqId = valLab.remove("mreq_id");
                if (mReqId instanceof String) {
                    oldData.put("mreq_id", mReqId);
                }
            }

            // A name carried over from val_lab wins over the current process name.
            if (!dataInfo.has("pn")) {
                dataInfo.put("pn", ProcessUtils.getCurrentProcessName(context));
            }

            // Main-process records get no such key.
            if (!ProcessUtils.isMainProcess(context)) {
                dataInfo.put("from_independent_sub_process", 1);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Mirrors the inherited mNeedReport flag.
     */
    @Override
    public boolean checkIfNeedReport() {
        return mNeedReport;
    }
}
