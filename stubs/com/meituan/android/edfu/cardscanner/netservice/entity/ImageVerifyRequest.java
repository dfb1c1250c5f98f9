// Stands in for the card scanner SDK's recognition request body.
package com.meituan.android.edfu.cardscanner.netservice.entity;

public class ImageVerifyRequest {
    public String channel;
    public String projectId;
    public String groupId;
    public String traceId;
    public ImageBody image;
    public String extra;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setImage(ImageBody image) {
        this.image = image;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
