/*
 * Relays callbacks from the share panel, the share dialog and the poster loader back to one
 * ShareActivity, reading and changing that activity's fields. loadImage closes the open share
 * dialog and, when a poster config can be built from the share bean, starts asynchronous poster
 * preparation. onDismissWithCancel logs a cancel when statistics are ready and the dismiss was a
 * cancel, then finishes the activity; for app types 512 and 2 it does nothing, and for type 8192
 * it logs but leaves the activity open. onModelView reports one model-view statistics event that
 * describes each panel item.
 */
package com.sankuai.android.share;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.camera.core.processing.MultiCallbackAdapter;

import com.meituan.android.common.statistics.Statistics;
import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.ShareDialog;
import com.sankuai.android.share.common.util.PosterLoadTask;
import com.sankuai.android.share.common.util.PosterManager;
import com.sankuai.android.share.common.util.PosterPreProccess;
import com.sankuai.android.share.keymodule.SharePanel.ShareRecycleViewAdapter;
import com.sankuai.android.share.util.MgeUtils;
import com.sankuai.android.share.util.StatisticsBuilder;
import com.sankuai.android.share.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public final class ShareActivityListener implements ShareRecycleViewAdapter.OnShareModelViewListener, ShareDialog.OnDismissListener, PosterLoadTask.PosterLoadListener {
    public final ShareActivity activity;

    @Override
    public final void loadImage(ShareBaseBean shareBaseBean) {
        ShareActivity fragment = this.activity;

        // The dialog is closed before the config check, so it closes even when no poster config
        // can be built.
        if (fragment.shareDialog != null) {
            fragment.shareDialog.dismiss();
        }
        PosterConfig posterConfig = PosterManager.fillPosterConfig(shareBaseBean);
        // A null config ends the call here with the dialog already closed and no poster work
        // started.
        if (posterConfig != null) {
            PosterPreProccess.prepareAsync(fragment, shareBaseBean, new MultiCallbackAdapter(fragment, shareBaseBean, posterConfig, 10));
        }
    }

    @Override
    public final void onDismissWithCancel(DialogInterface dialogInterface, boolean isCancel) {
        ShareActivity fragment = this.activity;

        AppBean appBean = fragment.currentAppBean;
        // -1 stands for "no app chosen", so a null bean passes the type checks below and is
        // treated like an ordinary app.
        int type = appBean != null ? appBean.type : -1;
        // Example: type 512 skips the whole block, with no log and no finish; a null bean logs
        // (when cancelled) and finishes.
        if (appBean == null || (type != 512 && type != 2)) {
            if (Statistics.isInitialized() && isCancel) {
                MgeUtils.logShareCancel(fragment.getBaseContext(), fragment.shareData, fragment.shareExtra, fragment.pageName, type);
            }
            // Type 8192 is logged like the others but keeps the activity open.
            if (fragment.currentAppBean == null || fragment.currentAppBean.type != 8192) {
                fragment.finish();
            }
        }
    }

    @Override
    public final void onModelView(List<AppBean> dataList) {
        ShareActivity fragment = this.activity;

        int state = ShareActivity.sState;
        // Throws NullPointerException here if the listener was built without an activity.
        Objects.requireNonNull(fragment);
        // Without initialized statistics no payload is built and nothing is reported.
        if (!Statistics.isInitialized()) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("bg_name", fragment.getBgName());
        hashMap.put("bu_name", Utils.getBuName(fragment.getShareBean(0)));
        ArrayList arrayList = new ArrayList();
        // A null or empty list still reports an empty "items" list.
        if (dataList != null && dataList.size() != 0) {
            for (AppBean next : dataList) {
                HashMap hashMap2 = new HashMap();
                hashMap2.put("title", MgeUtils.getItemTitle(fragment.getShareBean(next.type), next.type));
                hashMap2.put("title_name", next.title);
                String str = next.iconUrl;
                // A null or empty icon URL is reported as the literal "-999".
                if (!TextUtils.isEmpty(str)) {
                    hashMap2.put("haveicon", str);
                } else {
                    hashMap2.put("haveicon", "-999");
                }
                arrayList.add(hashMap2);
            }
        }
        hashMap.put("items", arrayList);
        hashMap.put("wxapp", fragment.getWxApp());
        hashMap.put("cid", Utils.getCid(fragment.getShareBean(0)));
        hashMap.put("pagenm", fragment.pageName);
        // Fields this event has no value for are sent as the literal "-999".
        hashMap.put("type", "-999");
        hashMap.put("mt_aurl", "-999");
        hashMap.put("sort_type", "-999");
        hashMap.put("picture_type", "-999");
        hashMap.put("qrcode_url", "-999");
        JSONObject trace = Utils.getTrace(fragment.getShareBean(0));
        // The trace object is sent as is, or "-999" when getTrace returns null.
        hashMap.put("trace", trace != null ? trace : "-999");
        StatisticsBuilder.EventInfoBuilder builder = StatisticsBuilder.createModelViewEvent("b_PHDJN", hashMap);
        // The builder fields are overwritten before report() so the event goes out with no
        // category and this cid.
        builder.category = null;
        builder.val_cid = "c_sxr976a";
        builder.report();

    }

    public ShareActivityListener(ShareActivity activity) {
        this.activity = activity;
    }
}
