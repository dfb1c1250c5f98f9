/*
 * Plugs the Xiaomi push SDK into the Push framework under channel 2. check limits it to Xiaomi
 * ROMs, and disablePush does nothing. startPush prepares the channel's token in the main process,
 * then calls MiPushClient.t with appId and appKey. getRegId reads the token that
 * ThirdPartyTokenManager keeps for the same channel.
 */
package com.dianping.xiaomipush;

import android.app.Service;
import android.content.Context;

import com.dianping.base.push.pushservice.Log;
import com.dianping.base.push.pushservice.Push;
import com.dianping.base.push.pushservice.ThirdPartyTokenManager;
import com.dianping.base.push.pushservice.util.ROMUtils;
import com.sankuai.common.utils.ProcessUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

public class XiaomiPush implements Push.PushWrapper {
    public String appId;
    public String appKey;

    public XiaomiPush(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public static void logError(String message) {
        Log.errorWithTag("XiaomiPush", message);
    }

    @Override
    public final boolean check(Context context) {
        return ROMUtils.isXiaomi();
    }

    @Override
    public final void disablePush(Context context) {

    }

    @Override
    public final int getChannel() {
        // getRegId and startPush both key tokens by this value, so changing it moves the token
        // slot.
        return 2;
    }

    @Override
    public final String getRegId(Service service) {
        return ThirdPartyTokenManager.getToken(service, getChannel());
    }

    @Override
    public final void startPush(Context context) {

        // Token preparation runs only in the main process; other processes still reach the
        // MiPushClient call.
        if (ProcessUtils.isMainProcess(context)) {
            ThirdPartyTokenManager.prepareToken(context, getChannel());
        }
        MiPushClient.t(context, this.appId, this.appKey);
    }
}
