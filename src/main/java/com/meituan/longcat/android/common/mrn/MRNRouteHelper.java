/*
 * Builds longcat MRN URIs, launches them inside this app and forwards operation actions to the
 * conversation presenter. The image preview route serializes the image list to JSON and passes it,
 * together with the index, as query parameters.
 */
package com.meituan.longcat.android.common.mrn;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.conversation.ConversationPresenter;
import com.meituan.longcat.android.conversation.pojo.PreviewImageInfo;
import com.meituan.longcat.android.utils.LogUtil;
import com.sankuai.xm.base.util.CollectionUtils;

import org.json.JSONObject;

import java.util.List;

public final class MRNRouteHelper {

    /**
     * 构建打开 MRN 页面的基础 Uri
     *
     * @param components MRN 组件名
     * @return Uri.Builder
     */
    public static Uri.Builder buildMrnUri(String components) {
        return new Uri.Builder()
                .scheme("longcat")
                .authority("www.meituan.com")
                .path("mrn")
                .appendQueryParameter("mrn_biz", "lc")
                .appendQueryParameter("mrn_entry", "longcat-common")
                .appendQueryParameter("mrn_component", components);
    }
    /**
     * @param context    上下文对象
     * @param imageInfos 图片信息列表
     * @param current    当前索引
     * @param fromUser   是否附带 fromUser 参数
     */
    public static void openImagePreview(Activity context, List<PreviewImageInfo> imageInfos, int current, boolean fromUser) {
        // A null activity, or a list that CollectionUtils.e rejects, only produces a log line and
        // opens nothing.
        if (context == null || CollectionUtils.e(imageInfos)) {
            LogUtil.logWithTag("MRNRouteHelper", "打开大图预览, 参数错误");
            return;
        }
        // The JSON goes into a query parameter, which Uri.Builder percent-encodes.
        String json = new Gson().toJson(imageInfos);
        Uri.Builder builder = buildMrnUri("longcat-image-preview")
                .appendQueryParameter("imageList", json)
                .appendQueryParameter("current", String.valueOf(current));
        // When fromUser is false the parameter is left out entirely rather than sent as 0.
        if (fromUser) {
            builder.appendQueryParameter("fromUser", "1");
        }
        openUri(context, builder.build());
    }

    public static void openUri(Activity context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Restricting the intent to this app's package means only its own activities can handle
        // the URI; if none matches, startActivity throws ActivityNotFoundException.
        intent.setPackage(context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Runs an operation action ({"data":{"action":..., "extra":{...}}}, as the MRN operation pages
     * publish it) on the conversation screen through its presenter.
     */
    public static void openMrnPageByAction(ConversationActivity activity, JSONObject action) {
        ConversationPresenter presenter = activity.presenter;
        // Without a presenter, the action is dropped.
        if (presenter != null) {
            presenter.routeHomeOperationAction(activity, action);
        }
    }

}
