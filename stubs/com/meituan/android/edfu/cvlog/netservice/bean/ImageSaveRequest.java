// Stands in for the edfu cv-log SDK's image upload request body.
package com.meituan.android.edfu.cvlog.netservice.bean;

public class ImageSaveRequest {
    public String project_id;
    public String group_id;
    public String meta;
    public String session_id;
    public String content;

    public void setProject_id(String projectId) {
        this.project_id = projectId;
    }

    public void setGroup_id(String groupId) {
        this.group_id = groupId;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public void setSession_id(String sessionId) {
        this.session_id = sessionId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
