/*
 * Base for per-channel share result monitors. It keeps the channel type and the shared content,
 * and buildLogParams combines them with a page name and an error into the common report map that
 * ShareResponseMonitorPresenter sends. Subclasses supply the module name and the description.
 */
package com.sankuai.android.share.monitor;

import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.util.MgeUtils;
import com.sankuai.android.share.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 各个分享组件响应埋点上报抽象类
 */
public abstract class AbstractShareResponseMonitor extends AbstractShareMonitor {
    /**
     * 埋点渠道(各个渠道内会区分大渠道下的小渠道)
     */
    public IShareBase.ShareType shareType;

    /**
     * 用于上报公共参数的分享内容
     */
    public ShareBaseBean shareBean;

    public AbstractShareResponseMonitor(IShareBase.ShareType shareType, ShareBaseBean shareBean) {
        this.shareType = shareType;
        this.shareBean = shareBean;
    }

    /**
     * 用于汇报的公共字段及参数，当前公共字段不支持自定义传入
     *
     * @param pageName     当前页面地址(一级页面)
     * @param errorCode    自定义错误码
     * @param errorMessage 自定义错误信息
     * @return map
     */
    public final Map<String, Object> buildLogParams(String pageName, int errorCode, String errorMessage) {
        Map<String, Object> params = new HashMap<>();

        // 公有的cid参数
        String cid = "-999";
        // cid falls back in order: first the bean's cid, then Utils.getCid(null), then "-999" when
        // both are null or empty.
        if (shareBean != null && !TextUtils.isEmpty(shareBean.getCid())) {
            cid = shareBean.getCid();
        } else {
            String oldCid = Utils.getCid(null);
            if (!TextUtils.isEmpty(oldCid)) {
                cid = oldCid;
            }
        }
        params.put("cid", cid);
        // 分享渠道
        params.put("shareType", MgeUtils.getShareType(shareType, shareBean));
        // 一级页面
        params.put("pageName", pageName);
        // 分享内容主标题
        String mainTitle = "-999";
        // mainTitle stays "-999" when the bean is null or its title is empty.
        if (shareBean != null && !TextUtils.isEmpty(shareBean.getMainTitle())) {
            mainTitle = shareBean.getMainTitle();
        }
        params.put("mainTitle", mainTitle);

        // Example: errorCode 2 and errorMessage "x" give "error code: 2, errorMsg:x"; a null
        // message is printed as "null".
        params.put("error", "error code: " + errorCode + ", errorMsg:" + errorMessage);

        return params;
    }

    /**
     * 各个子上报的描述
     */
    public abstract String getDescription();

}
