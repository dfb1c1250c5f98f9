/*
 * Listener for automatic location refreshes that carries a trigger type and a decision id. Each
 * delivered location is only logged. needFastLocate hands the stored trigger type to native code
 * and returns false without that call when the native check fails.
 */
package com.sankuai.meituan.location.core.autolocate;

import android.util.Log;

import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.NativeChecker;

public final class AutoLocateMTLocationListener implements MTLocationListener {

    /**
     * Stays -1 only if the private no-argument constructor is used; the public constructor always
     * overwrites it.
     */
    private int triggerType = -1;

    private String decisionId = "";

    private AutoLocateMTLocationListener() {
    }

    public String getDecisionId() {
        return decisionId;
    }

    public boolean needFastLocate() {
        if(!NativeChecker.check("AutoLocateMTLocationListener#needFastLocate")) {
            return false;
        }
        return AutoLocate.nativeNeedFastLocate(triggerType);
    }

    @Override
    public void onMTLocationChanged(MTLocation mtLocation) {
        LocateLog.log(Log.INFO, "定位自刷新结果回调：" + mtLocation.toString(), true);
    }

    public AutoLocateMTLocationListener(int triggerType, String decisionId) {
        this.triggerType = triggerType;
        this.decisionId = decisionId;
    }
}
