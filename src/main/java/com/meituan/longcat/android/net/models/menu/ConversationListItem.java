/*
 * Describes one conversation row, using Gson @SerializedName keys on m-prefixed fields, so the
 * fields can be renamed freely but the key strings must stay exactly as written. It repeats
 * MenuItemModel's keys but keeps the count and status boxed and adds isEncryptionMode, so a
 * missing key reads as null rather than zero.
 */
package com.meituan.longcat.android.net.models.menu;

import com.google.gson.annotations.SerializedName;

public class ConversationListItem {
    @SerializedName("addTime")
    private String mAddTime;
    @SerializedName("agentId")
    private String mAgentId;
    @SerializedName("appfactoryConversationId")
    private Object mAppfactoryConversationId;
    @SerializedName("conversationId")
    private String mConversationId;
    @SerializedName("conversationType")
    private Object mConversationType;
    @SerializedName("creatorMis")
    private String mCreatorMis;
    @SerializedName("creatorName")
    private String mCreatorName;
    /**
     * This boxed Boolean is null when the key is absent. Writing if (item.getIsEncryptionMode())
     * then throws NullPointerException on unboxing, whereas
     * Boolean.TRUE.equals(item.getIsEncryptionMode()) treats null as false.
     */
    @SerializedName("isEncryptionMode")
    private Boolean mIsEncryptionMode;
    /**
     * Gson parses a JSON number such as 12 into 12L. A fractional value such as 12.5 fails to
     * parse, and an absent key leaves null.
     */
    @SerializedName("messageCount")
    private Long mMessageCount;
    @SerializedName("model")
    private String mModel;
    @SerializedName("status")
    private Long mStatus;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("updateTime")
    private String mUpdateTime;

    public String getAddTime() {
        return mAddTime;
    }

    public void setAddTime(String addTime) {
        mAddTime = addTime;
    }

    public String getAgentId() {
        return mAgentId;
    }

    public void setAgentId(String agentId) {
        mAgentId = agentId;
    }

    public Object getAppfactoryConversationId() {
        return mAppfactoryConversationId;
    }

    public void setAppfactoryConversationId(Object appfactoryConversationId) {
        mAppfactoryConversationId = appfactoryConversationId;
    }

    public String getConversationId() {
        return mConversationId;
    }

    public void setConversationId(String conversationId) {
        mConversationId = conversationId;
    }

    public Object getConversationType() {
        return mConversationType;
    }

    public void setConversationType(Object conversationType) {
        mConversationType = conversationType;
    }

    public String getCreatorMis() {
        return mCreatorMis;
    }

    public void setCreatorMis(String creatorMis) {
        mCreatorMis = creatorMis;
    }

    public String getCreatorName() {
        return mCreatorName;
    }

    public void setCreatorName(String creatorName) {
        mCreatorName = creatorName;
    }

    public Boolean getIsEncryptionMode() {
        return mIsEncryptionMode;
    }

    public void setIsEncryptionMode(Boolean isEncryptionMode) {
        mIsEncryptionMode = isEncryptionMode;
    }

    public Long getMessageCount() {
        return mMessageCount;
    }

    public void setMessageCount(Long messageCount) {
        mMessageCount = messageCount;
    }

    public String getModel() {
        return mModel;
    }

    public void setModel(String model) {
        mModel = model;
    }

    public Long getStatus() {
        return mStatus;
    }

    public void setStatus(Long status) {
        mStatus = status;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        mUpdateTime = updateTime;
    }

}
