// Stands in for the push SDK's vivo channel: the vivo push service is not on this device, so it reports no token.
package com.dianping.vivopush;

import android.app.Service;
import android.content.Context;

import com.dianping.base.push.pushservice.Push;
import com.dianping.base.push.pushservice.ThirdPartyTokenManager;
import com.dianping.base.push.pushservice.util.ROMUtils;

public class VivoPush implements Push.PushWrapper {
    @Override
    public boolean check(Context context) {
        return ROMUtils.isVivo();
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
        return 9;
    }

    @Override
    public String getRegId(Service service) {
        return ThirdPartyTokenManager.getToken(service, getChannel());
    }
}
