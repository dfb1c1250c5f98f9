/*
 * Builds the request for a single-request image upload in the APPS_OPEN business type, posting to
 * the single image create endpoint. The query carries md5, file name, big and thumb both set to
 * false, and the channel id, then a companyId of 0.
 */
package com.sankuai.xm.file.transfer.upload.apps;

import android.text.TextUtils;

import com.sankuai.xm.file.proxy.FileServerConfig;
import com.sankuai.xm.file.proxy.RequestHelper;
import com.sankuai.xm.file.transfer.upload.SingleUploadTask;

public class AppsSingleImageUploadTask extends SingleUploadTask {

    @Override
    public final String getPath() {
        return FileServerConfig.buildPanUploadUrl("/7/apps/open/image/create.json");
    }

    @Override
    public final String createParams() {
        RequestHelper.ParamBuilder builder = RequestHelper.newParamBuilder();
        builder.setUrl(getUploadUrl());
        builder.add("md5", mMd5);
        builder.add("fileName", getFileName());
        builder.add("big", Boolean.FALSE);
        builder.add("thumb", Boolean.FALSE);
        builder.add("channelId", mChannelId);

        // appId and appKey are both null, so neither check passes and no microApp parameter
        // reaches the query.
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
        return "AppsSingleImageUploadTask";
    }

    protected AppsSingleImageUploadTask() {
        // Passes zeros and a null to SingleUploadTask.
        super(0, 0L, null, 0, 0);
    }
}
