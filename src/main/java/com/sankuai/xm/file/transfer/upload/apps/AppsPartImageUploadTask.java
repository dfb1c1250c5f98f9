/*
 * Builds the request for a multi-part image upload in the APPS_OPEN business type. It follows the
 * same flow as the part file task but posts to the multi image create endpoint, and createParams
 * also sends the big and thumb flags. onPrepare is empty.
 */
package com.sankuai.xm.file.transfer.upload.apps;

import android.text.TextUtils;

import com.sankuai.xm.file.proxy.FileServerConfig;
import com.sankuai.xm.file.proxy.RequestHelper;
import com.sankuai.xm.file.transfer.upload.PartUploadTask;

public class AppsPartImageUploadTask extends PartUploadTask {

    @Override
    public final String getPath() {
        return FileServerConfig.buildPanUploadUrl("/7/apps/open/multi/image/create.json");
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
        builder.add("fileName", getFileName());
        // Both image flags are sent as false for every file.
        builder.add("big", Boolean.FALSE);
        builder.add("thumb", Boolean.FALSE);
        builder.add("channelId", mChannelId);

        // Both ids start as null, so neither microApp parameter is ever added and the query ends
        // with a companyId of 0.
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
        return "AppsPartImageUploadTask";
    }

    @Override
    public final void onPrepare() {
    }

    protected AppsPartImageUploadTask() {
        super(0, 0L, null, 0, 0);
    }
}
