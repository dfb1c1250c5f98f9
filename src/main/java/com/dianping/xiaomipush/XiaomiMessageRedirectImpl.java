/*
 * Turns a received Xiaomi push message into a VIEW intent for this app. Loading the class puts the
 * one instance into HWPushDetailActivity.xiaomiRedirect, so that activity can call
 * handleTransitJump with its intent. handleTransitJump takes the MiPushMessage from the
 * "key_message" extra, parses its content as JSON and passes the "url" field to jumpUrl.
 */
package com.dianping.xiaomipush;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.dianping.base.push.pushservice.HWPushDetailActivity;
import com.dianping.base.push.pushservice.Push;
import com.dianping.base.push.pushservice.xiaomi.XiaomiRedirectInterface;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;

@Keep
public final class XiaomiMessageRedirectImpl implements XiaomiRedirectInterface {
    public static final int DEFAULT_VALUE;

    private void jumpUrl(Context context, String url) {

        String str = url;
        // A null or empty url is reported to Push.config and turned into "", so the check below
        // skips the launch.
        if (TextUtils.isEmpty(url)) {
            Push.config.onEmptyUrl();
            str = "";
        }
        // nothing to open without a url
        if (!TextUtils.isEmpty(str)) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
            intent.setFlags(268435456);
            // Limits resolution to this app's own components, so the url cannot open another app.
            intent.setPackage(context.getPackageName());
            context.startActivity(intent);
        }
    }

    @Override
    public void handleTransitJump(Context context, Intent intent) {
        if (context == null || intent == null) return;
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra("key_message");
        if (message == null) return;
        JSONObject content;
        // Content that is not a JSON object, including null, ends handling silently through the
        // catch.
        try {
            content = new JSONObject(message.getContent());
        } catch (Throwable t) {
            return;
        }
        // optString gives "" when "url" is absent, which sends the empty-url report.
        jumpUrl(context, content.optString("url"));
    }

    static {
        DEFAULT_VALUE = 0;
        // Runs once at class load, which is how HWPushDetailActivity gets its handler.
        HWPushDetailActivity.xiaomiRedirect = new XiaomiMessageRedirectImpl();
    }

    /**
     * Private so the static initializer's registered instance is the only one.
     */
    private XiaomiMessageRedirectImpl() {
    }
}
