// Stand-in for the share SDK's helpers: ids, intents, bean fields for reports, SDK init.
package com.sankuai.android.share.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;

import org.json.JSONObject;

import java.security.SecureRandom;

public class Utils {
    private static final String ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Runs the listener once the SDK is ready, on the main thread. */
    public static void ensureInit(Context context, final ShareTask.ShareTaskInitCompleteListener listener) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onComplete();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete();
                }
            });
        }
    }

    public static String generateId(int length) {
        StringBuilder sb = new StringBuilder(System.currentTimeMillis() + "");
        for (int i = 0; i < length; i++) {
            sb.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
        }
        return sb.toString();
    }

    public static String generateRequestId(int length) {
        return generateId(length);
    }

    public static Intent buildIntent(Uri uri) {
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public static void bindText(TextView view, String text) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    public static String getBuName(ShareBaseBean bean) {
        return bean == null || bean.buName == null ? "" : bean.buName;
    }

    public static String getCid(ShareBaseBean bean) {
        return bean == null || bean.getCid() == null ? "" : bean.getCid();
    }

    public static String getShareId(Context context, IShareBase.ShareType type, ShareBaseBean bean) {
        return bean == null || bean.shareId == null ? "" : bean.shareId;
    }

    public static String getSortType(ShareBaseBean bean, IShareBase.ShareType type) {
        return type == null ? "" : String.valueOf(type.value);
    }

    public static String getLch(Context context, IShareBase.ShareType type, ShareBaseBean bean) {
        return type == null ? "" : type.name().toLowerCase();
    }

    public static JSONObject getTrace(ShareBaseBean bean) {
        return bean == null || bean.traceInfo == null ? new JSONObject() : bean.traceInfo;
    }

    public static String getQrCodeUrl(ShareBaseBean bean) {
        return bean == null ? null : (TextUtils.isEmpty(bean.shortUrl) ? bean.getUrl() : bean.shortUrl);
    }

    public static String handleShareUrl(String url) {
        return url == null ? null : url.trim();
    }

    /** The text shared with a channel: the bean's share content, else its title. */
    public static String getShareText(Context context, IShareBase.ShareType type, ShareBaseBean bean) {
        if (bean == null) {
            return null;
        }
        return TextUtils.isEmpty(bean.getShareContent()) ? bean.getTitleByType(type) : bean.getShareContent();
    }
}
