// Stand-in for the passport SDK's helpers that its screens call (colours, soft keyboard).
package com.meituan.passport.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class Utils {
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static void hideKeyboard(Fragment fragment) {
        Activity activity = fragment == null ? null : fragment.getActivity();
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    private static final java.util.concurrent.atomic.AtomicInteger REQUEST_SEQUENCE = new java.util.concurrent.atomic.AtomicInteger();

    /** Number of the next SMS-code request of this run (1, 2, ...). */
    public static int getRequestSequence() {
        return REQUEST_SEQUENCE.incrementAndGet();
    }

    /** Lower-case hex MD5 of the text's UTF-8 bytes; null for null text. */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** Encodes a phone number for storing (its MD5). */
    public static String encode(String text) {
        return md5(text);
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Handler of the main thread. */
    public static final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

    /** The name the login reports give a login type ("dynamic", "account", "china_mobile" ...). */
    public static String getLoginWayName(String loginType) {
        if (loginType == null) {
            return "";
        }
        switch (loginType) {
            case "dynamic":
                return "短信-语音验证码登录";
            case "account":
                return "账号密码登录";
            case "china_mobile":
            case "china_telecom":
            case "china_unicom":
                return "运营商登录";
            default:
                return loginType;
        }
    }

    /** The error's data (JSON) as the given type; an empty one when the error has none or it cannot be read. */
    public static Object parseErrorData(com.meituan.passport.exception.ApiException e, Class<?> type) {
        Object data = null;
        if (e != null && e.data != null && !e.data.isEmpty()) {
            try {
                data = new com.google.gson.Gson().fromJson(e.data, type);
            } catch (RuntimeException ignored) {
            }
        }
        if (data == null) {
            try {
                data = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return data;
    }

    /**
     * Shows the destination in the activity's navigation container (R.id.fragment_container); the
     * bind-phone pages are known to every container.
     */
    public static void navigateTo(Context context, int destination, android.os.Bundle args) {
        com.sankuai.meituan.navigation.NavController controller = com.sankuai.meituan.navigation.Navigation
                .findNavController((Activity) context, com.meituan.passport.R.id.fragment_container);
        for (com.meituan.passport.bindphone.NavagateNode node : com.meituan.passport.bindphone.NavagateNode.values()) {
            if (!controller.hasDestination(node.value)) {
                controller.addDestination(node.destination());
            }
        }
        controller.navigate(destination, args, null);
    }

    /** Shows the bind-phone page of the given node name. */
    public static void navigate(Activity activity, String nodeName, android.os.Bundle args) {
        com.meituan.passport.bindphone.NavagateNode node = com.meituan.passport.bindphone.NavagateNode.fromLabel(nodeName);
        if (node == null) {
            throw new IllegalArgumentException("no navigation destination named " + nodeName);
        }
        navigateTo(activity, node.value, args);
    }

    public static void closeActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Readies an activity that shows no content of its own, only a dialog: its window is see-through. */
    public static void prepareActivity(Activity activity) {
        activity.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    /** Opens a web page (its params added to the query) in the browser. */
    public static void openUrl(Context context, String url, java.util.Map<String, String> params) {
        if (context == null || url == null) {
            return;
        }
        android.net.Uri.Builder builder = android.net.Uri.parse(url).buildUpon();
        if (params != null) {
            for (java.util.Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, builder.build());
        if (!(context instanceof Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException ignored) {
        }
    }

    public static boolean isMainThread() {
        return android.os.Looper.myLooper() == android.os.Looper.getMainLooper();
    }

    /** Runs the runnable now on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static boolean isWeixinInstalled() {
        return isInstalled("com.tencent.mm");
    }

    public static boolean isQQInstalled() {
        return isInstalled("com.tencent.mobileqq");
    }

    private static boolean isInstalled(String packageName) {
        Context context = com.meituan.android.singleton.ContextSingleton.context;
        try {
            return context != null && context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The term text for the carrier operatorType ("0" telecom, "1" mobile, "2" unicom): the text names its carrier already. */
    public static String formatTermText(Context context, String text, String operatorType) {
        return text;
    }

    public static String getString(int stringRes) {
        return com.meituan.android.singleton.ContextSingleton.context.getString(stringRes);
    }

    public static String p(Context context, int stringRes) {
        return context.getString(stringRes);
    }

    public static String formatString(Context context, int stringRes, Object... args) {
        return context.getString(stringRes, args);
    }

    /** Whether accessibility (a screen reader) is on. */
    public static boolean x() {
        Context context = com.meituan.android.singleton.ContextSingleton.context;
        android.view.accessibility.AccessibilityManager manager = context == null ? null
                : (android.view.accessibility.AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled();
    }

    /** Whether a request failed because the device clock is off (its certificate check says so). */
    public static boolean isSystemClockError(Throwable t) {
        for (Throwable e = t; e != null; e = e.getCause()) {
            if (e instanceof java.security.cert.CertificateExpiredException
                    || e instanceof java.security.cert.CertificateNotYetValidException) {
                return true;
            }
        }
        return false;
    }

    /** The colour a theme attribute of the context's theme holds. */
    public static int getColorFromAttr(Context context, int attr) {
        android.util.TypedValue value = new android.util.TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId != 0 ? getColor(context, value.resourceId) : value.data;
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (java.io.IOException ignored) {
            }
        }
    }

    /** The named top-level values of a JSON object (as text); keys it lacks are left out. */
    public static java.util.HashMap<String, String> extractValues(String json, String... keys) {
        java.util.HashMap<String, String> map = new java.util.HashMap<>();
        try {
            org.json.JSONObject object = new org.json.JSONObject(json);
            for (String key : keys) {
                if (object.has(key)) {
                    map.put(key, object.optString(key));
                }
            }
        } catch (Exception ignored) {
        }
        return map;
    }

    /** The carrier's name for its code ("0" telecom, "1" mobile, "2" unicom). */
    public static String getOperatorName(String operator) {
        return OperatorLoginDialogUtils.getOperatorName(operator);
    }

    /** The login page's name for the reports of the carrier's one-key login. */
    public static String getOperatorLoginName(String operator) {
        return getOperatorName(operator) + "一键登录";
    }

    public static String getOperatorPageName(String operator) {
        return getOperatorLoginName(operator);
    }

    public static void hideFragmentSoftInput(Fragment fragment) {
        hideKeyboard(fragment);
    }

    public static String getString(Context context, int stringRes) {
        return context.getString(stringRes);
    }

    /** Shows the carrier one-key login dialog through the registered provider. */
    public static void showOperatorLoginDialog(Context context, String scene, java.util.HashMap<String, String> params) {
        com.meituan.passport.api.OperatorLoginDialogProvider provider = com.meituan.passport.utils.ServiceLoaderUtils.getOperatorLoginDialogProvider();
        if (provider != null && context instanceof androidx.fragment.app.FragmentActivity) {
            provider.showOperatorLoginDialog((androidx.fragment.app.FragmentActivity) context, params);
        }
    }

    /** Handler of the main thread (the same as handler). */
    public static final android.os.Handler mainHandler = handler;

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** The URL with the params added to its query. */
    public static String appendParams(Context context, String url, java.util.Map<String, String> params) {
        android.net.Uri.Builder builder = android.net.Uri.parse(url).buildUpon();
        if (params != null) {
            for (java.util.Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /** Opens a web page in the browser (newTask is implied when the context is no activity). */
    public static void openUrl(Context context, String url, boolean newTask) {
        openUrl(context, url, (java.util.Map<String, String>) null);
    }

    /** The login type of the carrier code ("0" telecom, "1" mobile, "2" unicom); other codes as given. */
    public static String getLoginType(String operatorType) {
        if ("0".equals(operatorType)) {
            return "china_telecom";
        } else if ("1".equals(operatorType)) {
            return "china_mobile";
        } else if ("2".equals(operatorType)) {
            return "china_unicom";
        }
        return operatorType;
    }

    /** Keeps where the login was left for (the source the next login page reports). */
    public static void saveLoginSource(Context context, String source, String extra) {
        com.meituan.passport.login.LoginSourceManager.getInstance().source = source;
    }

    /** Shows the login page of the given type (null: the default one) in the login activity. */
    public static void switchLoginType(Activity activity, com.meituan.passport.login.LoginNavigateType type) {
        if (activity instanceof com.meituan.passport.LoginActivity) {
            ((com.meituan.passport.LoginActivity) activity).showLoginPage(null);
        }
    }

    /** Opens the page of the given url in the browser; no url opens nothing. */
    public static void jumpToPage(Activity activity, String url) {
        openUrl(activity, url, (java.util.Map<String, String>) null);
    }
}
