// Stand-in for the push SDK's entry point: the push server and vendor channels are the maker's and the phone makers', so init hands out a device token kept on the device and announces it with the RECEIVE_TOKEN broadcast.
package com.dianping.base.push.pushservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Push {
    /** The broadcast that tells receivers a token is ready. */
    public static final String ACTION_RECEIVE_TOKEN = "com.dianping.dpmtpush.RECEIVE_TOKEN";
    static final String PREFS = "dppushservice";
    static final String KEY_TOKEN = "pushToken";

    public static volatile Context context;
    public static volatile PushEnvironment environment;
    public static volatile ILogWrapper logger;
    public static volatile ILogWrapper logWrapper;
    public static volatile boolean closeBackground;
    public static volatile boolean background;
    public static volatile String pushInfo = "";
    static final List<PushWrapper> channels = new ArrayList<>();

    /** A vendor push channel. */
    public interface PushWrapper {
        boolean check(Context context);

        void startPush(Context context);

        void disablePush(Context context);

        int getChannel();

        String getRegId(Service service);
    }

    /** The app's push settings hook; the default only logs. */
    public interface Config {
        void onEmptyUrl();
    }

    public static volatile Config config = () -> Log.errorWithTag("Push", "push message without url");

    public interface IGetTokenCallback {
        void onGetToken(String token);
    }

    /** Registers the device: keeps (or makes) its token, then broadcasts RECEIVE_TOKEN to this app. */
    public static void init(Context ctx, PushEnvironment env, String password, int catAppId) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        environment = env;
        pushInfo = "appKey=" + (env == null ? null : env.getAppKey());
        String token = getToken(context);
        if (TextUtils.isEmpty(token)) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString(KEY_TOKEN, token).apply();
        }
        context.sendBroadcast(new Intent(ACTION_RECEIVE_TOKEN).setPackage(context.getPackageName()));
    }

    static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The token handed to this device, or "" before init. */
    public static String getToken(Context ctx) {
        return ctx == null ? "" : prefs(ctx).getString(KEY_TOKEN, "");
    }

    public static String e(Context ctx) {
        return getToken(ctx);
    }

    public static void getToken(Context ctx, IGetTokenCallback callback) {
        callback.onGetToken(getToken(ctx));
    }

    /** Called by token receivers: hands the device's token to the callback and logs it. */
    public static void onTokenReceived(Context ctx, IGetTokenCallback callback) {
        String token = getToken(ctx);
        ILogWrapper log = logWrapper != null ? logWrapper : logger;
        if (log != null) {
            log.write("Push", "token received: " + !TextUtils.isEmpty(token));
        }
        if (callback != null) {
            callback.onGetToken(token);
        }
    }

    /** Vendor channels need the phone maker's push service; they are kept but none is started. */
    public static void registerChannel(PushWrapper wrapper) {
        synchronized (channels) {
            channels.add(wrapper);
        }
    }

    public static void registerPush(PushWrapper wrapper) {
        registerChannel(wrapper);
    }

    public static void setBackground(boolean value) {
        background = value;
    }

    /** No push log upload exists here, so no logger is asked for. */
    public static boolean needLogger(Context ctx) {
        return false;
    }
}
