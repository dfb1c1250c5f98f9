/*
 * Adapts the Meizu push SDK to Push.PushWrapper. check detects a Flyme ROM from system properties,
 * falling back to a brand match. startPush prepares a token in the main process, sets the receiver
 * component state, then registers with the stored appId and appKey. getRegId returns the token
 * that ThirdPartyTokenManager keeps under this wrapper's channel.
 */
package com.dianping.meizupush;

import android.app.Service;
import android.content.Context;

import com.dianping.base.push.pushservice.Log;
import com.dianping.base.push.pushservice.Push;
import com.dianping.base.push.pushservice.ThirdPartyTokenManager;
import com.dianping.base.push.pushservice.util.PushUtils;
import com.dianping.base.push.pushservice.util.ROMUtils;
import com.meizu.cloud.pushsdk.PushManager;
import com.sankuai.common.utils.ProcessUtils;

/**
 * 魅族推送
 */
public class MeizuPush implements Push.PushWrapper{
    public String appId;
    public String appKey;

    public MeizuPush(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    @Override
    public final boolean check(Context context) {
        try {
            // Any one of the three Flyme properties is enough; a false result is returned here
            // without checking the brand.
            boolean ret = (ROMUtils.hasProperty("persist.sys.use.flyme.icon") || ROMUtils.hasProperty("ro.meizu.setupwizard.flyme") || ROMUtils.hasProperty("ro.flyme.published"));
            return ret;
        } catch (Exception e) {
            Log.debug("ROMUtils", e.toString());
        }

        // Reached only when the property lookup throws.
        return ROMUtils.matchesBrand("Meizu");
    }

    @Override
    public final void disablePush(Context context) {

    }

    @Override
    public final void startPush(Context context) {
        // Token preparation runs only in the main process, while receiver setup and SDK
        // registration run in every process.
        if (ProcessUtils.isMainProcess(context)) {
            ThirdPartyTokenManager.prepareToken(context, getChannel());
        }
        PushUtils.setComponentState(context, MZPushReceiver.class, 1);
        PushManager.register(context, appId, appKey);
    }

    @Override
    public final String getRegId(Service service) {
        return ThirdPartyTokenManager.getToken(service, getChannel());
    }

    @Override
    public final int getChannel() {
        // This value is the key under which tokens are prepared and read above.
        return 6;
    }

    public static void logError(String str) {
        Log.errorWithTag("MeizuPush", str);
    }
}
