/*
 * Holds the display state of one chat message: its text, reasoning chunks, search results, an
 * alternative answer with its own reasoning and search data, attached images, feedback and many
 * status flags. Callers fill it through setters and read it back through getters; only
 * hasImageDisplaySize and getImageSeriesReason compute anything. Most list setters keep the
 * caller's list, so later changes to that list show through this object. setImages instead copies
 * into a list the object owns. setDeepResearchBean is the only method that also writes the public
 * timestamp.
 */
package com.meituan.longcat.android.conversation.pojo;

import com.meituan.longcat.android.common.view.inputpanel.SelectImageBean;
import com.meituan.longcat.android.net.models.conversation.DeepResearchBean;
import com.meituan.longcat.android.net.models.conversation.HotTopicsResp;
import com.meituan.longcat.android.net.models.conversation.RelevantQuestion;
import com.sankuai.xm.im.message.bean.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class UITextMessage {
    /**
     * Public int codes numbered 0 to 3 for callers to compare against. No code in this class reads
     * them. finalAnswer starts at 1, which equals HAVE_BETTER_ANSWER by value.
     */
    public static final int NOT_HAVE_ANOTHER_ANSWER = 0;
    public static final int HAVE_BETTER_ANSWER = 1;
    public static final int HAVE_ACCURATE_ANSWER = 2;
    public static final int HAVE_FIX_ANSWER = 3;

    private UIMessageTypeEnum type;
    private UIStateEnum state;
    private String content;
    private DeepResearchBean deepResearchBean;
    private String deepResearchState;
    /**
     * searchStatus and likeState start at NONE rather than null, so their getters return an enum
     * until a caller explicitly sets null.
     */
    private SearchStatusEnum searchStatus = SearchStatusEnum.NONE;
    private MsgFeedbackEnum likeState = MsgFeedbackEnum.NONE;
    private long msgId;
    private String conversationId;
    private boolean isHistory;
    private int messageId;
    private String reasonCotent;
    private boolean reasonEnabled;
    private boolean searchEnabled;
    private SearchResult searchResult;
    private SearchResult betterAnswerSearchResult;
    private List<HotTopicsResp> hotTopics;
    /**
     * Kept apart from hotTopics, which stays null until setHotTopics is called, so a caller can
     * check this flag without inspecting the list.
     */
    private boolean hotTopicsRequested = false;
    private IMEventUsage usage;
    /**
     * Public and mutable from outside. It is also overwritten on each setDeepResearchBean call,
     * and it stays 0 until one of these two writes happens.
     */
    public long timestamp = 0;
    private List<RelevantQuestion> relevantQuestions;
    private int printIndex = 0;
    private boolean sensitive = false;
    /**
     * A new message counts as legal and not sensitive until a caller says otherwise.
     */
    private boolean isLegalMsg = true;
    /**
     * Reasoning starts in INIT status with the DEFAULT expand state. Both are only changed through
     * their setters.
     */
    private DeepThinkStatusEnum deepThinkStatusEnum = DeepThinkStatusEnum.INIT;
    private DeepThinkUIExpandStatusEnum deepThinkUIExpandStatusEnum = DeepThinkUIExpandStatusEnum.DEFAULT;
    private boolean isDeepThinkMsg = false;
    /**
     * Starts as an empty ArrayList so getDeepThinkDataList is non-null by default.
     * setDeepThinkDataList swaps in the caller's list, which may be null.
     */
    private List<IMChunkBean> deepThinkDataList = new ArrayList<>();
    /**
     * Starts at NOT_HAVE_BETTER_ANSWER. getPossibleBetterAnswer and isPossibleBetterAnswer both
     * return this same enum.
     */
    private UIBetterAnswerStatus possibleBetterAnswer = UIBetterAnswerStatus.NOT_HAVE_BETTER_ANSWER;
    private int criticLevel = 0;
    private List<IMChunkBean> betterAnswerDeepThinkDataList = new ArrayList<>();
    private boolean betterAnswerIsDeepThinkMsg = false;
    private int finalAnswer = 1;
    private String betterAnswerContent;
    /**
     * The owned list behind setImages, which refills it in place rather than replacing the
     * reference. A list obtained earlier from getImages therefore stays in sync.
     */
    private List<SelectImageBean> images = new ArrayList<>();
    private boolean isInterruptMsg = false; // 是否是打断消息
    private boolean showAuthorityCard = false;
    private boolean locationPermissionHandled;
    private TextMessage originalMsg;
    private int collectLocation;
    private int homeOperation;
    private String model;
    private boolean isImageMsg = false;
    private List<ImageInfo> imageItems;
    private boolean isUnsupportedMessage = false;
    private int imageDisplayWidth;
    private int imageDisplayHeight;
    private boolean isHeavyFallback = false;
    /**
     * Starts as an empty string rather than null because getImageSeriesReason switches on it, and
     * a switch on a null String throws NullPointerException.
     */
    private String chunkEventStatus = "";

    /**
     * Stores the bean and overwrites the public timestamp in one call, so the two are set
     * together.
     */
    public void setDeepResearchBean(DeepResearchBean deepResearchBean, long timestamp) {
        this.deepResearchBean = deepResearchBean;
        this.timestamp = timestamp;
    }

    /**
     * Stores both sizes without checks. Zero or negative values are accepted and are only judged
     * later by hasImageDisplaySize.
     */
    public void setImageDisplaySize(int width, int height) {
        this.imageDisplayWidth = width;
        this.imageDisplayHeight = height;
    }

    /**
     * True only when both sizes are positive. For example, 300x200 gives true, 300x0 gives false,
     * and the initial 0x0 gives false.
     */
    public boolean hasImageDisplaySize() {
        return imageDisplayWidth > 0 && imageDisplayHeight > 0;
    }

    /**
     * Clears the owned list, then copies the argument's elements in, so the caller's list itself
     * is not retained. A null argument throws NullPointerException from addAll after the clear,
     * leaving images empty. Passing getImages() itself also ends empty, since the list is cleared
     * before it is copied from.
     */
    public void setImages(List<SelectImageBean> images) {
        this.images.clear();
        this.images.addAll(images);
    }

    public String getBetterAnswerContent() {
        return betterAnswerContent;
    }

    public List<IMChunkBean> getBetterAnswerDeepThinkDataList() {
        return betterAnswerDeepThinkDataList;
    }

    public SearchResult getBetterAnswerSearchResult() {
        return betterAnswerSearchResult;
    }

    public String getChunkEventStatus() {
        return chunkEventStatus;
    }

    public int getCollectLocation() {
        return collectLocation;
    }

    public String getContent() {
        return content;
    }

    public String getConversationId() {
        return conversationId;
    }

    public int getCriticLevel() {
        return criticLevel;
    }

    public DeepResearchBean getDeepResearchBean() {
        return deepResearchBean;
    }

    public String getDeepResearchState() {
        return deepResearchState;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this message's reasoning
     * chunks.
     */
    public List<IMChunkBean> getDeepThinkDataList() {
        return deepThinkDataList;
    }

    public DeepThinkStatusEnum getDeepThinkStatusEnum() {
        return deepThinkStatusEnum;
    }

    public DeepThinkUIExpandStatusEnum getDeepThinkUIExpandStatusEnum() {
        return deepThinkUIExpandStatusEnum;
    }

    public int getFinalAnswer() {
        return finalAnswer;
    }

    public int getHomeOperation() {
        return homeOperation;
    }

    public List<HotTopicsResp> getHotTopics() {
        return hotTopics;
    }

    public int getImageDisplayHeight() {
        return imageDisplayHeight;
    }

    public int getImageDisplayWidth() {
        return imageDisplayWidth;
    }

    public List<ImageInfo> getImageItems() {
        return imageItems;
    }

    // Text shown when image generation ended without a result
    public String getImageSeriesReason() {
        // Exact, case-sensitive match on chunkEventStatus. "TIMEOUT" gives a timeout text and
        // "CANCELED" gives a cancellation text. Every other value, including the initial "", gives
        // an empty string.
        return switch (chunkEventStatus) {
            case "TIMEOUT" -> "请求超时";
            case "CANCELED" -> "取消图片生成";
            default -> "";
        };
    }

    /**
     * Returns the live owned list. Callers that modify it change the message's images directly.
     */
    public List<SelectImageBean> getImages() {
        return images;
    }

    public MsgFeedbackEnum getLikeState() {
        return likeState;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getModel() {
        return model;
    }

    public long getMsgId() {
        return msgId;
    }

    public TextMessage getOriginalMsg() {
        return originalMsg;
    }

    /**
     * Reads the same field as isPossibleBetterAnswer. Both return the enum, not a boolean.
     */
    public UIBetterAnswerStatus getPossibleBetterAnswer() {
        return possibleBetterAnswer;
    }

    public int getPrintIndex() {
        return printIndex;
    }

    /**
     * Returns whatever was last given to setReasonCotent. It is null until then.
     */
    public String getReasonCotent() {
        return reasonCotent;
    }

    public List<RelevantQuestion> getRelevantQuestions() {
        return relevantQuestions;
    }

    public SearchResult getSearchResult() {
        return searchResult;
    }

    public SearchStatusEnum getSearchStatus() {
        return searchStatus;
    }

    public UIStateEnum getState() {
        return state;
    }

    public UIMessageTypeEnum getType() {
        return type;
    }

    public IMEventUsage getUsage() {
        return usage;
    }

    public boolean isBetterAnswerIsDeepThinkMsg() {
        return betterAnswerIsDeepThinkMsg;
    }

    public boolean isDeepThinkMsg() {
        return isDeepThinkMsg;
    }

    public boolean isHeavyFallback() {
        return isHeavyFallback;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public boolean isHotTopicsRequested() {
        return hotTopicsRequested;
    }

    public boolean isImageMsg() {
        return isImageMsg;
    }

    public boolean isInterruptMsg() {
        return isInterruptMsg;
    }

    public boolean isLegalMsg() {
        return isLegalMsg;
    }

    public boolean isLocationPermissionHandled() {
        return locationPermissionHandled;
    }

    /**
     * Despite the is-prefix, returns the UIBetterAnswerStatus enum, identical to
     * getPossibleBetterAnswer.
     */
    public UIBetterAnswerStatus isPossibleBetterAnswer() {
        return possibleBetterAnswer;
    }

    public boolean isReasonEnabled() {
        return reasonEnabled;
    }

    public boolean isSearchEnabled() {
        return searchEnabled;
    }

    public boolean isSensitive() {
        return sensitive;
    }

    public boolean isShowAuthorityCard() {
        return showAuthorityCard;
    }

    public boolean isUnsupportedMessage() {
        return isUnsupportedMessage;
    }

    public void setBetterAnswerContent(String betterAnswerContent) {
        this.betterAnswerContent = betterAnswerContent;
    }

    /**
     * Keeps the caller's list by reference and replaces the initial empty list, so a null argument
     * makes the getter return null.
     */
    public void setBetterAnswerDeepThinkDataList(List<IMChunkBean> betterAnswerDeepThinkDataList) {
        this.betterAnswerDeepThinkDataList = betterAnswerDeepThinkDataList;
    }

    public void setBetterAnswerIsDeepThinkMsg(boolean betterAnswerIsDeepThinkMsg) {
        this.betterAnswerIsDeepThinkMsg = betterAnswerIsDeepThinkMsg;
    }

    public void setBetterAnswerSearchResult(SearchResult betterAnswerSearchResult) {
        this.betterAnswerSearchResult = betterAnswerSearchResult;
    }

    /**
     * Must not be null: getImageSeriesReason switches on this value and would throw
     * NullPointerException.
     */
    public void setChunkEventStatus(String chunkEventStatus) {
        this.chunkEventStatus = chunkEventStatus;
    }

    public void setCollectLocation(int collectLocation) {
        this.collectLocation = collectLocation;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setCriticLevel(int criticLevel) {
        this.criticLevel = criticLevel;
    }

    public void setDeepResearchState(String deepResearchState) {
        this.deepResearchState = deepResearchState;
    }

    /**
     * Replaces the list reference. A list obtained earlier from getDeepThinkDataList keeps the old
     * contents and no longer reflects this message.
     */
    public void setDeepThinkDataList(List<IMChunkBean> deepThinkDataList) {
        this.deepThinkDataList = deepThinkDataList;
    }

    public void setDeepThinkMsg(boolean deepThinkMsg) {
        isDeepThinkMsg = deepThinkMsg;
    }

    public void setDeepThinkStatusEnum(DeepThinkStatusEnum deepThinkStatusEnum) {
        this.deepThinkStatusEnum = deepThinkStatusEnum;
    }

    public void setDeepThinkUIExpandStatusEnum(DeepThinkUIExpandStatusEnum deepThinkUIExpandStatusEnum) {
        this.deepThinkUIExpandStatusEnum = deepThinkUIExpandStatusEnum;
    }

    public void setFinalAnswer(int finalAnswer) {
        this.finalAnswer = finalAnswer;
    }

    public void setHeavyFallback(boolean heavyFallback) {
        isHeavyFallback = heavyFallback;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    public void setHomeOperation(int homeOperation) {
        this.homeOperation = homeOperation;
    }

    /**
     * Stores the reference as given. Setting this does not change hotTopicsRequested, which
     * callers update on their own.
     */
    public void setHotTopics(List<HotTopicsResp> hotTopics) {
        this.hotTopics = hotTopics;
    }

    public void setHotTopicsRequested(boolean hotTopicsRequested) {
        this.hotTopicsRequested = hotTopicsRequested;
    }

    /**
     * Stores the caller's list by reference; imageItems has no default and stays null until set.
     */
    public void setImageItems(List<ImageInfo> imageItems) {
        this.imageItems = imageItems;
    }

    public void setImageMsg(boolean imageMsg) {
        isImageMsg = imageMsg;
    }

    public void setInterruptMsg(boolean interruptMsg) {
        isInterruptMsg = interruptMsg;
    }

    public void setLegalMsg(boolean legalMsg) {
        isLegalMsg = legalMsg;
    }

    public void setLikeState(MsgFeedbackEnum likeState) {
        this.likeState = likeState;
    }

    public void setLocationPermissionHandled(boolean locationPermissionHandled) {
        this.locationPermissionHandled = locationPermissionHandled;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * msgId is a long set independently of the int messageId. Neither setter touches the other.
     */
    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setOriginalMsg(TextMessage originalMsg) {
        this.originalMsg = originalMsg;
    }

    /**
     * Replaces the better-answer status. Both getPossibleBetterAnswer and isPossibleBetterAnswer
     * report the new value.
     */
    public void setPossibleBetterAnswer(UIBetterAnswerStatus possibleBetterAnswer) {
        this.possibleBetterAnswer = possibleBetterAnswer;
    }

    /**
     * printIndex starts at 0 and holds any int given, with no range check here.
     */
    public void setPrintIndex(int printIndex) {
        this.printIndex = printIndex;
    }

    public void setReasonCotent(String reasonCotent) {
        this.reasonCotent = reasonCotent;
    }

    public void setReasonEnabled(boolean reasonEnabled) {
        this.reasonEnabled = reasonEnabled;
    }

    /**
     * Stores the caller's list by reference; relevantQuestions stays null until this is called.
     */
    public void setRelevantQuestions(List<RelevantQuestion> relevantQuestions) {
        this.relevantQuestions = relevantQuestions;
    }

    public void setSearchEnabled(boolean searchEnabled) {
        this.searchEnabled = searchEnabled;
    }

    public void setSearchResult(SearchResult searchResult) {
        this.searchResult = searchResult;
    }

    public void setSearchStatus(SearchStatusEnum searchStatus) {
        this.searchStatus = searchStatus;
    }

    public void setSensitive(boolean sensitive) {
        this.sensitive = sensitive;
    }

    public void setShowAuthorityCard(boolean showAuthorityCard) {
        this.showAuthorityCard = showAuthorityCard;
    }

    public void setState(UIStateEnum state) {
        this.state = state;
    }

    public void setType(UIMessageTypeEnum type) {
        this.type = type;
    }

    public void setUnsupportedMessage(boolean unsupportedMessage) {
        isUnsupportedMessage = unsupportedMessage;
    }

    /**
     * Stores the usage object as given; it is null until set.
     */
    public void setUsage(IMEventUsage usage) {
        this.usage = usage;
    }
}
