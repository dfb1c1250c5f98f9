/*
 * Handles "search" events, with separate logic for its two entry points. The event overload sends
 * better-answer deep-think messages to BetterAnswerDeepThinkDataUpdater; otherwise it parses the
 * content into a SearchResult for the main answer or the better answer. The IMChunkBean overload
 * does not use ChunkEventHelper. It sends deep-think messages to DeepThinkDataUpdater; otherwise
 * it stores the SearchResult, and for the main answer it also sets the search status and PRINTING.
 * Both overloads always return ProcessResult.empty().
 */
package com.meituan.longcat.android.conversation.processor;

import com.google.gson.Gson;
import com.meituan.longcat.android.conversation.pojo.IMChunkBean;
import com.meituan.longcat.android.conversation.pojo.SearchResult;
import com.meituan.longcat.android.conversation.pojo.SearchStatusEnum;
import com.meituan.longcat.android.conversation.pojo.UIStateEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.conversation.pojo.UITextMessageEvent;

import java.util.ArrayList;

/**
 * 处理 "search" 消息
 * 功能：更新搜索结果，处理深度思考中的搜索结果，处理 better answer 的搜索结果
 */
public class SearchEventProcessor implements ChunkEventProcessor {
    /**
     * Converts arbitrary event content into a SearchResult by a JSON round trip in both overloads.
     */
    public final Gson gson;
    public final ThinkEventProcessor.DeepThinkDataUpdater deepThinkUpdater;
    public final ThinkEventProcessor.BetterAnswerDeepThinkDataUpdater betterAnswerUpdater;

    public SearchEventProcessor(Gson gson, ThinkEventProcessor.DeepThinkDataUpdater deepThinkUpdater, ThinkEventProcessor.BetterAnswerDeepThinkDataUpdater betterAnswerUpdater) {
        this.gson = gson;
        this.deepThinkUpdater = deepThinkUpdater;
        this.betterAnswerUpdater = betterAnswerUpdater;
    }

    @Override
    public final boolean canHandle(UITextMessageEvent textMessageEvent) {
        return textMessageEvent != null && "search".equals(textMessageEvent.getType());
    }

    @Override
    public final ProcessResult process(boolean isBetterAnswer, UITextMessageEvent textMessageEvent, UITextMessage message, String deepResearchState) {
        if (message == null || textMessageEvent == null) {
            return ProcessResult.empty();
        }

        // 如果是 better answer 深度思考消息，更新深度思考内容
        if (message.isBetterAnswerIsDeepThinkMsg()) {
            // The routing uses the better-answer deep-think flag set by ReasonEventProcessor; it
            // applies even when isBetterAnswer is false, and that value is forwarded unchanged.
            betterAnswerUpdater.betterAnswerUpdateDeepThinkDataList(isBetterAnswer, message, textMessageEvent, true);
        } else {
            // Null content serializes to "null", which Gson parses back to null, so nothing is
            // stored in that case.
            String jsonStr = gson.toJson(textMessageEvent.getContent());
            SearchResult searchResult = gson.fromJson(jsonStr, SearchResult.class);
            if (searchResult != null) {
                // 如果是 better answer，则设置到 better answer 的 bean 中
                if (isBetterAnswer) {
                    message.setBetterAnswerSearchResult(searchResult);
                } else {
                    message.setSearchResult(searchResult);
                }
            }
        }

        return ProcessResult.empty();
    }

    @Override
    public final boolean canHandle(IMChunkBean imChunkBean) {
        return ChunkEventHelper.canHandleChunk(this, imChunkBean);
    }

    @Override
    public final ProcessResult process(boolean isBetterAnswer, IMChunkBean imChunkBean, UITextMessage uiTextMessage, String deepResearchState) {
        if (uiTextMessage == null || imChunkBean.getEvent() == null) {
            return ProcessResult.empty();
        }

        // 如果是深度思考消息，则更新DeepThinkDataList
        if (uiTextMessage.isDeepThinkMsg()) {
            // This checks the main-answer deep-think flag, not the better-answer flag that the
            // event overload uses, and passes the whole chunk to the chunk-based updater.
            deepThinkUpdater.updateDeepThinkDataList(isBetterAnswer, uiTextMessage, imChunkBean, true);
        } else {
            String jsonStr = gson.toJson(imChunkBean.getEvent().getContent());
            SearchResult searchResult = gson.fromJson(jsonStr, SearchResult.class);
            if (searchResult != null) {
                if (isBetterAnswer) {
                    // better answer 的 search result
                    uiTextMessage.setBetterAnswerSearchResult(searchResult);
                } else {
                    // resultList 为空表示搜索进行中
                    if (searchResult.getResultList() == null) {
                        // A missing resultList is replaced by an empty list, so later readers get
                        // a non-null list. A present but empty list counts as FINISHED, not
                        // PROCESSING.
                        searchResult.setResultList(new ArrayList<>());
                        uiTextMessage.setSearchStatus(SearchStatusEnum.PROCESSING);
                    } else {
                        uiTextMessage.setSearchStatus(SearchStatusEnum.FINISHED);
                    }
                    uiTextMessage.setSearchResult(searchResult);
                    // Only this main-answer branch sets the search status and PRINTING; the
                    // better-answer result above is stored without any state change.
                    uiTextMessage.setState(UIStateEnum.PRINTING);
                }
            }
        }

        return ProcessResult.empty();
    }
}
