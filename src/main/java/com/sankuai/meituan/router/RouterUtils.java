/*
 * Static helpers that read the calling activity's class and data URI and write router extras onto
 * intents. putFromPage combines those two reads into router_page_from; a context that is not an
 * activity yields neither.
 */
package com.sankuai.meituan.router;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class RouterUtils {

    public static String getActivityClassName(Context context) {
        String classname = null;
        if (context instanceof Activity) {
            ComponentName componentName = ((Activity) context).getComponentName();
            if (componentName != null) {
                classname = componentName.getClassName();
            }
        }
        return classname;
    }

    /**
     * A null context or intent gives null. With fully false, an implicit intent also yields null
     * instead of being resolved through Config.resolveActivityName.
     */
    public static String getComponentClassName(Context context, Intent intent, boolean fully) {
        if (context == null || intent == null) {
            return null;
        }

        String className = null;
        if (intent.getComponent() != null) {
            className = intent.getComponent().getClassName();
        } else if (fully) {
            className = Config.resolveActivityName(context, intent);
        }
        return className;
    }

    public static String getActivityUri(Context context) {
        String uri = null;
        if (context instanceof Activity) {
            Intent intent = ((Activity) context).getIntent();
            uri = getIntentUri(intent);
        }
        return uri;
    }

    public static String getIntentUri(Intent intent) {
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            return uri.toString();
        }
        return null;
    }

    public static void putFromPage(Intent intent, Context context) {
        if (intent == null || context == null) {
            return;
        }
        StringBuilder from = new StringBuilder();
        String pageClassName = RouterUtils.getActivityClassName(context);
        String pageUri = RouterUtils.getActivityUri(context);
        if (!TextUtils.isEmpty(pageClassName)) {
            from.append(pageClassName).append("; ");
        }
        if (!TextUtils.isEmpty(pageUri)) {
            from.append(pageUri);
        }
        if (from.length() > 0) {
            intent.putExtra("router_page_from", from.toString());
        }
    }

    /**
     * Stores the value from IntentKeyUtils.getOrCreateKey under intentKey; a null intent is left
     * alone.
     */
    public static void putIntentKey(Context context, Intent targetIntent) {
        if (targetIntent == null) {
            return;
        }
        targetIntent.putExtra("intentKey", IntentKeyUtils.getOrCreateKey(context));
    }
}
