// Stands in for the push SDK's OPPO channel: the HeyTap push service is not on this device, so it reports no token.
package com.dianping.oppopush;

import android.app.Service;
import android.content.Context;

import com.dianping.base.push.pushservice.Log;
import com.dianping.base.push.pushservice.Push;
import com.dianping.base.push.pushservice.ThirdPartyTokenManager;
import com.dianping.base.push.pushservice.util.ROMUtils;

public class OppoPush implements Push.PushWrapper {
    public final String appKey;
    public final String appSecret;

    public OppoPush(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public static void log(String message) {
        Log.errorWithTag("OppoPush", message);
    }

    @Override
    public boolean check(Context context) {
        return ROMUtils.isOppo();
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
        return 8;
    }

    @Override
    public String getRegId(Service service) {
        return ThirdPartyTokenManager.getToken(service, getChannel());
    }
}
