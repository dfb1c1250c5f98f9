/*
 * Carries one conversation menu entry as plain fields behind getters and setters, and extends
 * BaseModel. Its fields mirror ConversationListItem's JSON keys but use bare names with no
 * @SerializedName. If Gson reads it, each field name is itself the key, so renaming a field
 * silently drops that value.
 */
package com.meituan.longcat.android.net.models.menu;

import com.meituan.longcat.android.net.models.base.BaseModel;

public class MenuItemModel extends BaseModel {

    private String addTime;

    private String agentId;

    /**
     * Object-typed, as in ConversationListItem: the runtime class depends on the JSON value, for
     * example a Double for any number, so check it before casting. The same applies to
     * conversationType.
     */
    private Object appfactoryConversationId;

    private String conversationId;

    private Object conversationType;

    private String creatorMis;

    private String creatorName;

    /**
     * Primitive int, so an absent or null value leaves 0 and "no messages" looks the same as "no
     * data"; status behaves the same way. A value above 2147483647 does not fit and fails to
     * parse.
     */
    private int messageCount;

    private String model;

    private int status;

    private String title;

    private String updateTime;

    public String getAddTime() {
        return addTime;
    }

    public String getAgentId() {
        return agentId;
    }

    public Object getAppfactoryConversationId() {
        return appfactoryConversationId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public Object getConversationType() {
        return conversationType;
    }

    public String getCreatorMis() {
        return creatorMis;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public String getModel() {
        return model;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setAppfactoryConversationId(Object appfactoryConversationId) {
        this.appfactoryConversationId = appfactoryConversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setConversationType(Object conversationType) {
        this.conversationType = conversationType;
    }

    public void setCreatorMis(String creatorMis) {
        this.creatorMis = creatorMis;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
