/*
 * Builds the request parameters for Yoda verification calls and declares the transport operations
 * that a concrete helper must provide. getInstance hands out the single NetworkHelperImpl.
 * buildRequestParams adds the public fields to the caller's map. Unless a `_token` is already
 * there, it also gathers the DataKeeper's behaviour records, screen geometry and MTGuard
 * environment flags, signs the parameters, and encrypts the lot into `_token`. Screen size and
 * status bar height are stored in static ViewUtil fields, so the work to read them is shared with
 * other code and done once.
 */
package com.meituan.android.yoda.network;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Network;
import android.util.DisplayMetrics;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.model.behavior.Printer;
import com.meituan.android.yoda.model.behavior.collection.DataKeeper;
import com.meituan.android.yoda.model.behavior.tool.ActivityLifecycleHookTool;
import com.meituan.android.yoda.model.behavior.tool.EncryptTool;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.util.ViewUtil;

import java.io.File;
import java.lang.ref.Reference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public abstract class NetworkHelper {

    /**
     * Set once in the static block, and sent with every request as the `feVersion` parameter.
     */
    public static final String feVersion;

    public AtomicBoolean enabled = new AtomicBoolean(true);

    static {
        Context context = Utils.context;
        feVersion = "1.18.0.272";
    }

    public abstract void uploadFile(String mode, int retries, String requestCode, String listIndex, String session, File file,
                                    boolean needConvert, HashMap header, IRequestListener listener);

    public abstract void requestYodaResult(String mode, int retries, String requestCode, String listIndex, String session,
                                           boolean accessibilityEnabled, HashMap<String, String> params, IRequestListener<YodaResult> listener);

    public abstract void requestYodaResultRetry(String mode, int retries, String requestCode, String listIndex, String session,
                                                boolean accessibilityEnabled, HashMap<String, String> params, IRequestListener<YodaResult> listener);

    public abstract void requestCommonRequest(Network network, String urlRequest, String method, String headerRequest, String params,
                                              IRequestListener<String> listener, boolean paramsContainPhoto);

    /**
     * Stub's static field is created when Stub is first touched, so the instance is built lazily
     * on the first call and the same object is returned every time after.
     */
    public static NetworkHelper getInstance() {
        return NetworkHelperImpl.Stub.instance;
    }

    /**
     * Puts the fields into the given map and returns that same map, so a map the caller passes in
     * is changed in place; when null is passed, a new map is used.
     */
    public final HashMap<String, String> buildRequestParams(int retries, String requestCode, String listIndex, boolean accessibilityEnabled,
                                                       HashMap<String, String> params) {

        if (params == null) {
            params = new HashMap<>(8);
        }

        /*
        * 公参
        * */
        params.put("id", String.valueOf(retries));
        // Keys already present are overwritten by these public fields, so a caller cannot supply
        // its own values for them.
        params.put("request_code", requestCode);
        params.put("listIndex", listIndex);
        params.put("feVersion", feVersion);   //android fe版本
        params.put("fingerprint", YodaPlugins.instance.fingerprintProvider.getFingerprint());   //当前使用过风控指纹
        params.put("accessibility_enabled", String.valueOf(accessibilityEnabled));

        DataKeeper keeper = DataKeeper.getInstance();
        // A map that already holds `_token` keeps it, and no behaviour or environment data is
        // collected for this call.
        if (!params.containsKey("_token")) {
            // collect behaviour and environment data into an encrypted token; collection is paused meanwhile
            keeper.collectEnabled = false;
            HashMap<String, Object> tokenData = new HashMap<>(16);
            // The token keys are short codes; the server side reads the same names, so they must
            // not be renamed.
            tokenData.put("sT", keeper.getStartTime());

            Reference activityRef = ActivityLifecycleHookTool.currentActivityRef;
            Activity activity = activityRef != null ? (Activity) activityRef.get() : null;
            // An activity that is finishing or destroyed is treated as absent, and the token then
            // gets the "[]" placeholder.
            if (ViewUtil.isActivityGone(activity)) {
                activity = null;
            }
            tokenData.put("bI", activity == null ? "[]" : Utils.getActivityInfo(activity).toString());

            // Stays "[]" when no context has been captured yet.
            String screenRect = "[]";
            Context context = ActivityLifecycleHookTool.context;
            if (context != null) {
                ScheduledExecutorService executor = Printer.executor;
                int[] screenSize = ViewUtil.screenSize;
                // The screen size is read from DisplayMetrics only once and then stored in
                // ViewUtil for later calls.
                if (screenSize == null) {
                    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                    screenSize = ViewUtil.screenSize = new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
                }
                int statusBarHeight = ViewUtil.statusBarHeight;
                // A height of zero or less means it was never read. If the system dimen is not
                // found, the height stays at its old value and the second rectangle is the full
                // screen.
                if (statusBarHeight <= 0) {
                    Resources resources = context.getResources();
                    int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");
                    if (identifier > 0) {
                        ViewUtil.statusBarHeight = resources.getDimensionPixelSize(identifier);
                    }
                    statusBarHeight = ViewUtil.statusBarHeight;
                }
                // full screen size, then the size without the status bar
                screenRect = "[" + screenSize[0] + "," + screenSize[1] + "]" + ","
                        + "[" + screenSize[0] + "," + (screenSize[1] - statusBarHeight) + "]";
            }
            // For example, a 1080x2340 screen with an 80 px status bar gives
            // "[1080,2340],[1080,2260]".
            tokenData.put("brR", screenRect);
            // Each recorder is turned into a string with Arrays.toString while collectEnabled is
            // false, so the records are taken while the collector is paused.
            tokenData.put("aT", Arrays.toString(keeper.actionRecorder.getRecords()));
            tokenData.put("kT", Arrays.toString(keeper.keyRecorder.getRecords()));
            tokenData.put("tT", Arrays.toString(keeper.touchRecorder.getRecords()));
            tokenData.put("gT", Arrays.toString(keeper.gyroscopeRecorder.getRecords()));
            tokenData.put("cts", System.currentTimeMillis());

            String sign;
            if (params.size() == 0) {
                sign = "";
            } else {
                // Joins the entries as key=value with '&' between them and drops the last '&'. For
                // example, {id=1, listIndex=0} becomes "id=1&listIndex=0", in the order the
                // HashMap iterates. The sign covers the public fields but not `_token`, which is
                // added later.
                StringBuilder builder = new StringBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.append(entry.getKey());
                    builder.append("=");
                    builder.append(entry.getValue());
                    builder.append("&");
                }
                sign = EncryptTool.encrypt(builder.deleteCharAt(builder.length() - 1).toString());
            }
            tokenData.put("sign", sign);

            // All MTGuard checks run before any put. If one of them throws, none of the
            // environment flags or evD go into the token, and the other keys are still sent.
            try {
                String envCheckDyn = MTGuard.getEnvCheckDyn();
                boolean emu = MTGuard.isEmu();
                boolean root = MTGuard.isRoot();
                boolean hasMalware = MTGuard.hasMalware();
                boolean darkSystem = MTGuard.isDarkSystem();
                boolean virtualLocation = MTGuard.isVirtualLocation();
                boolean remoteCall = MTGuard.isRemoteCall();
                boolean sigCheckOK = MTGuard.isSigCheckOK();
                boolean inSandBox = MTGuard.inSandBox();
                boolean hook = MTGuard.isHook();
                boolean debug = MTGuard.isDebug();
                boolean proxy = MTGuard.isProxy();
                boolean cameraHack = MTGuard.isCameraHack();
                tokenData.put("isEmu", emu);
                tokenData.put("isRoot", root);
                tokenData.put("hasMalware", hasMalware);
                tokenData.put("isDarkSystem", darkSystem);
                tokenData.put("isVirtualLocation", virtualLocation);
                tokenData.put("isRemoteCall", remoteCall);
                tokenData.put("isSigCheckOK", sigCheckOK);
                tokenData.put("inSandBox", inSandBox);
                tokenData.put("isHook", hook);
                tokenData.put("isDebug", debug);
                tokenData.put("isProxy", proxy);
                tokenData.put("isCameraHack", cameraHack);
                tokenData.put("evD", envCheckDyn);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Collection starts again only after the token data is complete, and before the token
            // is encrypted.
            keeper.collectEnabled = true;
            // The whole token map becomes one JSON object, is encrypted, and is stored as a single
            // string parameter.
            params.put("_token", EncryptTool.encrypt(new JSONObject(tokenData).toString()));
        }

        return params;
    }

    public static class BitmapInfo {
    }
}
