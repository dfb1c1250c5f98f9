/*
 * Adapts one ChatListAdapter to the callback interfaces used by the chunk, think and content event
 * processors, the TPOT reporter, the receive view holders and an Rx error action. Each method
 * reads or changes adapter state directly: the message list, the transition rule manager, the
 * typewriter controller and the isUpdating flag. Changes that affect how rows look are posted
 * through the adapter's safeHandler instead of being applied to the list view in place. The
 * deep-think updaters edit the chunk lists held by a message, and getLastMsgType later reads the
 * same lists to label the previous message.
 */
package com.meituan.longcat.android.conversation;

import com.meituan.longcat.android.conversation.controller.TPOTReporter;
import com.meituan.longcat.android.conversation.pojo.IMChunkBean;
import com.meituan.longcat.android.conversation.pojo.SearchResult;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.conversation.pojo.UITextMessageEvent;
import com.meituan.longcat.android.conversation.processor.ChunkEventProcessor;
import com.meituan.longcat.android.conversation.processor.ContentEventProcessor;
import com.meituan.longcat.android.conversation.processor.ThinkEventProcessor;
import com.meituan.longcat.android.conversation.rule.MessageTypeTransitionRule;
import com.meituan.longcat.android.conversation.viewholder.BaseReceiveViewHolder;
import com.meituan.longcat.android.utils.GsonUtil;
import com.meituan.longcat.android.utils.LogUtil;
import com.sankuai.xm.base.util.CollectionUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import rx.functions.Action1;

public final class ChatListCallbacks implements Action1, BaseReceiveViewHolder.OnGetLastUserMessageCallback, ThinkEventProcessor.TPOTTimestampInitializer, ThinkEventProcessor.DeepThinkDataUpdater, ThinkEventProcessor.BetterAnswerDeepThinkDataUpdater, ChunkEventProcessor.MessageTypeChangeHandler, ChunkEventProcessor.TypewriterController, ContentEventProcessor.TPOTTimestampInitializer, TPOTReporter.MessageTypeProvider {
    /**
     * Only init switches on this value, and every value reaches the same branch there.
     */
    public final int type;
    public final ChatListAdapter adapter;

    public ChatListCallbacks(ChatListAdapter adapter, int type) {
        this.type = type;
        this.adapter = adapter;
    }

    @Override // rx.functions.Action1
    public final void call(Object error) {
        Throwable throwable = (Throwable) error;
        // The flag is cleared before anything else, so a null error still resets it before
        // requireNonNull throws.
        this.adapter.isUpdating.set(false);
        Objects.requireNonNull(throwable);
        LogUtil.d("addHistory | 后台处理失败 = " + throwable.getMessage());
    }

    @Override // com.meituan.longcat.android.conversation.controller.TPOTReporter.MessageTypeProvider
    public final String getLastMsgType() {
        String msgType;
        // Locking on the adapter keeps the previous message and its chunk list steady while they
        // are read, but only against other code that locks the same adapter.
        synchronized (this.adapter) {
            UITextMessage previousMessage = this.adapter.getPreviousMessage();
            msgType = "other";
            if (previousMessage != null) {
                // For a deep-think message, any chunk whose event content is not a String counts
                // as search, so a list of [String, SearchResult] gives "search_think" and a list
                // of Strings only gives "think".
                if (previousMessage.isDeepThinkMsg()) {
                    boolean hasSearchChunk = false;
                    Iterator<IMChunkBean> it = previousMessage.getDeepThinkDataList().iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (!(it.next().getEvent().getContent() instanceof String)) {
                            hasSearchChunk = true;
                            break;
                        }
                    }
                    msgType = hasSearchChunk ? "search_think" : "think";
                } else {
                    SearchResult searchResult = previousMessage.getSearchResult();
                    // A missing message gives "other"; a plain message gives "search" only when it
                    // has a search result whose list fails the CollectionUtils.e check, and
                    // otherwise "text".
                    msgType = (searchResult == null || CollectionUtils.e(searchResult.getResultList())) ? "text" : "search";
                }
            }
        }
        return msgType;
    }

    @Override // com.meituan.longcat.android.conversation.processor.ChunkEventProcessor.MessageTypeChangeHandler
    public final boolean handleMessageTypeChange(UITextMessage message, UIMessageTypeEnum targetType, boolean onlyFromReceiveText) {
        Objects.requireNonNull(this.adapter);
        UIMessageTypeEnum type = message.getType();
        // Nothing happens when the type already matches, when no transition rule exists for the
        // pair, or when the message is not in messageList; each of these returns false.
        if (type != targetType) {
            MessageTypeTransitionRule rule = this.adapter.transitionRuleManager.findRule(type, targetType);
            if (rule != null) {
                // With a disabled rule and onlyFromReceiveText false, the type is set at once and
                // one row update is posted; otherwise the change is handed to the posted
                // BridgeRunnable.
                boolean postChange = onlyFromReceiveText || rule.enabled;
                int index = this.adapter.messageList.indexOf(message);
                if (index >= 0) {
                    if (postChange) {
                        LogUtil.logWithTag("ChatListAdapter", "通知 ViewType 改变，位置: " + index);
                        this.adapter.safeHandler.post(new com.meituan.android.neohybrid.protocol.bridge.BridgeRunnable(this.adapter, message, targetType, index, 1));
                        // True means the change was deferred to the posted runnable, which gets
                        // the target type and index; the message's type is not set on this path.
                        return true;
                    }
                    message.setType(targetType);
                    LogUtil.logWithTag("ChatListAdapter", "消息类型从 " + type + " 切换到 " + targetType);
                    this.adapter.safeHandler.post(new ChatListUpdateRunnable(this.adapter, index, 7));
                }
            }
        }
        return false;
    }

    @Override // com.meituan.longcat.android.conversation.processor.ChunkEventProcessor.TypewriterController
    public final void stop() {
        // The isTyping check means the stop call and its log run only while the typewriter is
        // active.
        if (this.adapter.typewriterController.isTyping) {
            LogUtil.logWithTag("ChatListAdapter", "组图消息识别成功，停止打字机");
            this.adapter.typewriterController.stop();
        }
    }

    @Override // com.meituan.longcat.android.conversation.processor.ThinkEventProcessor.DeepThinkDataUpdater
    public final void updateDeepThinkDataList(boolean isContinue, UITextMessage message, IMChunkBean chunk, boolean updateLastSession) {
        Objects.requireNonNull(this.adapter);
        // Messages that are not deep-think are left untouched.
        if (message.isDeepThinkMsg()) {
            // isContinue picks the better-answer chunk list over the main deep-think list.
            List<IMChunkBean> dataList = isContinue ? message.getBetterAnswerDeepThinkDataList() : message.getDeepThinkDataList();
            if (CollectionUtils.e(dataList)) {
                dataList.add(chunk);
                return;
            }
            // indexOf relies on IMChunkBean.equals: a chunk equal to the one at index 2 replaces
            // it in place and the size stays the same, while a new chunk is appended.
            int index = dataList.indexOf(chunk);
            // updateLastSession only controls whether the index is written to the update log.
            if (updateLastSession) {
                LogUtil.writeUpdateLog(this.adapter.context, "index", "index = " + index);
            }
            if (index != -1) {
                dataList.set(index, chunk);
            } else {
                dataList.add(chunk);
            }
        }
    }

    @Override // com.meituan.longcat.android.conversation.processor.ThinkEventProcessor.BetterAnswerDeepThinkDataUpdater
    public final void betterAnswerUpdateDeepThinkDataList(boolean isContinue, UITextMessage message, UITextMessageEvent event, boolean updateLastMsg) {
        Objects.requireNonNull(this.adapter);
        List<IMChunkBean> betterAnswerDeepThinkDataList = message.getBetterAnswerDeepThinkDataList();
        String type = event.getType();
        // Unlike updateDeepThinkDataList, this path always appends a new chunk and never replaces
        // an existing one, and event types other than "search" and "think" are ignored.
        if ("search".equals(type)) {
            // Round-tripping the content through Gson JSON turns whatever object the event holds
            // into a SearchResult.
            SearchResult searchResult = (SearchResult) GsonUtil.gson.fromJson(GsonUtil.gson.toJson(event.getContent()), SearchResult.class);
            IMChunkBean searchBean = new IMChunkBean();
            UITextMessageEvent searchEvent = new UITextMessageEvent();
            searchEvent.setContent(searchResult);
            searchEvent.setType("search");
            searchBean.setEvent(searchEvent);
            betterAnswerDeepThinkDataList.add(searchBean);
            // The same list instance is written back after the append.
            message.setBetterAnswerDeepThinkDataList(betterAnswerDeepThinkDataList);
        } else if ("think".equals(type)) {
            IMChunkBean thinkBean = new IMChunkBean();
            UITextMessageEvent thinkEvent = new UITextMessageEvent();
            thinkEvent.setContent(event.getContent());
            thinkEvent.setType("think");
            thinkBean.setEvent(thinkEvent);
            betterAnswerDeepThinkDataList.add(thinkBean);
            message.setBetterAnswerDeepThinkDataList(betterAnswerDeepThinkDataList);
        }
    }

    @Override // com.meituan.longcat.android.conversation.viewholder.BaseReceiveViewHolder.OnGetLastUserMessageCallback
    public final UITextMessage getLastUserSentMessage() {
        return this.adapter.findLastSendMessage();
    }

    @Override // com.meituan.longcat.android.conversation.processor.ThinkEventProcessor.TPOTTimestampInitializer
    public final void init() {
        // Every type value marks the TPOT start on the adapter.
        switch (this.type) {
            default:
                this.adapter.markTpotStart();
                return;
        }
    }
}
