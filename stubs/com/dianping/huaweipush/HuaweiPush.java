// Stands in for the push SDK's Huawei channel: the HMS push service is not on this device, so it reports no token.
package com.dianping.huaweipush;

import android.app.Service;
import android.content.Context;

import com.dianping.base.push.pushservice.Log;
import com.dianping.base.push.pushservice.Push;
import com.dianping.base.push.pushservice.ThirdPartyTokenManager;
import com.dianping.base.push.pushservice.util.ROMUtils;

public class HuaweiPush implements Push.PushWrapper {
    /** Set at launch when the Honor channel serves this phone; Huawei then stands aside. */
    public static volatile boolean honorSupported;

    @Override
    public boolean check(Context context) {
        return ROMUtils.isHuawei() && !honorSupported;
    }

    @Override
    public void startPush(Context context) {
        ThirdPartyTokenManager.prepareToken(context, getChannel());
    }

    @Override
    public void disablePush(Context context) {
    }

    @Override
    public int getChannel() {
        return 5;
    }

    @Override
    public String getRegId(Service service) {
        return ThirdPartyTokenManager.getToken(service, getChannel());
    }

    /** HMS is absent: nothing is started and no token is requested. */
    public static void startHuaweiPushService(Context context) {
        Log.errorWithTag("HuaweiPush", "HMS push service not available");
    }
}
