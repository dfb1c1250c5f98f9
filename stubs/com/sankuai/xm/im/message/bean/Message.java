// Stands in for the IM SDK's message base bean: the routing, status and stamp fields every message carries.
package com.sankuai.xm.im.message.bean;

public class Message {
    public int mCategory;
    public long mMsgId;
    public String mMsgUuid;
    public int mMsgType;
    public long mFromUid;
    public long mToUid;
    public short mFromAppId;
    public short mToAppId;
    public short mChannel;
    public long mPeerUid;
    public short mPeerAppId;
    public long mChatId;
    public long mSts;
    public long mCts;
    public int mMsgStatus;
    public int mFileStatus;
    public long mMsgSeqid;
    public long mMsgFlag;
    public String mExtension;
    public String mCompatible;
    public String mFromName;
    public String mSid;
    public int mDirection;
    public int mDeviceType;
    public int mErrorCode;
    public int mMsgOppositeStatus;
    public boolean mReceipt;
    public String mMsgSource;
    public long mFromPubId;
    public String mFromPubName;
    public String mGroupName;
    public int mPubCategory;

    public int getCategory() {
        return mCategory;
    }

    public void setCategory(int category) {
        this.mCategory = category;
    }

    public long getMsgId() {
        return mMsgId;
    }

    public void setMsgId(long msgId) {
        this.mMsgId = msgId;
    }

    public String getMsgUuid() {
        return mMsgUuid;
    }

    public void setMsgUuid(String msgUuid) {
        this.mMsgUuid = msgUuid;
    }

    public int getMsgType() {
        return mMsgType;
    }

    public void setMsgType(int msgType) {
        this.mMsgType = msgType;
    }

    public long getFromUid() {
        return mFromUid;
    }

    public void setFromUid(long fromUid) {
        this.mFromUid = fromUid;
    }

    public long getToUid() {
        return mToUid;
    }

    public void setToUid(long toUid) {
        this.mToUid = toUid;
    }

    public short getFromAppId() {
        return mFromAppId;
    }

    public void setFromAppId(short fromAppId) {
        this.mFromAppId = fromAppId;
    }

    public short getToAppId() {
        return mToAppId;
    }

    public void setToAppId(short toAppId) {
        this.mToAppId = toAppId;
    }

    public short getChannel() {
        return mChannel;
    }

    public void setChannel(short channel) {
        this.mChannel = channel;
    }

    public long getPeerUid() {
        return mPeerUid;
    }

    public void setPeerUid(long peerUid) {
        this.mPeerUid = peerUid;
    }

    public short getPeerAppId() {
        return mPeerAppId;
    }

    public void setPeerAppId(short peerAppId) {
        this.mPeerAppId = peerAppId;
    }

    public long getChatId() {
        return mChatId;
    }

    public void setChatId(long chatId) {
        this.mChatId = chatId;
    }

    public long getSts() {
        return mSts;
    }

    public void setSts(long sts) {
        this.mSts = sts;
    }

    public long getCts() {
        return mCts;
    }

    public void setCts(long cts) {
        this.mCts = cts;
    }

    public int getMsgStatus() {
        return mMsgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.mMsgStatus = msgStatus;
    }

    public int getFileStatus() {
        return mFileStatus;
    }

    public void setFileStatus(int fileStatus) {
        this.mFileStatus = fileStatus;
    }

    public long getMsgSeqid() {
        return mMsgSeqid;
    }

    public void setMsgSeqid(long msgSeqid) {
        this.mMsgSeqid = msgSeqid;
    }

    public long getMsgFlag() {
        return mMsgFlag;
    }

    public void setMsgFlag(long msgFlag) {
        this.mMsgFlag = msgFlag;
    }

    public String getExtension() {
        return mExtension;
    }

    public void setExtension(String extension) {
        this.mExtension = extension;
    }

    public String getCompatible() {
        return mCompatible;
    }

    public void setCompatible(String compatible) {
        this.mCompatible = compatible;
    }

    public String getFromName() {
        return mFromName;
    }

    public void setFromName(String fromName) {
        this.mFromName = fromName;
    }

    public String getSid() {
        return mSid;
    }

    public void setSid(String sid) {
        this.mSid = sid;
    }

    public int getDirection() {
        return mDirection;
    }

    public void setDirection(int direction) {
        this.mDirection = direction;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(int deviceType) {
        this.mDeviceType = deviceType;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }

    public int getMsgOppositeStatus() {
        return mMsgOppositeStatus;
    }

    public void setMsgOppositeStatus(int msgOppositeStatus) {
        this.mMsgOppositeStatus = msgOppositeStatus;
    }

    public boolean isReceipt() {
        return mReceipt;
    }

    public void setReceipt(boolean receipt) {
        this.mReceipt = receipt;
    }

    public String getMsgSource() {
        return mMsgSource;
    }

    public void setMsgSource(String msgSource) {
        this.mMsgSource = msgSource;
    }

    public long getFromPubId() {
        return mFromPubId;
    }

    public void setFromPubId(long fromPubId) {
        this.mFromPubId = fromPubId;
    }

    public String getFromPubName() {
        return mFromPubName;
    }

    public void setFromPubName(String fromPubName) {
        this.mFromPubName = fromPubName;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String groupName) {
        this.mGroupName = groupName;
    }

    public int getPubCategory() {
        return mPubCategory;
    }

    public void setPubCategory(int pubCategory) {
        this.mPubCategory = pubCategory;
    }

    /** Routes the message to the session: chat, peer, category, peer app, channel and sub-session. */
    public void setSessionId(com.sankuai.xm.im.session.SessionId sessionId) {
        mChatId = sessionId.chatId;
        mPeerUid = sessionId.peerUid;
        mCategory = sessionId.category;
        mPeerAppId = sessionId.peerAppId;
        mChannel = sessionId.channel;
        mSid = sessionId.sid;
    }

    public String getSID() {
        return mSid;
    }

    public boolean isValidContent(String content) {
        return content != null;
    }

    public void copyTo(Message message) {
        message.mCategory = this.mCategory;
        message.mMsgId = this.mMsgId;
        message.mMsgUuid = this.mMsgUuid;
        message.mMsgType = this.mMsgType;
        message.mFromUid = this.mFromUid;
        message.mToUid = this.mToUid;
        message.mFromAppId = this.mFromAppId;
        message.mToAppId = this.mToAppId;
        message.mChannel = this.mChannel;
        message.mPeerUid = this.mPeerUid;
        message.mPeerAppId = this.mPeerAppId;
        message.mChatId = this.mChatId;
        message.mSts = this.mSts;
        message.mCts = this.mCts;
        message.mMsgStatus = this.mMsgStatus;
        message.mFileStatus = this.mFileStatus;
        message.mMsgSeqid = this.mMsgSeqid;
        message.mMsgFlag = this.mMsgFlag;
        message.mExtension = this.mExtension;
        message.mCompatible = this.mCompatible;
        message.mFromName = this.mFromName;
        message.mSid = this.mSid;
        message.mDirection = this.mDirection;
        message.mDeviceType = this.mDeviceType;
        message.mErrorCode = this.mErrorCode;
        message.mMsgOppositeStatus = this.mMsgOppositeStatus;
        message.mReceipt = this.mReceipt;
        message.mMsgSource = this.mMsgSource;
        message.mFromPubId = this.mFromPubId;
        message.mFromPubName = this.mFromPubName;
        message.mGroupName = this.mGroupName;
        message.mPubCategory = this.mPubCategory;
    }

    public String keyParamToString() {
        return "uuid=" + mMsgUuid + ",msgId=" + mMsgId + ",type=" + mMsgType + ",category=" + mCategory
                + ",chatId=" + mChatId + ",channel=" + mChannel + ",sts=" + mSts + ",status=" + mMsgStatus;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + keyParamToString() + "}";
    }
}
