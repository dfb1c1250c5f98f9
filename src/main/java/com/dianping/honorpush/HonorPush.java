/*
 * Registers the Honor push channel, number 12, with the shared push framework. isSupported
 * requires an Honor ROM and manufacturer, a zero result from b_2.m and a nonzero app id in the
 * manifest meta-data. In the main process on a supported device, startHonorPushService enables
 * DpHonorMessageService and requests a token on a background executor, saving it through
 * ThirdPartyTokenManager; startPush and getRegId use that same manager with channel 12.
 */
package com.dianping.honorpush;

import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.Log;
import com.dianping.base.push.pushservice.Push;
import com.dianping.base.push.pushservice.ThirdPartyTokenManager;
import com.dianping.base.push.pushservice.util.PushUtils;
import com.dianping.base.push.pushservice.util.ROMUtils;
import com.dianping.base.push.pushservice.util.ThreadUtils;
import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.b1;
import com.hihonor.push.sdk.b_2;
import com.hihonor.push.sdk.e_2;
import com.hihonor.push.sdk.f;
import com.hihonor.push.sdk.internal.HonorPushErrorEnum;
import com.hihonor.push.sdk.l;
import com.hihonor.push.sdk.l$a;
import com.hihonor.push.sdk.v;
import com.sankuai.common.utils.ProcessUtils;

public class HonorPush implements Push.PushWrapper {
    public static void log(String message) {
        Log.errorWithTag("HonorPush", message);
    }

    public static boolean isSupported(Context context) {
        int appId;
        boolean isHonorDevice = false;
        // Both the ROM flag and a manufacturer of HONOR, in any letter case, are required.
        if (ROMUtils.isHonorRom && "HONOR".equalsIgnoreCase(Build.MANUFACTURER)) {
            isHonorDevice = true;
        }
        if (!isHonorDevice) {
            return false;
        }
        HonorPushErrorEnum success = HonorPushErrorEnum.SUCCESS;
        if (b_2.m(context) != 0) {
            return false;
        }
        try {
            // The flag 128 is PackageManager.GET_META_DATA; if metaData is null or the lookup
            // fails, the exception is logged and the id becomes 0, which rejects support.
            appId = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.getInt("com.hihonor.push.app_id");
        } catch (Exception e) {
            Log.errorWithThrowable("HonorPush", "getAppId", e);
            appId = 0;
        }
        if (appId == 0) {
            log("AppId wrong");
            return false;
        }
        return true;
    }

    @Override
    public final boolean check(Context context) {
        return isSupported(context);
    }

    public static void startHonorPushService(final Context context) {
        log("HonorPush startHonorPushService" + Push.pushInfo);
        // A null context, a non-main process or an unsupported device returns before anything is
        // enabled.
        if (context == null || !ProcessUtils.isMainProcess(context) || !isSupported(context)) {
            return;
        }
        ThreadUtils.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The message service is enabled first; the catch below disables it again if
                    // any later step throws.
                    PushUtils.enableService(context, DpHonorMessageService.class, 1);
                    Context context2 = context;
                    l instance = l.e;
                    v pushOptions = new v();
                    // The options carry the application context rather than the caller's context.
                    pushOptions.a = context2.getApplicationContext();
                    pushOptions.b = true;
                    b1.b(new e_2(pushOptions));
                    HonorPushCallback<String> honorPushCallback = new HonorPushCallback<String>() {
                        public void onSuccess(String token) {
                            HonorPush.log("HonorPush getToken成功 token:" + (TextUtils.isEmpty(token) ? "empty" : "***"));
                            if (TextUtils.isEmpty(token)) {
                                return;
                            }
                            // Empty tokens are ignored; a real token is stored under channel 12,
                            // as DpHonorMessageService.onNewToken does.
                            ThirdPartyTokenManager.saveToken(context, 12, token);
                        }

                        public void onFailure(int errorCode, String errorString) {
                            HonorPush.log("errorCode=" + errorCode + ",errorString=" + errorString);
                        }
                    };
                    b1.b(new l$a(instance, new f(instance, honorPushCallback, false), honorPushCallback));
                } catch (Exception e) {
                    HonorPush.log("HonorPush getToken错误 " + e);
                    PushUtils.disableService(context, DpHonorMessageService.class);
                }
            }
        });
    }

    @Override
    public final void startPush(Context context) {
        if (ProcessUtils.isMainProcess(context)) {
            // Only the main process starts the channel, matching the process check in
            // startHonorPushService.
            ThirdPartyTokenManager.startChannel(context, getChannel());
        }
    }

    @Override
    public final void disablePush(Context context) {
    }

    @Override
    public final int getChannel() {
        // 12 must match the channel used when saving tokens and tagging messages in
        // DpHonorMessageService.
        return 12;
    }

    @Override
    public final String getRegId(Service service) {
        return ThirdPartyTokenManager.getToken(service, getChannel());
    }
}
