/*
 * Builds the request for a multi-part file upload in the APPS_OPEN business type. getPath points
 * at the multi file create endpoint, and createParams builds the query on the upload URL from the
 * inherited md5, channel id and file name. onPrepare is empty, so nothing runs before the upload.
 */
package com.sankuai.xm.file.transfer.upload.apps;

import android.text.TextUtils;

import com.sankuai.xm.file.proxy.FileServerConfig;
import com.sankuai.xm.file.proxy.RequestHelper;
import com.sankuai.xm.file.transfer.upload.PartUploadTask;

public class AppsPartFileUploadTask extends PartUploadTask {
    @Override
    public final String getPath() {
        return FileServerConfig.buildPanUploadUrl("/7/apps/open/multi/file/create.json");
    }

    @Override
    public final String getBizType() {
        return "APPS_OPEN";
    }

    @Override
    public final String createParams() {
        RequestHelper.ParamBuilder builder = RequestHelper.newParamBuilder();
        builder.setUrl(getUploadUrl());
        builder.add("md5", mMd5);

        builder.add("channelId", mChannelId);
        builder.add("fileName", getFileName());

        // appId is null here, so TextUtils.isEmpty is true and microAppId is never added; the same
        // holds for appKey and microAppKey below.
        String appId = null;
        if (!TextUtils.isEmpty(appId)) {
            builder.add("microAppId", appId);
        }

        String appKey = null;
        if (!TextUtils.isEmpty(appKey)) {
            builder.add("microAppKey", appKey);
        }
        builder.add("companyId", 0L);
        return builder.build();
    }

    @Override
    public final String getTaskName() {
        return "AppsPartFileUploadTask";
    }

    @Override
    public final void onPrepare() {
    }

    protected AppsPartFileUploadTask() {
        super(0, 0L, null, 0, 0);
    }
}
