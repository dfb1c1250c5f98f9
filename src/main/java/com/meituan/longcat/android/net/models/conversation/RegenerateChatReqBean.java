/*
 * Holds the options for one request: uid, conversation id, two message ids, four int flags, an
 * answerSync string, verbosity, and optional LocationInfo and QueryInfo objects. The scalar fields
 * have getters and setters. locationInfo and queryInfo have setters but no getters in this class.
 */
package com.meituan.longcat.android.net.models.conversation;

public class RegenerateChatReqBean {

    private long uid;
    private String conversationId;
    private long msgId;
    private int currentMessageId;
    /**
     * searchEnabled, thinkingMode, reasonEnabled and homeOperation are ints with no constants or
     * range checks here, and any that are not set stay 0.
     */
    private int searchEnabled;
    private int thinkingMode;
    private int reasonEnabled;
    private int homeOperation;
    private String answerSync;
    private int verbosity;
    /**
     * Null unless setLocationInfo is called. LocationInfo.fromExtraInfo can return null, and that
     * null is stored unchanged.
     */
    private LocationInfo locationInfo;

    /**
     * Likewise null until setQueryInfo is called.
     */
    private QueryInfo queryInfo;//相关问题信息

    public String getAnswerSync() {
        return answerSync;
    }

    public String getConversationId() {
        return conversationId;
    }

    public int getCurrentMessageId() {
        return currentMessageId;
    }

    public int getHomeOperation() {
        return homeOperation;
    }

    public long getMsgId() {
        return msgId;
    }

    public int getReasonEnabled() {
        return reasonEnabled;
    }

    public int getSearchEnabled() {
        return searchEnabled;
    }

    public int getThinkingMode() {
        return thinkingMode;
    }

    public long getUid() {
        return uid;
    }

    public int getVerbosity() {
        return verbosity;
    }

    public void setAnswerSync(String answerSync) {
        this.answerSync = answerSync;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setCurrentMessageId(int currentMessageId) {
        this.currentMessageId = currentMessageId;
    }

    public void setHomeOperation(int homeOperation) {
        this.homeOperation = homeOperation;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setQueryInfo(QueryInfo queryInfo) {
        this.queryInfo = queryInfo;
    }

    public void setReasonEnabled(int reasonEnabled) {
        this.reasonEnabled = reasonEnabled;
    }

    public void setSearchEnabled(int searchEnabled) {
        this.searchEnabled = searchEnabled;
    }

    public void setThinkingMode(int thinkingMode) {
        this.thinkingMode = thinkingMode;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setVerbosity(int verbosity) {
        this.verbosity = verbosity;
    }
}
