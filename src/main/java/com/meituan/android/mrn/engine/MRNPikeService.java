/*
 * Listens for Pike push messages and, when one reports that a bundle version has gone offline for
 * this app on Android, asks the bundle manager to remove it. A lazily created singleton holds the
 * app name. init checks a rollback flag, then on a new thread creates the client, registers this
 * object as the message receiver together with a single-thread executor, and starts it with itself
 * as the callback, whose outcomes are only logged. Each received message goes through
 * handleMessage, which filters it before removal, and then a fixed rrpc reply goes back to the
 * sender.
 */
package com.meituan.android.mrn.engine;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dianping.sdk.pike.CommonCallback;
import com.dianping.sdk.pike.PikeClient;
import com.dianping.sdk.pike.message.MessageReceiver;
import com.dianping.sdk.pike.message.PikeRecvMessage;
import com.dianping.sdk.pike.message.PikeRrpcMessage;
import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.config.horn.MRNBundleManageHornConfig;
import com.meituan.android.mrn.update.MRNBundleConfigManager;
import com.meituan.android.mrn.update.ResponseBundle;
import com.sankuai.android.jarvis.Jarvis;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

public class MRNPikeService implements MessageReceiver, CommonCallback {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    public static volatile MRNPikeService instance;

    public final String appName;
    public PikeClient pikeClient;

    /**
     * Handed to the client alongside the receiver, so message callbacks are delivered on this one
     * named thread.
     */
    public final ExecutorService executor = Jarvis.newSingleThreadExecutor("MRN-Pike-Push");

    /**
     * The appName argument only matters on the first call; later calls return the existing
     * instance, whatever name they pass.
     */
    public static MRNPikeService getInstance(String appName) {
        if (instance == null) {
            synchronized (MRNPikeService.class) {
                if (instance == null) {
                    instance = new MRNPikeService(appName);
                }
            }
        }
        return instance;
    }

    public MRNPikeService(String appName) {
        this.appName = appName;
    }

    public final void init(Context context) {
        Objects.requireNonNull(MRNBundleManageHornConfig.instance);
        // When the rollback flag is set, no client is created, so this service never receives
        // messages.
        if ((Boolean) MRNFeatureConfigManager.instance.getValue("MRNCommon.rollbackPikeFeature")) {
            FLog.i("[MRNPikeService@init]", "Pike能力已回滚");
            return;
        }

        // 使用异步线程进行初始化
        Jarvis.newThread("MRN-Pike-Init", () -> {
            try {
                // pikeClient stays null until this background thread assigns it; any failure here
                // is only logged, leaving the service without a client.
                pikeClient = PikeClient.newClient(context);
                pikeClient.setMessageReceiver(this, executor);
                pikeClient.start(this);
            } catch (Throwable e) {
                FLog.i("[MRNPikeService@init]", "catch exception:" + e.getMessage());
            }
        }).start();
    }

    @Override
    public final void onMessageReceived(List<PikeRecvMessage> messageList) {
        try {
            for (PikeRecvMessage message : messageList) {
                // The reply below is sent whether or not handleMessage acted, because
                // handleMessage catches its own errors and returns nothing.
                handleMessage(message);

                // 回复 rrpc 消息
                PikeRrpcMessage rrpcMessage = new PikeRrpcMessage(message.senderId);
                rrpcMessage.payload = "reply rrpc message!".getBytes();
                // The try wraps the whole loop, so a throw while replying stops the remaining
                // messages of this batch.
                pikeClient.sendRrpcMessage(rrpcMessage);
            }
        } catch (Throwable e) {
            FLog.i("[MRNPikeService@onMessageReceived]", "catch exception:" + e.getMessage());
        }
    }

    @Override
    public final void onFailed(int errorCode, String msg) {
        FLog.i("[MRNPikeService@onFailed]", "Pike onFailed, errorCode:" + errorCode + ", errorMessage:" + msg);
    }

    @Override
    public final void onSuccess(String response) {
        FLog.i("[MRNPikeService@onSuccess]", "Pike onSuccess, response:" + response);
    }

    public final void handleMessage(@NonNull PikeRecvMessage message) {
        Objects.requireNonNull(MRNBundleManageHornConfig.instance);
        // The flag is read again for every message, so turning it on stops removals even while the
        // client keeps running.
        if ((Boolean) MRNFeatureConfigManager.instance.getValue("MRNCommon.rollbackPikeFeature")) {
            FLog.i("[MRNPikeService@handleMessage]", "Pike能力已回滚");
            return;
        }

        // Only the offlineInfo business id is handled; any other message is ignored here but is
        // still replied to by the caller.
        if (message != null && TextUtils.equals("offlineInfo", message.bizId)) {
            try {
                // The bytes are decoded with the platform default charset before being parsed as
                // JSON.
                String payload = new String(message.payload);
                JSONObject object = new JSONObject(payload);
                // optString yields an empty string when the key is absent, so a missing type fails
                // the check below.
                String dynamicAppType = object.optString("dynamicAppType");
                if (!TextUtils.equals("mrn", dynamicAppType)) {
                    FLog.i("[MRNPikeService@handleMessage]", "dynamicAppType != mrn, dynamicAppType:" + dynamicAppType);
                    return;
                }

                Boolean isMatch = matchMessageApp(object);
                if (!isMatch) {
                    FLog.i("[MRNPikeService@handleMessage]", "message not match target, content:" + object.toString());
                    return;
                }

                String bundleName = object.optString("name");
                String bundleVersion = object.optString("version");
                if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(bundleVersion)) {
                    FLog.i("[MRNPikeService@handleMessage]", "name or version is empty, name:" + bundleName + " version:" + bundleVersion);
                    return;
                }

                FLog.i("[MRNPikeService@handleMessage]", "收到 Pike bundle 下线消息: " + payload);
                MRNBundleManager manager = MRNBundleManager.sharedInstance();
                List<ResponseBundle> bundleList;
                // Only the list reference is read under the class lock; the list itself is passed
                // on as it is.
                synchronized (MRNBundleConfigManager.class) {
                    bundleList = MRNBundleConfigManager.bundleList;
                }
                manager.removeBundleAndInstanceIfNeed(bundleList, bundleName, bundleVersion, "[MRNPikeService@handleMessage]");
            } catch (Throwable e) {
                FLog.i("[MRNPikeService@handleMessage]", "catch exception:" + e.getMessage());
            }
        }
    }

    /**
     * For example, platformList ["iOS","Android"] with appList ["Group"] and an appName of "group"
     * returns true. A missing platformList returns false without reading appList.
     */
    public final boolean matchMessageApp(JSONObject object) {
        try {
            JSONArray platformList = object.optJSONArray("platformList");
            boolean isPlatformCompatible = false;
            if (platformList != null) {
                for (int i = 0; i < platformList.length(); i++) {
                    String platform = platformList.getString(i);
                    // The platform comparison is case-sensitive, unlike the app-name comparison
                    // below.
                    if (TextUtils.equals("Android", platform)) {
                        isPlatformCompatible = true;
                        break;
                    }
                }
            }

            if (isPlatformCompatible) {
                // getJSONArray throws when appList is absent; the catch below turns that into
                // false.
                JSONArray appList = object.getJSONArray("appList");
                for (int i = 0; i < appList.length(); i++) {
                    String app = appList.getString(i);
                    // An empty or null appName never matches any entry.
                    if (!TextUtils.isEmpty(appName) && appName.equalsIgnoreCase(app)) {
                        return true;
                    }
                }
            }

            return false;
        } catch (Throwable e) {
            FLog.i("[MRNPikeService@matchMessageApp]", "catch exception:" + e.getMessage());
            return false;
        }
    }
}
