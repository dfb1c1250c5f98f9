// Stand-in for the share SDK's statistics helper: channel names and types; reports go to the device log.
package com.sankuai.android.share.util;

import android.content.Context;
import android.util.Log;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.constant.Constant;
import com.sankuai.android.share.interfaces.IShareBase;

import java.util.Map;

public class MgeUtils {
    private static final String TAG = "share";

    public static IShareBase.ShareType getShareType(int value) {
        return IShareBase.ShareType.fromValue(value);
    }

    public static String getShareType(IShareBase.ShareType type, ShareBaseBean bean) {
        return type == null ? "" : type.name();
    }

    public static String getChannelKey(int value) {
        IShareBase.ShareType type = getShareType(value);
        return type == null ? "" : type.name().toLowerCase();
    }

    public static String getCustomChannelKey(ShareBaseBean bean, int value) {
        String key = getChannelKey(value);
        return bean == null || bean.getBusinessType() == null ? key : bean.getBusinessType() + "_" + key;
    }

    public static String getItemTitle(ShareBaseBean bean, int value) {
        IShareBase.ShareType type = getShareType(value);
        return type == null ? "" : type.name();
    }

    public static String getBgName(ShareBaseBean bean) {
        return bean == null || bean.bgName == null ? "" : bean.bgName;
    }

    public static void reportShareResult(Context context, IShareBase.ShareType type, ShareBaseBean bean, Constant.ErrorCode code) {
        Log.i(TAG, "result " + type + " " + (code == null ? "ok" : code.code + " " + code.message));
    }

    public static void reportError(Context context, IShareBase.ShareType type, ShareBaseBean bean, Constant.ErrorCode code) {
        reportShareResult(context, type, bean, code);
    }

    public static void reportEvent(Context context, Map<String, Object> info) {
        Log.i(TAG, "event " + info);
    }

    public static void reportCustomEvent(Context context, Map<String, Object> info) {
        Log.i(TAG, "custom " + info);
    }

    public static void logShareCancel(Context context, Object shareData, Object shareExtra, String pageName, Object type) {
        Log.i(TAG, "cancel " + pageName + " " + type);
    }
}
