/*
 * Supplies the Cat monitoring base service with a union id read from the local OneId handler of
 * the given context, so records sent through it can carry that id.
 */
package com.meituan.android.common.statistics.cat;

import android.content.Context;

import com.dianping.monitor.impl.BaseMonitorService;
import com.meituan.android.common.unionid.oneid.OneIdHandler;

public class LxCatMonitorService extends BaseMonitorService {

    private OneIdHandler mOneIdHandler;

    public LxCatMonitorService(Context context, int appId) {
        super(context, appId);
        mOneIdHandler = OneIdHandler.getInstance(context);
    }

    @Override
    public String getUnionid() {
        if (mOneIdHandler != null) {
            return mOneIdHandler.getLocalOneId();
        }
        // Falls back to an empty string when no handler was obtained.
        return "";
    }
}
