/*
 * Copies a share's title, text and link to the clipboard as one space-joined string and reports
 * the outcome four ways: to the caller's listener, to analytics through MgeUtils, to a response
 * monitor, and to the user as a short message through ShareHelper. Each share call first creates a
 * monitor and stores it in copyMonitor, so every exit path reports to it, including the
 * asynchronous clipboard callback. A missing context or bean, or an empty result string, ends the
 * call early with a data error. Otherwise the outcome arrives only through ShareClipboardCallback.
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.android.share.R;
import com.sankuai.android.share.ShareHelper;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.ShareClipboardUtil;
import com.sankuai.android.share.constant.Constant;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.presenter.ShareListenerPresenter;
import com.sankuai.android.share.keymodule.ShareBaseService;
import com.sankuai.android.share.monitor.CopyResponseMonitor;
import com.sankuai.android.share.monitor.ShareMonitorFactory;
import com.sankuai.android.share.monitor.ShareResponseMonitorPresenter;
import com.sankuai.android.share.util.LoganUtil;
import com.sankuai.android.share.util.MgeUtils;

public class CopyShareService extends ShareBaseService {

    /**
     * Replaced on each share call; the clipboard callback reads this field when it fires, not when
     * share was called.
     */
    public CopyResponseMonitor copyMonitor;

    @Override
    public final void share(final Context context, final IShareBase.ShareType type, final ShareBaseBean bean,
            final OnShareListener listener) {
        // Every invalid-input report in this method uses this Data error code.
        final Constant.ErrorCode code = Constant.ErrorCode.Data;
        // Created before any check, so even a null context still gets an invalid-data report.
        copyMonitor = (CopyResponseMonitor) ShareMonitorFactory.getInstance().createMonitor("share_copy_response", type, bean);
        // Without a context no message or analytics event can be sent, so only the listener and
        // the monitor are told.
        if (context == null) {
            ShareListenerPresenter.notifyShareFailed(type, listener, null);
            ShareResponseMonitorPresenter.reportInvalidData(copyMonitor);
            return;
        }
        if (bean == null) {
            ShareHelper.putContextText(context, context.getString(R.string.share_cannot_empty));
            LoganUtil.log("唤起复制链接失败---content: null");
            ShareListenerPresenter.notifyShareFailed(type, listener, null);
            MgeUtils.reportShareResult(context, type, bean, code);
            ShareResponseMonitorPresenter.reportInvalidData(copyMonitor);
            return;
        }
        // Joins the non-empty parts with single spaces and skips empty ones, so there is no
        // leading or doubled space: title "Deal", empty content and url "u" give "Deal u"; a null
        // title, content "Hi" and an empty url give "Hi".
        StringBuilder content = new StringBuilder(bean.getTitle() == null ? "" : bean.getTitle());
        if (!TextUtils.isEmpty(bean.getContent())) {
            if (TextUtils.isEmpty(content)) {
                content.append(bean.getContent());
            } else {
                content.append(' ').append(bean.getContent());
            }
        }
        if (!TextUtils.isEmpty(bean.getUrl())) {
            if (TextUtils.isEmpty(content)) {
                content.append(bean.getUrl());
            } else {
                content.append(' ').append(bean.getUrl());
            }
        }

        // Reached when title, content and url are all null or empty; this is reported as the same
        // data error as a null bean, but the listener is told with type COPY rather than the
        // passed type.
        if (TextUtils.isEmpty(content)) {
            ShareHelper.putContextText(context, context.getString(R.string.share_cannot_empty));
            LoganUtil.log("唤起复制链接失败---content: null");
            ShareListenerPresenter.notifyShareFailed(IShareBase.ShareType.COPY, listener, null);
            MgeUtils.reportShareResult(context, type, bean, code);
            ShareResponseMonitorPresenter.reportInvalidData(copyMonitor);
        } else {
            // The label and id strings are passed through to ShareClipboardUtil unchanged; success
            // or failure is known only in the callback below.
            ShareClipboardUtil.copyText(context, "Label", content.toString(), "pt-2ade395ef1ab2755", new ShareClipboardUtil.ShareClipboardCallback() {
                @Override
                public void onSuccess() {
                    ShareHelper.putContextTextRes(context, R.string.share_copy_success);
                    ShareListenerPresenter.notifyShareSuccess(IShareBase.ShareType.COPY, listener);
                    LoganUtil.log("唤起复制链接成功---content:" + content.toString());
                    MgeUtils.reportShareResult(context, type, bean, null);
                    ShareResponseMonitorPresenter.reportSuccess(copyMonitor);
                }

                @Override
                public void onFail(int errorCode, Exception e) {
                    ShareListenerPresenter.notifyShareFailed(IShareBase.ShareType.COPY, listener, null);
                    MgeUtils.reportShareResult(context, type, bean, Constant.ErrorCode.FailedApplyPermission);
                    ShareResponseMonitorPresenter.reportFail(copyMonitor, 7, "请求系统隐私权限失败");
                }
            });
        }
    }

}
