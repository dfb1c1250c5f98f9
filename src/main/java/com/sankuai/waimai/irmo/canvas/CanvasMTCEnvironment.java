/*
 * Supplies the environment values the canvas runtime reads when INFCanvasSDKManager passes an
 * instance to MTCInitialManager.init. The test-mode flag comes from IrmoResManager, and the mobile
 * app id comes from WmEffectReportUtil using the application context. The user id, uuid and
 * channel are all returned as empty strings.
 */
package com.sankuai.waimai.irmo.canvas;

import com.meituan.android.mtc.MTCInitialManager;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.waimai.irmo.mach.WmEffectReportUtil;
import com.sankuai.waimai.irmo.resource.IrmoResManager;

/**
 * 基础环境参数配置
 */
class CanvasMTCEnvironment extends MTCInitialManager.MTCEnvironment {
    @Override
    public String getUserId() {
        //用户uid
        return "";
    }

    @Override
    public String getUuid() {
        //用户uuid
        return "";
    }

    @Override
    public boolean isTestEnv() {
        return IrmoResManager.instance.isTestEnv();
    }

    @Override
    public int getMobileAppId() {
        return WmEffectReportUtil.getMobileAppId(ContextSingleton.context);
    }

    @Override
    public String getChannel() {
        return "";
    }
}
