/*
 * Handles a tapped push notification: it works out which screen of this app to open, reports a
 * click statistic and always finishes itself. onCreate branches on the intent action. The xiaomi
 * action hands the intent to the static xiaomiRedirect, and the click action opens its url extra
 * directly. The oppo action and every other action build a URI whose detail query parameter holds
 * the push JSON; that JSON gives the target URL and the ids for a state-201 message sent on a
 * background executor, and the target starts only if IntentUtil.isTrustedActivity accepts it.
 */
package com.dianping.base.push.pushservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.util.IntentUtil;
import com.dianping.base.push.pushservice.util.ThreadUtils;
import com.dianping.base.push.pushservice.util.TimeUtils;
import com.dianping.base.push.pushservice.xiaomi.XiaomiRedirectInterface;
import com.dianping.xiaomipush.XiaomiMessageRedirectImpl;

import org.json.JSONObject;

import java.util.Set;

public class HWPushDetailActivity extends Activity {

    /**
     * Read by the xiaomi branch; if it is still null after the class is touched, no redirect
     * happens and the activity just finishes.
     */
    public static XiaomiMessageRedirectImpl xiaomiRedirect;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set only by the detail-JSON path; the single start after the try block needs it
        // non-null.
        Intent startIntent = null;
        try {
            Intent intent = getIntent();
            Uri contentUri = null;
            String action = intent.getAction();
            // A null action fails on this logging or on the equals below and lands in the outer
            // catch, so nothing starts.
            android.util.Log.d("HWPushDetailActivity", action);
            if (action.equals("dpmtpush.action.oppopush")) {
                Bundle bundle = intent.getExtras();
                logExtras(bundle);

                // The decoded detail is put back into a query parameter so the shared code below
                // reads it the same way as intent data.
                String detail = bundle.get("detail").toString();
                contentUri = new Uri.Builder().scheme("dpmtpush").appendPath("push")
                        .appendQueryParameter("detail", Uri.decode(detail)).build();
                StatisticsHelper.getInstance(getApplicationContext()).logEvent("b_group_vk6crmzi_mv", contentUri.toString());
            } else if ("dpmtpush.action.xiaomipush".equals(action)) {
                try {
                    if (xiaomiRedirect == null) {
                        // Touches XiaomiMessageRedirectImpl so that the class gets initialized
                        int loaded = XiaomiMessageRedirectImpl.DEFAULT_VALUE;
                    }
                    XiaomiRedirectInterface redirect = xiaomiRedirect;
                    if (redirect != null) {
                        redirect.handleTransitJump(this, intent);
                    }
                } catch (Throwable th) {
                    Log.errorWithTag("HWPushDetailActivity", th.toString());
                }
                finish();
                return;
            } else if (action.equals("com.dianping.dpmtpush.CLICK_NOTIFICATION")) {
                Intent selfIntent = new Intent(Intent.ACTION_VIEW);
                String url = intent.getStringExtra("url");

                // A missing or empty url finishes without any statistics.
                if (TextUtils.isEmpty(url)) {
                    Log.debug("HWPushDetailActivity", "com.dianping.dpmtpush.CLICK_NOTIFICATION is null");
                    finish();
                    return;
                }
                selfIntent.setData(Uri.parse(url));
                // Trust is checked before reporting, so a rejected url sends no statistics.
                if (!IntentUtil.isTrustedActivity(this, selfIntent)) {
                    finish();
                    return;
                }

                try {
                    reportPushStatistics(this, intent.getStringExtra("jsonMsg"));
                    // Pinning the package keeps the view intent inside this app.
                    selfIntent.setPackage(getPackageName());
                    selfIntent.putExtra("fromPushMsg", true);
                    startActivity(selfIntent);
                } catch (Throwable e) {
                    Log.errorWithTag("HWPushDetailActivity", e.toString());
                }
                finish();
                return;
            } else {
                // A null data URI throws on toString and ends in the outer catch.
                contentUri = intent.getData();
                StatisticsHelper.getInstance(getApplicationContext()).logEvent("b_group_vk6crmzi_mv", contentUri.toString());
            }
            android.util.Log.i("HWPushDetailActivity", contentUri.toString());

            String detail = contentUri.getQueryParameter("detail");
            if (!TextUtils.isEmpty(detail)) {
                final JSONObject statisticsParams = new JSONObject();
                Intent detailIntent = null;
                try {
                    JSONObject json = new JSONObject(detail);

                    // The payload may wrap its fields one level down: {"detail":{"url":"x"}} uses
                    // the inner object, while a flat {"url":"x"} is read as is.
                    if (json.has("detail")) {
                        json = json.getJSONObject("detail");
                    }

                    // If url is absent, getString throws, so detailIntent stays null and
                    // statisticsParams stays empty, yet the click message is still sent.
                    String url = json.getString("url");
                    if (TextUtils.isEmpty(url)) {
                        // An empty url clears the environment cache and still builds an intent
                        // with an empty URI.
                        Push.environment.clearCache();
                        url = "";
                    }
                    detailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    detailIntent.setPackage(getPackageName());

                    statisticsParams.put("groupid", json.optString("groupid", ""));
                    statisticsParams.put("pushmsgid", json.optString("pushmsgid", ""));
                    // A missing pushchannel gives type 4 here but 1 in reportPushStatistics.
                    statisticsParams.put("type", json.optInt("pushchannel", 4));
                } catch (Exception e) {
                    android.util.Log.e("HWPushDetailActivity", e.toString());
                }
                final Context ctx = getApplicationContext();
                final String uriStr = contentUri.toString();
                // Sending runs on the shared executor so finish is not delayed; the runnable reads
                // only final locals.
                ThreadUtils.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        String statJsonMessage;
                        // Building holds the StatisticsProtocol class lock, serializing it with
                        // any other code that locks that class.
                        synchronized (StatisticsProtocol.class) {
                            try {
                                JSONObject message = new JSONObject();
                                message.put("state", 201);
                                message.put("time", TimeUtils.currentTimeMillis(ctx));
                                message.put("params", statisticsParams);
                                message.put("uriString", uriStr);
                                statJsonMessage = message.toString();
                            } catch (Exception e) {
                                Log.errorWithTag("StatisticsProtocol", e.toString());
                                statJsonMessage = "";
                            }
                        }
                        StatisticsHelper.getInstance(ctx).send(statJsonMessage);
                    }
                });
                startIntent = detailIntent;
            } else {
                // With no detail parameter, only a different event is logged and nothing is
                // started.
                StatisticsHelper.getInstance(getApplicationContext()).logEvent("b_group_877diobi_mv", "");
            }
        } catch (Throwable e) {
            Log.errorWithTag("HWPushDetailActivity", e.toString());
        }

        // Start failures are logged, and finish runs on every path through onCreate.
        if (startIntent != null && IntentUtil.isTrustedActivity(this, startIntent)) {
            try {
                startActivity(startIntent);
            } catch (Throwable e) {
                Log.errorWithTag("HWPushDetailActivity", e.toString());
            }
        }
        finish();
    }

    /**
     * Writes each extra as "key value (class)" to logcat at debug level; a null bundle writes
     * nothing.
     */
    public final void logExtras(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            Object value = bundle.get(key);
            android.util.Log.d("HWPushDetailActivity", String.format("%s %s (%s)", key, value.toString(), value.getClass().getName()));
        }
    }

    /**
     * Sends a state-201 click message on the calling thread; null or unparsable JSON leaves params
     * without some or all ids, but the message is still built and sent.
     */
    public final void reportPushStatistics(Context context, String jsonMessage) {
        JSONObject params = new JSONObject();
        try {
            JSONObject jsonMsg = new JSONObject(jsonMessage);
            params.put("groupid", jsonMsg.optString("groupid", ""));
            params.put("pushmsgid", jsonMsg.optString("pushmsgid", ""));
            params.put("type", jsonMsg.optInt("pushchannel", 1));
        } catch (Exception e) {
            android.util.Log.e("HWPushDetailActivity", e.toString());
        }

        String statJsonMessage = StatisticsProtocol.build(context.getApplicationContext(), 201, params);
        StatisticsHelper.getInstance(context.getApplicationContext()).send(statJsonMessage);
    }

}
