/*
 * Turns a custom channel's config into a deep link and opens it inside the host app, then reports
 * the result to the share listener and to analytics. share reads jumpUrl, params and cateId from
 * the bean's customConfigData and builds the link in one of two ways. If jumpUrl has a targetPath
 * query parameter, that nested URL is decoded, extended with the params and buId, and put back as
 * the new targetPath value. Otherwise the params and buId are appended straight onto jumpUrl.
 * shareByUri launches the result, and every failure path goes through showShareFailure, which
 * takes a channel-specific code from getFailureCode.
 */
package com.sankuai.android.share.keymodule.shareChannel.vote;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.android.share.R;
import com.sankuai.android.share.bean.PTCustomConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.constant.Constant;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.presenter.ShareListenerPresenter;
import com.sankuai.android.share.keymodule.ShareBaseService;
import com.sankuai.android.share.util.CustomConfigData;
import com.sankuai.android.share.util.LoganUtil;
import com.sankuai.android.share.util.MgeUtils;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * 自定义渠道分享的 service
 */
public class CustomShareService extends ShareBaseService {

    /**
     * Maps the config's channel to an error code: "gift" and "vote" get their own codes, and
     * anything else gets the default. If customConfigData or config is null, the exception is
     * swallowed and channel stays "", so the default code is used. A null bean throws straight
     * away.
     */
    public static Constant.ErrorCode getFailureCode(ShareBaseBean shareBaseBean) {
        Objects.requireNonNull(shareBaseBean);
        String channel = "";
        try {
            channel = shareBaseBean.customConfigData.config.channel;
        } catch (Exception e) {
            //ignore
        }
        if (TextUtils.equals(channel, "gift")) {
            return Constant.ErrorCode.GiftShareFailed;
        } else if (TextUtils.equals(channel, "vote")) {
            return Constant.ErrorCode.VoteShareFailed;
        } else {
            return Constant.ErrorCode.DefaultCustomShareFailed;
        }
    }

    /**
     * Each branch ends in exactly one call to either shareByUri or showShareFailure, so the
     * listener is notified once per call.
     */
    @Override
    public final void share(Context context, IShareBase.ShareType shareType, ShareBaseBean shareBaseBean, OnShareListener onShareListener) {
        final CustomConfigData customConfigData = shareBaseBean.customConfigData;
        if (customConfigData != null && customConfigData.config != null) {
            final PTCustomConfig ptCustomConfig = customConfigData.config;
            final String jumpUrl = ptCustomConfig.jumpUrl;
            final HashMap<String, String> params = customConfigData.params;
            final String cateId = ptCustomConfig.cateId;
            final String channel = ptCustomConfig.channel;
            // A null jumpUrl gives a null Uri and falls through to the failure branch below.
            Uri urlOri = jumpUrl == null ? null : Uri.parse(jumpUrl);
            if (urlOri != null) {
                String targetPath = urlOri.getQueryParameter("targetPath");
                if (!TextUtils.isEmpty(targetPath)) {
                    try {
                        targetPath = URLDecoder.decode(targetPath, "UTF-8");
                        StringBuilder targetUrl = new StringBuilder(targetPath);
                        if (params != null) {
                            for (String key : params.keySet()) {
                                targetUrl.append(getQuerySeparator(targetUrl));
                                targetUrl.append(key);
                                targetUrl.append("=");
                                targetUrl.append(params.get(key));
                            }
                        }
                        // buId is always added last, after any params. Continuing the example with
                        // params {k=v} and cateId 7, "/p?a=1" becomes "/p?a=1&k=v&buId=7".
                        targetUrl.append(getQuerySeparator(targetUrl));
                        targetUrl.append("buId=");
                        targetUrl.append(cateId);

                        // Collects every outer query parameter so the query can be rebuilt with
                        // targetPath replaced. A repeated name keeps only its first value, because
                        // getQueryParameter returns the first match.
                        Set<String> queryParameterNames = urlOri.getQueryParameterNames();
                        Map<String, String> queryParameterNamesValues = new HashMap<>();
                        for (String queryParameterName : queryParameterNames) {
                            // Only the targetPath entry is swapped for the rebuilt nested URL;
                            // every other parameter keeps its original value.
                            queryParameterNamesValues.put(queryParameterName, TextUtils.equals(queryParameterName, "targetPath") ? targetUrl.toString() : urlOri.getQueryParameter(queryParameterName));
                        }

                        Uri.Builder builder = urlOri.buildUpon();
                        // The whole query is cleared and re-added from the map.
                        // appendQueryParameter encodes each value, so the nested URL's "?" and "&"
                        // stay inside the single targetPath value. The parameters come back in
                        // HashMap order, not their original order.
                        builder.clearQuery();
                        for (String key : queryParameterNamesValues.keySet()) {
                            builder.appendQueryParameter(key, queryParameterNamesValues.get(key));
                        }
                        shareByUri(context, shareType, shareBaseBean, onShareListener, builder.build());
                    } catch (UnsupportedEncodingException e) {
                        showShareFailure(context, shareType, shareBaseBean, onShareListener);
                        LoganUtil.log(channel + " share failed, jumpUrl encode fail: + " + e.getMessage());
                    }
                } else {
                    // Used when targetPath is missing or empty: params and buId go directly onto
                    // jumpUrl. Values are appended without encoding, and a null cateId is appended
                    // as the text "null".
                    StringBuilder builder = new StringBuilder(jumpUrl);
                    if (params != null) {
                        for (String key : params.keySet()) {
                            builder.append(getQuerySeparator(builder));
                            builder.append(key);
                            builder.append("=");
                            builder.append(params.get(key));
                        }
                    }
                    builder.append(getQuerySeparator(builder));
                    builder.append("buId=");
                    builder.append(cateId);
                    shareByUri(context, shareType, shareBaseBean, onShareListener, Uri.parse(builder.toString()));
                }
            } else {
                // Reached only when jumpUrl is null.
                showShareFailure(context, shareType, shareBaseBean, onShareListener);
                LoganUtil.log("Custom share failed,  uri = null ");
            }
        } else {
            // Reached when the bean has no customConfigData or its config is null.
            showShareFailure(context, shareType, shareBaseBean, onShareListener);
            LoganUtil.log("Custom share failed,  ConfigManager == null ");
        }
    }

    /**
     * Shows the vote-failure text for every channel, while the code sent to the listener and to
     * analytics depends on the channel. The Snackbar needs context to be an Activity.
     */
    public final void showShareFailure(Context context, IShareBase.ShareType shareType, ShareBaseBean shareBaseBean, OnShareListener onShareListener) {
        SnackbarBuilder snackbarBuilder = new SnackbarBuilder((Activity) context, context.getString(R.string.vote_share_fail), -1);
        snackbarBuilder.show();
        ShareListenerPresenter.notifyShareFailed(shareType, onShareListener, getFailureCode(shareBaseBean));
        MgeUtils.reportShareResult(context, shareType, shareBaseBean, getFailureCode(shareBaseBean));
    }

    /**
     * setPackage limits the VIEW intent to this app's own activities. Success is reported as soon
     * as startActivity returns. If no activity matches, the failure is shown and reported
     * instead.
     */
    public final void shareByUri(Context context, IShareBase.ShareType shareType, ShareBaseBean shareBaseBean, OnShareListener onShareListener, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(context.getPackageName());
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showShareFailure(context, shareType, shareBaseBean, onShareListener);
            LoganUtil.log("Custom share failed, no activity for uri = " + uri);
            return;
        }
        // The success callback always uses ShareType.CUSTOM, while the analytics report uses the
        // caller's shareType. A null error code marks the report as a success.
        ShareListenerPresenter.notifyShareSuccess(IShareBase.ShareType.CUSTOM, onShareListener);
        MgeUtils.reportShareResult(context, shareType, shareBaseBean, null);
        LoganUtil.log("share success, uri = " + uri);
    }

    /**
     * Searches the whole builder for "?", so a "?" anywhere in it counts. For "/p" it returns "?",
     * and once that is appended it returns "&".
     */
    public final String getQuerySeparator(StringBuilder builder) {
        if (builder.indexOf("?") != -1) {
            return "&";
        }
        return "?";
    }
}
