/*
 * Connects the IM message stream and the backend services to the conversation screen. init stores
 * the shared IMManager's callback and keeps the screen only through a weak reference. Each
 * callback looks the screen up through getValidView and drops the event when the screen is gone.
 * For a reply, onStreamStart adds a waiting bubble, onStreamChunk fills it in, and onStreamEnd
 * reads the final event list and extension to set the bubble's type, content and end state. The
 * active conversation id is kept in CIPStorageUtil under "conversationId"; setIMSession writes it,
 * and feedback, regenerate, better-answer and hot-topic requests read it. release detaches the
 * listeners that init set up.
 */
package com.meituan.longcat.android.conversation;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.ai.multiinteraction.sdk.util.UIHandlerUtils;
import com.meituan.android.mss.Mss;
import com.meituan.android.mss.net.SignAuthorization;
import com.meituan.android.mss.net.sign.SignAuthProvider;
import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.meituan.longcat.android.MainApplication;
import com.meituan.longcat.android.call.CallActivity;
import com.meituan.longcat.android.common.manager.location.LocationPermissionManager;
import com.meituan.longcat.android.common.view.inputpanel.SelectImageBean;
import com.meituan.longcat.android.common.view.inputpanel.model.Role;
import com.meituan.longcat.android.conversation.aicreate.AICreateHelper;
import com.meituan.longcat.android.conversation.callback.CreateConversationCallback;
import com.meituan.longcat.android.conversation.manager.IMMessageProcessor;
import com.meituan.longcat.android.conversation.pojo.IMChunkBean;
import com.meituan.longcat.android.conversation.pojo.IMEventUsage;
import com.meituan.longcat.android.conversation.pojo.IMTextMessage;
import com.meituan.longcat.android.conversation.pojo.ImageInfo;
import com.meituan.longcat.android.conversation.pojo.MsgFeedbackEnum;
import com.meituan.longcat.android.conversation.pojo.OperationActionBean;
import com.meituan.longcat.android.conversation.pojo.UIBetterAnswerStatus;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UIStateEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.conversation.pojo.UITextMessageEvent;
import com.meituan.longcat.android.conversation.processor.ChunkEventProcessor;
import com.meituan.longcat.android.conversation.processor.ImageEventProcessor;
import com.meituan.longcat.android.conversation.processor.ImageSeriesEventProcessor;
import com.meituan.longcat.android.conversation.view.IComponentProvider;
import com.meituan.longcat.android.conversation.view.IUIStateView;
import com.meituan.longcat.android.login.LoginManager;
import com.meituan.longcat.android.net.models.appconfig.SettingConfigBean;
import com.meituan.longcat.android.net.models.conversation.BetterAnswerReqBean;
import com.meituan.longcat.android.net.models.conversation.CreateConversationParam;
import com.meituan.longcat.android.net.models.conversation.DeepResearchBean;
import com.meituan.longcat.android.net.models.conversation.FeedbackModel;
import com.meituan.longcat.android.net.models.conversation.HotTopicsReq;
import com.meituan.longcat.android.net.models.conversation.HotTopicsResp;
import com.meituan.longcat.android.net.models.conversation.QueryInfo;
import com.meituan.longcat.android.net.models.conversation.RegenerateChatReqBean;
import com.meituan.longcat.android.net.models.conversation.RelevantQuestion;
import com.meituan.longcat.android.net.models.conversation.RenameConversationReqModel;
import com.meituan.longcat.android.net.models.conversation.SessionTitleModel;
import com.meituan.longcat.android.net.models.conversation.SessionTitlesReqModel;
import com.meituan.longcat.android.net.services.BusinessApiService;
import com.meituan.longcat.android.utils.CIPStorageUtil;
import com.meituan.longcat.android.utils.EnvUtils;
import com.meituan.longcat.android.utils.GsonUtil;
import com.meituan.longcat.android.utils.LogUtil;
import com.meituan.longcat.android.utils.MeiTuanSchemaRouter;
import com.meituan.longcat.android.utils.StatisticsUtils;
import com.meituan.passport.UserCenter;
import com.sankuai.meituan.kernel.net.impl.INetFactoryImpl;
import com.sankuai.xm.base.service.ListenerService;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.Callback;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.api.MsgAdditionService;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.notifier.NotifyCenter;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.SessionProcessor;
import com.sankuai.xm.imextra.service.chatpresent.SessionPresentService;
import com.sankuai.xm.imui.SessionCenter;
import com.sankuai.xm.imui.session.SessionContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements IConversationPresenter on top of one IMManager instance, taken in the constructor.
 * Screen work goes through the IConversationView held in viewRef, and network work goes through
 * BusinessApiService observables subscribed on RxJava schedulers.
 */
public class ConversationPresenter implements IConversationPresenter {

    /**
     * Starts at -1. createMessage overwrites it with the id of each non-null IM message it wraps,
     * so it holds the most recent sent or received message seen by this presenter.
     */
    public long lastMsgId = -1;

    /**
     * Builds the storage key for a conversation's hot-topics dismissal flag. For example, "abc"
     * gives "hot_topics_dismissed_abc". A null id gives the prefix alone, so every null caller
     * shares one key.
     */
    public static String hotTopicsDismissedKey(@Nullable String conversationId) {
        return "hot_topics_dismissed_" + (conversationId == null ? "" : conversationId);
    }

    /**
     * Set in init and read only through getValidView. The weak reference lets the screen be
     * collected while the presenter still exists; after that, callbacks find no view and return.
     */
    public WeakReference<IConversationView> viewRef;
    /**
     * Final and shared, because IMManager.getInstance is a singleton. init points its callback at
     * messageCallback, and release clears it.
     */
    public final IMManager imManager;

    public ConversationPresenter() {
        imManager = IMManager.getInstance();
    }


    /**
     * Receives every IM event that IMManager forwards while this presenter is registered. Each
     * handler resolves the view first and does nothing when the view is null or invalid. Most
     * handlers also catch their own exceptions, so a bad payload stops here and does not reach the
     * caller.
     */
    public final IMManager.OnMessageCallback messageCallback = new IMManager.OnMessageCallback() {
        @Override
        public void onStreamChunk(IMChunkBean imChunkBean, long msgId, int index, String token) throws RuntimeException {
            // The adapter merges the chunk into the bubble with this msgId at the given index.
            // Refreshing the stop icon afterwards keeps the send/stop control in step with the
            // last message's state after each chunk.
            IConversationView view = getValidView();
            if (view == null) {
                return;
            }
            try {
                // 更新气泡UI
                view.getChatListAdapter().updateMessageContent(imChunkBean, msgId, index, token);
                // Runs after every chunk, not only the first, so the icon follows any state change
                // the adapter made while merging.
                view.updateStopIconByLastMessageState();
                // Serialises the whole chunk to JSON for the log on every chunk, so long replies
                // produce many log lines.
                LogUtil.logWithTag("ConversationPresenter", "onStream事件 | onStreamChunk | " + GsonUtil.gson.toJson(imChunkBean));
            } catch (Exception e) {
                android.support.v4.media.a_2.y(e,
                        new StringBuilder("ConversationPresenter | messageCallback | onStreamChunk | exception = "));
            }
        }

        @Override
        public void onStreamEnd(IMMessage imMessage) {
            try {
                // Logging comes before the view check, so stream ends are recorded even when the
                // screen is already gone.
                LogUtil.logWithTag("ConversationPresenter", "onStream事件 | onStreamEnd | " + GsonUtil.gson.toJson(imMessage));
                IConversationView view = getValidView();
                if(view == null || !view.isViewValid()) {
                    return;
                }
                ChatListAdapter msgAdapter = view.getChatListAdapter();
                // The TextMessage field is parsed into a JSONObject and written back out so Gson
                // can map it onto IMTextMessage. A message that is not a TextMessage, or a payload
                // that is not valid JSON, throws here. The outer catch then swallows it, and the
                // bubble keeps whatever state the chunks left.
                IMTextMessage textMessage = GsonUtil.gson.fromJson(new JSONObject(((TextMessage) imMessage).c).toString(), IMTextMessage.class);
                List<UITextMessageEvent> eventList = textMessage.getUITextMessageEvent();

                // 含重型并行事件时：无摘要则丢弃本条消息，有摘要则只保留摘要
                if (IMMessageProcessor.hasHeavyEvents(eventList)) {
                    // When this path discards a message, it removes the adapter's last item, which
                    // assumes the streaming bubble is still last. When the message is kept,
                    // eventList is reassigned to the filtered list, and only that list drives the
                    // type and content choice below.
                    if (IMMessageProcessor.hasNoHeavySummary(eventList)) {
                        LogUtil.logWithTag("ConversationPresenter", "ConversationPresenter | onStreamEnd | discard heavy parallel message, msgId = " + imMessage.getMsgId());
                        if (msgAdapter != null) {
                            msgAdapter.removeLastMessage();
                        }
                        return;
                    }
                    // The heavy-event check runs on the unfiltered list. Every later loop sees
                    // only what filterNonParallelEvents returns.
                    eventList = IMMessageProcessor.filterNonParallelEvents(eventList);
                    LogUtil.logWithTag("ConversationPresenter", "ConversationPresenter | onStreamEnd | keep heavy summary message, msgId = " + imMessage.getMsgId());
                }

                // 解析 relevantQuestions
                List<RelevantQuestion> relevantQuestions = new ArrayList<>();
                // Stays 0 when the message has no extension or the extension lacks the key, and is
                // passed to the adapter as is.
                int homeOperation = 0;
                String extension = imMessage.getExtension();
                if (extension != null) {
                    JSONObject extJson = new JSONObject(extension);
                    if (extJson.has("homeOperation")) {
                        homeOperation = extJson.optInt("homeOperation");
                    }
                    if (extJson.has("relevantQuestions")) {
                        // Entries that are not JSON objects are skipped. Missing fields fall back
                        // to id -1, an empty query and isDeepResearch false. For example,
                        // [{"query":"x"}, 3] yields one question with id -1 and query "x".
                        org.json.JSONArray relevantQuestionsArray = extJson.optJSONArray("relevantQuestions");
                        if (relevantQuestionsArray != null) {
                            for (int i = 0; i < relevantQuestionsArray.length(); i++) {
                                JSONObject questionJson = relevantQuestionsArray.optJSONObject(i);
                                if (questionJson != null) {
                                    RelevantQuestion rq = new RelevantQuestion();
                                    rq.id = questionJson.optLong("id", -1L);
                                    rq.query = questionJson.optString("query", "");
                                    rq.isDeepResearch = questionJson.optBoolean("isDeepResearch", false);
                                    relevantQuestions.add(rq);
                                }
                            }
                        }
                    }
                }
                // The bubble is located by msgId. If the message is no longer in the list, for
                // example after the history was reset, the method returns without touching any
                // state.
                Pair<Integer, UITextMessage> pair = msgAdapter.findMessageById(imMessage.getMsgId());
                if (pair == null) {
                    return;
                }
                UITextMessage message = pair.second;
                // An empty parsed list leaves any relevant questions the message already had in
                // place.
                if (message != null && !relevantQuestions.isEmpty()) {
                    message.setRelevantQuestions(relevantQuestions);
                }

                String msgContent = null;
                IMEventUsage usage = null;
                // isLegalMsg turns false only on the error path. usage keeps the last non-null
                // usage seen on any content, create, finish or hybrid event.
                boolean isLegalMsg = true;
                boolean isContainsEventError = false;
                // The first pass only checks whether any eventError exists, so an error anywhere
                // in the list wins over every other event, whatever its position. An empty or null
                // list skips both passes and leaves msgContent null.
                if (!CollectionUtils.e(eventList)) {
                    for (UITextMessageEvent uiTextMessageEvent : eventList) {
                        if ("eventError".equals(uiTextMessageEvent.getType())) {
                            isContainsEventError = true;
                            break;
                        }
                    }
                }
                if (!CollectionUtils.e(eventList)) {
                    if (isContainsEventError) {
                        // 事件为异常事件；取错误内容并标记为非法消息
                        for (UITextMessageEvent uiTextMessageEvent : eventList) {
                            if ("eventError".equals(uiTextMessageEvent.getType())) {
                                // Only the first eventError counts. Its content is converted with
                                // toString, so a non-string payload still produces text.
                                msgContent = uiTextMessageEvent.getContent().toString();
                                isLegalMsg = false;
                                break;
                            }
                        }
                    } else {
                        // Kept apart from msgContent so that a finish event can override content
                        // no matter where it appears in the list.
                        String finishContent = null;
                        // Events are applied in list order, so later events overwrite earlier
                        // ones. For example, an image event followed by a content event leaves the
                        // type RECEIVE_TEXT and msgContent set to the text.
                        for (UITextMessageEvent uiTextMessageEvent : eventList) {
                            if ("content".equals(uiTextMessageEvent.getType())) {
                                msgContent = (String) uiTextMessageEvent.getContent();
                                if (uiTextMessageEvent.getUsage() != null) {
                                    usage = uiTextMessageEvent.getUsage();
                                }
                                // Content and create events both force the plain received-text
                                // type, undoing any image type set by an earlier event.
                                message.setType(UIMessageTypeEnum.RECEIVE_TEXT);
                            } else if ("create".equals(uiTextMessageEvent.getType())) {
                                msgContent = (String) uiTextMessageEvent.getContent();
                                if (uiTextMessageEvent.getUsage() != null) {
                                    usage = uiTextMessageEvent.getUsage();
                                }
                                message.setType(UIMessageTypeEnum.RECEIVE_TEXT);
                            } else if ("finish".equals(uiTextMessageEvent.getType())) {
                                // Example of precedence: content "A" then finish "B" ends with
                                // "B"; content "A" with an empty finish keeps "A"; neither present
                                // gives the empty string.
                                finishContent = (String) uiTextMessageEvent.getContent();
                                if (uiTextMessageEvent.getUsage() != null) {
                                    usage = uiTextMessageEvent.getUsage();
                                }
                            } else if ("image".equals(uiTextMessageEvent.getType())) {
                                // 使用 images 列表中的第一张图
                                if (uiTextMessageEvent.getImages() != null && uiTextMessageEvent.getImages() instanceof List) {
                                    if (!CollectionUtils.e(uiTextMessageEvent.getImages())) {
                                        // The first image's URL becomes the message text, while
                                        // mergeImageItems adds the full list to the message's
                                        // image items. A merge failure is logged, and then neither
                                        // the image flag nor the type changes.
                                        msgContent = uiTextMessageEvent.getImages().get(0).url;
                                        // 同步更新到消息对象中，并标记为图片消息
                                        if (message != null) {
                                            try {
                                                ImageEventProcessor.mergeImageItems(message, uiTextMessageEvent.getImages());
                                                message.setImageMsg(true);
                                                message.setType(UIMessageTypeEnum.RECEIVE_IMAGE);
                                            } catch (Exception e) {
                                                LogUtil.d("ConversationPresenter | update image items error: " + e.getMessage());
                                            }
                                        }
                                    }
                                }
                            } else if ("hybrid".equals(uiTextMessageEvent.getType())) {
                                // 处理图片系列（hybrid 事件）
                                Object hybridContent = uiTextMessageEvent.getContent();
                                // The hybrid event's usage is taken even when its content is null
                                // or fails to parse.
                                if (uiTextMessageEvent.getUsage() != null) {
                                    usage = uiTextMessageEvent.getUsage();
                                }

                                if (hybridContent != null && message != null) {
                                    try {
                                        // parseContentArray fills the message from the content
                                        // array. The image-series type and image flag are set only
                                        // when parsing does not throw.
                                        ImageSeriesEventProcessor.parseContentArray(hybridContent, message);
                                        message.setImageMsg(true);
                                        message.setType(UIMessageTypeEnum.RECEIVE_IMAGE_SERIES);
                                    } catch (Exception e) {
                                        LogUtil.d("ConversationPresenter | parse hybrid content error: " + e.getMessage());
                                    }
                                }
                            } else if ("deepResearchMD".equals(uiTextMessageEvent.getType()) && message != null) {
                                // The content object is written back to JSON and read as
                                // DeepResearchBean, so any shape Gson can map is accepted. Only
                                // status "DONE" moves the message to PRINT_DONE; other statuses
                                // keep the current state.
                                Object contentObj = uiTextMessageEvent.getContent();
                                String s = GsonUtil.gson.toJson(contentObj);
                                DeepResearchBean deepResearchBean = GsonUtil.gson.fromJson(s, DeepResearchBean.class);
                                message.setDeepResearchBean(deepResearchBean, uiTextMessageEvent.getTimestamp());
                                message.setType(UIMessageTypeEnum.RECEIVE_DEEP_RESEARCH);
                                // 如果状态是完成，则设置消息为完成状态
                                if ("DONE".equals(deepResearchBean.status)) {
                                    message.setState(UIStateEnum.PRINT_DONE);
                                }
                            }
                        }
                        // finish 事件的内容优先；都没有内容时置为空串
                        if (!TextUtils.isEmpty(finishContent)) {
                            msgContent = finishContent;
                        } else if (TextUtils.isEmpty(msgContent)) {
                            // Only the non-error path reaches here; an eventError keeps its own
                            // text even when that text is empty.
                            msgContent = "";
                        }
                    }
                }
                LogUtil.logWithTag("ConversationPresenter", "ConversationPresenter | onStreamEnd | endMsgContent = " + msgContent +
                        " | isLegalMsg = " + isLegalMsg);
                // Applies the final state through updateLastMessageState, which targets the last
                // message, while the relevant-questions update above used the message found by id.
                // The message id passed along comes from that found message.
                msgAdapter.updateLastMessageState(UIStateEnum.STREAM_DOWN, msgContent, isLegalMsg, usage, homeOperation,
                        textMessage.isPossibleBetterAnswer(), message.getMsgId(), textMessage.getDeepResearchState());
            } catch (Exception e) {
                android.support.v4.media.a_2.y(e,
                        new StringBuilder("ConversationPresenter |  | exception = "));
            }
        }

        @Override
        public void onStreamStart(IMMessage imMessage, long msgId) {
            // Builds a new Gson instance just for this log line, while the other handlers use the
            // shared GsonUtil.gson.
            LogUtil.logWithTag("ConversationPresenter", "onStream事件 | onStreamStart | " + new Gson().toJson(imMessage));
            IConversationView view = getValidView();
            if(view == null) {
                return;
            }
            try {
                // createMessage gives a RECEIVE_TEXT bubble the WAITING state and records the IM
                // message's id as lastMsgId.
                UITextMessage message = createMessage(ConversationPresenter.this, imMessage, UIMessageTypeEnum.RECEIVE_TEXT, null, null);
                // Overrides the id copied from imMessage with the one the stream reported, so that
                // later chunk and end lookups by msgId find this bubble.
                message.setMsgId(msgId);
                view.getChatListAdapter().addMessage(message);
            } catch (Exception e) {
                android.support.v4.media.a_2.y(e,
                        new StringBuilder("ConversationPresenter | messageCallback | onStreamStart | exception = "));
            }
        }

        @Override
        public void finishSwipeRefresh() {
            IUIStateView view = getValidView();
            if(view == null) {
                return;
            }
            try {
                // Forwarded as is; the view decides what finishing the refresh means.
                view.finishSwipeRefresh();
            }catch (Exception e) {
                android.support.v4.media.a_2.y(e,
                        new StringBuilder("ConversationPresenter | messageCallback | finishSwipeRefresh | exception = "));
            }
        }

        @Override
        public void onHistory(List<UITextMessage> historyList, boolean hasMore) {
            IComponentProvider view = getValidView();
            if(view == null) {
                return;
            }
            try {
                // 数据清洗：过滤空消息，并按 msgId 去重
                if (historyList != null && !historyList.isEmpty()) {
                    // Keeps the first occurrence of each msgId and preserves the original order.
                    // For example, ids [5, null, 5, 7] become [5, 7]. A null or empty list is
                    // passed to the adapter unchanged.
                    java.util.Set<Long> seenMsgIds = new java.util.HashSet<>();
                    java.util.List<UITextMessage> filteredList = new java.util.ArrayList<>();
                    for (UITextMessage message : historyList) {
                        if (message == null) {
                            continue;
                        }
                        if (seenMsgIds.contains(message.getMsgId())) {
                            continue;
                        }
                        seenMsgIds.add(message.getMsgId());
                        filteredList.add(message);
                    }
                    historyList = filteredList;
                }
                // hasMore is passed through untouched, so deduplication cannot change whether more
                // pages are offered.
                view.getChatListAdapter().addHistory(historyList, hasMore);
            } catch (Exception e) {
                android.support.v4.media.a_2.y(e,
                        new StringBuilder("ConversationPresenter | messageCallback | onHistory | exception = "));
            }
        }

        @Override
        public void onDeepResearchFinished(IMMessage imMessage) {
            try {
                IConversationView view = getValidView();
                if(view == null || !view.isViewValid()) {
                    return;
                }
                ChatListAdapter adapter = view.getChatListAdapter();
                if (adapter != null) {
                    // A null message is reported as -1, and the adapter receives that value.
                    long msgId = imMessage == null ? -1L : imMessage.getMsgId();
                    adapter.markDeepResearchFinished(msgId);
                }
            } catch (Exception e) {
                android.support.v4.media.a_2.y(e,
                        new StringBuilder("ConversationPresenter | onDeepResearchFinished | exception = "));
            }
        }

        @Override
        public void onBetterAnswer(boolean isWsDown, @Nullable IMChunkBean betterAnswerBean, @Nullable IMMessage betterAnswerMessage, long msgId) {
            // Handles a better-answer result for the message with msgId, arriving either as a
            // chunk (isWsDown true) or as a full IM message. No try/catch wraps the lookups here.
            // The method ends by posting a row refresh whatever outcome was chosen, unless it
            // returned early.
            IComponentProvider view = getValidView();
            if(view == null) {
                return;
            }
            ChatListAdapter adapter = view.getChatListAdapter();
            if (adapter == null) {
                return;
            }
            Pair<Integer, UITextMessage> pair = adapter.findMessageById(msgId);
            if(pair == null) {
                return;
            }
            UITextMessage needUpdateMessage = pair.second;
            int position = pair.first;
            if(needUpdateMessage == null) {
                return;
            }

            // Only a message still marked POSSIBLE is evaluated. Any other status is overwritten
            // with NOT_HAVE_BETTER_ANSWER.
            if(needUpdateMessage.getPossibleBetterAnswer() == UIBetterAnswerStatus.POSSIBLE) {
                // Chunk path: the bean's own flags decide the outcome.
                if(isWsDown) {

                    // A missing bean or a sent (user) message returns before the refresh is
                    // posted, so the status stays POSSIBLE.
                    if(betterAnswerBean == null || needUpdateMessage.getType() == UIMessageTypeEnum.SEND) {
                        return;
                    }

                    // When the bean reports no better answer, the status moves to
                    // NOT_HAVE_BETTER_ANSWER and nothing else on the message changes.
                    if(betterAnswerBean.isBetterAnswer()) {
                        // Sensitive answers are stored as plain text through toString.
                        // Non-sensitive answers are parsed as event lists and run through the
                        // adapter's processors.
                        if(betterAnswerBean.isSensitive()) {
                            if((betterAnswerBean.getEvent() != null) && (betterAnswerBean.getEvent().getContent() != null)) {
                                Object contentObj = betterAnswerBean.getEvent().getContent();
                                needUpdateMessage.setBetterAnswerContent(contentObj.toString());
                            }
                        } else {
                            if((betterAnswerBean.getEvent() != null)
                                    && (betterAnswerBean.getEvent().getContent() != null)) {
                                // The view event carries the critic level as button_name and is
                                // logged only when the event has content.
                                StatisticsUtils.logView(adapter,"b_smartassistant_16f0cyb5_mv",
                                        StatisticsUtils.buildCustomParams("button_name", String.valueOf(betterAnswerBean.getCriticLevel())));

                                try {
                                    // Round-trips the content through Gson into a typed event
                                    // list. A parse failure is caught here, and the status and
                                    // critic level below are still set.
                                    List<UITextMessageEvent> betterAnswerList = GsonUtil.gson.fromJson(GsonUtil.gson.toJson(betterAnswerBean.getEvent().getContent()), new TypeToken<List<UITextMessageEvent>>() {
                                    }.getType());
                                    if (betterAnswerList != null) {
                                        for(UITextMessageEvent betterAnswerEvent : betterAnswerList) {
                                            if(betterAnswerEvent == null) {
                                                continue;
                                            }
                                            // Every processor whose canHandle accepts the event
                                            // runs, so one event can be handled by several
                                            // processors.
                                            for (ChunkEventProcessor chunkEventProcessor : adapter.chunkProcessors) {
                                                if (chunkEventProcessor.canHandle(betterAnswerEvent)) {
                                                    // The chunk status is set before process runs, so a
                                                    // processor sees this event's status on the message.
                                                    needUpdateMessage.setChunkEventStatus(betterAnswerEvent.getStatus());
                                                    chunkEventProcessor.process(true, betterAnswerEvent, needUpdateMessage, betterAnswerBean.getDeepResearchState());
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    android.support.v4.media.a_2.y(e,
                                            new StringBuilder("handleBetterAnswer | parse better answer events error: "));
                                }
                            }
                        }
                        // Runs for sensitive and non-sensitive answers alike, even when the event
                        // had no content to apply.
                        needUpdateMessage.setCriticLevel(betterAnswerBean.getCriticLevel());
                        needUpdateMessage.setPossibleBetterAnswer(UIBetterAnswerStatus.HAVA_BETTER_ANSWER);
                    } else {
                        needUpdateMessage.setPossibleBetterAnswer(UIBetterAnswerStatus.NOT_HAVE_BETTER_ANSWER);
                    }
                }
                else {
                    // IM-message path: the message is parsed the same way as in onStreamEnd.
                    try {
                        // A null message or a non-TextMessage throws a RuntimeException here. It
                        // is caught below, the status stays POSSIBLE, and the refresh is still
                        // posted.
                        JSONObject messageJsonObject = new JSONObject(((TextMessage) betterAnswerMessage).c);
                        IMTextMessage textMessage = GsonUtil.gson.fromJson(messageJsonObject.toString(), IMTextMessage.class);
                        List<UITextMessageEvent> needCheckEventList = textMessage.getUITextMessageEvent();
                        boolean isContainsEventError = false;
                        boolean isLegalMsg = true;
                        // The scan skips null entries and stops at the first eventError.
                        for (UITextMessageEvent uiTextMessageEvent : needCheckEventList) {
                            if (uiTextMessageEvent == null) {
                                continue;
                            }
                            if ("eventError".equals(uiTextMessageEvent.getType())) {
                                isContainsEventError = true;
                                break;
                            }
                        }
                        if (!CollectionUtils.e(needCheckEventList)) {
                            if (isContainsEventError) {
                                // 事件为异常事件；取错误内容并标记为非法消息
                                String errorMsg = null;
                                for (UITextMessageEvent uiTextMessageEvent : needCheckEventList) {
                                    if (uiTextMessageEvent == null) {
                                        continue;
                                    }
                                    if ("eventError".equals(uiTextMessageEvent.getType())) {
                                        errorMsg = uiTextMessageEvent.getContent().toString();
                                        isLegalMsg = false;
                                        break;
                                    }
                                }
                                // The error text replaces the message content, the message is
                                // marked illegal, and the print index is pushed to
                                // Integer.MAX_VALUE, past any content length.
                                needUpdateMessage.setContent(errorMsg);
                                needUpdateMessage.setLegalMsg(isLegalMsg);
                                needUpdateMessage.setPrintIndex(Integer.MAX_VALUE);
                            }
                            // Set for any non-empty event list, error or not. An empty list leaves
                            // the status POSSIBLE.
                            needUpdateMessage.setPossibleBetterAnswer(UIBetterAnswerStatus.NOT_HAVE_BETTER_ANSWER);
                        }
                    } catch (JSONException | RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Statuses other than POSSIBLE are normalised here, so a repeated callback settles
                // on NOT_HAVE_BETTER_ANSWER.
                needUpdateMessage.setPossibleBetterAnswer(UIBetterAnswerStatus.NOT_HAVE_BETTER_ANSWER);
            }

            // The row update is posted to the adapter's safeHandler with what 2 and the row
            // position in arg1. It is reached from every branch that did not return early.
            Message msg = Message.obtain();
            msg.arg1 = position;
            msg.what = 2;
            adapter.safeHandler.sendMessage(msg);
        }

        @Override
        public void onStreamInterrupt() {
            IComponentProvider view = getValidView();
            if(view == null) {
                return;
            }
            try {
                // Forwarded to the adapter, which decides how the current stream is cut off.
                view.getChatListAdapter().interruptStream();
            } catch (Exception e) {
                android.support.v4.media.a_2.y(e,
                        new StringBuilder("ConversationPresenter | messageCallback | onStreamInterrupt | exception = "));
            }
        }

        @Override
        public void onSendMessage(String sendMsgContent, TextMessage sendMessage, List<SelectImageBean> imageList) {
            IConversationView view = getValidView();
            if(view == null) {
                return;
            }
            try {
                // Before the new question is added, the better-answer choice for the previous
                // message is submitted. betterAnswer itself skips a null message or one whose
                // finalAnswer is 1.
                betterAnswer(view.getChatListAdapter().getPreviousMessage());
                // Hides the empty-state UI before adding the bubble, so the first message of a new
                // conversation appears in the list.
                view.showEmptyUI(false, "发送消息");
                // A SEND bubble gets the typed text and the selected images; createMessage
                // substitutes an empty list when imageList is null.
                UITextMessage message = createMessage(ConversationPresenter.this, sendMessage, UIMessageTypeEnum.SEND, sendMsgContent, imageList);
                view.getChatListAdapter().addMessage(message);
            } catch (Exception e) {
                android.support.v4.media.a_2.y(e,
                        new StringBuilder("ConversationPresenter | messageCallback | onSendMessage | exception = "));
            }
        }

        @Override
        public void onCollectLocation(int homeOperation) {
            IComponentProvider view = getValidView();
            if(view == null) {
                return;
            }
            ChatListAdapter adapter = view.getChatListAdapter();
            if (adapter == null) {
                return;
            }
            // Acts only when homeOperation is exactly 1 and the list holds at least two messages,
            // so getPreviousMessage has a message to return.
            if (homeOperation == 1 && (adapter.messageList.size() - 2) >= 0) {
                adapter.getPreviousMessage().setCollectLocation(1);
            }
        }
    };

    @Override
    public long getLastMsgId() {
        return lastMsgId;
    }

    @Nullable
    public ConversationActivity getConversationActivity() {
        // Returns the screen only when the view object is itself a ConversationActivity. Callers
        // that need an Activity, such as regenerate and hot topics, stop when this is null.
        IConversationView view = getValidView();
        if (view instanceof ConversationActivity) {
            return (ConversationActivity) view;
        }
        return null;
    }

    /**
     * Static, but takes the presenter so it can update lastMsgId as a side effect. The IM message
     * is cast to TextMessage, so other subclasses throw.
     */
    public static UITextMessage createMessage(ConversationPresenter conversationPresenter, IMMessage message, UIMessageTypeEnum type, String msgContent, List<SelectImageBean> imageList) {
        UITextMessage uiMessage = new UITextMessage();
        // With a null IM message, no type, id or lastMsgId is set. A non-receive type still gets
        // its content and images below.
        if (message != null) {
            uiMessage.setOriginalMsg((TextMessage) message);
            uiMessage.setType(type);
            uiMessage.setMsgId(message.getMsgId());
            conversationPresenter.lastMsgId = message.getMsgId();
        }
        // A received text bubble starts WAITING with no content, ready for chunks. Every other
        // type gets the content and images immediately.
        if (type == UIMessageTypeEnum.RECEIVE_TEXT) {
            uiMessage.setState(UIStateEnum.WAITING);
        } else {
            uiMessage.setImages(imageList == null ? new ArrayList<>() : imageList);
            uiMessage.setContent(msgContent);
        }
        return uiMessage;
    }

    @Override
    public void betterAnswer(UITextMessage betterMessage) {
        // Needs a live view even though the request itself does not touch the view.
        if(getValidView() == null) {
            return;
        }

        // Skipped when finalAnswer is 1. Any other value, including 0, is sent as the answer
        // index.
        if(betterMessage == null || betterMessage.getFinalAnswer() == 1) {
            return;
        }
        StatisticsUtils.logClickWithParams(this, "b_smartassistant_u0f7cu92_mc",
                StatisticsUtils.buildCustomParams("choiceId", String.valueOf(betterMessage.getCriticLevel())));
        // The request falls back to uid 0 and sid "0" when the message has no original IM message.
        // It reads the conversation id (default empty string) and thinkingMode (default 0) from
        // storage, fixes parentId at 0 and turns search off.
        BetterAnswerReqBean betterAnswerReqBean = new BetterAnswerReqBean();
        betterAnswerReqBean.setUid(betterMessage.getOriginalMsg() == null ? 0L : betterMessage.getOriginalMsg().getToUid());
        betterAnswerReqBean.setSid(betterMessage.getOriginalMsg() == null ? "0" : betterMessage.getOriginalMsg().getSID());
        betterAnswerReqBean.setMsgId(betterMessage.getMsgId());
        betterAnswerReqBean.setAnswerIndex(betterMessage.getFinalAnswer());
        betterAnswerReqBean.setConversationId(CIPStorageUtil.getInstance().getString("conversationId", ""));
        betterAnswerReqBean.setMessageId(betterMessage.getMessageId());
        betterAnswerReqBean.setParentId(0);
        betterAnswerReqBean.setThinkingMode(CIPStorageUtil.getInstance().getInt("thinkingMode", 0));
        betterAnswerReqBean.setSearchEnabled(0);
        // Both subscription and observation run on the io scheduler, and the presenter keeps no
        // handle to the subscription.
        BusinessApiService.getInstance().apis.betterAnswer(betterAnswerReqBean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(androidx.constraintlayout.core.state.a_2.v, androidx.constraintlayout.core.state.a_2.w);
    }

    @Override
    public void feedback(UITextMessage message, int position, MsgFeedbackEnum feedbackType) {
        try {
            IConversationView view = getValidView();
            if(view == null) {
                return;
            }
            if (feedbackType == MsgFeedbackEnum.UNLIKE) {
                // 弹出自定义弹窗
                FeedbackBottomSheetDialog dialog = new FeedbackBottomSheetDialog(new FeedbackSubmitListener(this, view, message, position, feedbackType));
                // For UNLIKE, the dialog's listener is given the presenter, view, message,
                // position and type, and it takes over from here. Neither the list nor the server
                // is updated at this point.
                dialog.show(view.getSupportFragmentManager(), "FeedbackBottomSheetDialog");
            } else {
                // Other feedback types update the row first and then post with no reason or label.
                view.getChatListAdapter().updateFeedback(position, feedbackType);
                postFeedback(message, feedbackType, null,null);
            }
        } catch (Exception e) {
            android.support.v4.media.a_2.y(e,
                    new StringBuilder("ConversationPresenter | feedback | exception = "));
        }
    }

    public void postFeedback(UITextMessage message, MsgFeedbackEnum feedbackType, String feedbackContent, String feedbackLabel) {
        try {
            // Reads the conversation id with a null default, unlike betterAnswer, which defaults
            // to an empty string.
            String conversationId = CIPStorageUtil.getInstance().getString("conversationId", null);
            FeedbackModel feedbackModel = new FeedbackModel();
            feedbackModel.setUid(message.getOriginalMsg() == null ? 0L : message.getOriginalMsg().getToUid());
            feedbackModel.setMsgId(message.getMsgId());
            feedbackModel.setConversationId(conversationId);
            feedbackModel.setMessageId(message.getMessageId());
            // LIKE maps to 1 and UNLIKE to 2. Any other enum value sends 0.
            int typeValue = 0;
            switch (feedbackType) {
                case LIKE:
                    typeValue = 1;
                    break;
                case UNLIKE:
                    typeValue = 2;
                    break;
                default:
                    break;
            }
            feedbackModel.setFeedbackType(typeValue);
            feedbackModel.setReason(feedbackContent);
            feedbackModel.setLabel(feedbackLabel);
            // A null or empty model is sent as an empty string rather than null.
            feedbackModel.setModelVersion(TextUtils.isEmpty(message.getModel()) ? "" : message.getModel());
            // Fire-and-forget on io threads. Exceptions while building the request are caught by
            // the outer catch.
            BusinessApiService.getInstance().apis.feedback(feedbackModel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(androidx.constraintlayout.core.state.a_2.y, androidx.constraintlayout.core.state.a_2.z);
        } catch (Exception e) {
            android.support.v4.media.a_2.y(e,
                    new StringBuilder("ConversationPresenter | postFeedback | exception = "));
        }
    }

    @Override
    public boolean isHotTopicsDismissedForConversation(String conversationId) {
        // An empty or null id always reads as not dismissed. Storage failures also read as not
        // dismissed instead of propagating.
        if (TextUtils.isEmpty(conversationId)) {
            return false;
        }
        try {
            // Only a stored 1 counts as dismissed; a missing key defaults to 0.
            return CIPStorageUtil.getInstance().getInt(hotTopicsDismissedKey(conversationId), 0) == 1;
        } catch (Throwable ignored) {
            return false;
        }
    }

    @Override
    public void setHotTopicsDismissedForConversation(String conversationId, boolean dismissed) {
        // Writes nothing for an empty or null id. Any storage failure is ignored.
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }
        try {
            // Stored as 1 or 0 under the per-conversation key that the getter reads.
            CIPStorageUtil.getInstance().setInt(hotTopicsDismissedKey(conversationId), dismissed ? 1 : 0);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void init(IConversationView getterInterface) {
        // The callback is installed before the listeners are registered. viewRef is set only after
        // that, so an event arriving in between finds no view and is dropped.
        imManager.callback = messageCallback;
        // the listeners that release unregisters
        imManager.registerIMMsgListener();
        // The view is held weakly; getValidView is the only reader.
        viewRef = new WeakReference<>(getterInterface);

        // Only a view that is also a Context gets the network and signing setup, and it is then
        // cast to ConversationActivity.
        if (getterInterface instanceof Context) {
            Context context = (Context) getterInterface;
            if (context != null) {
                ConversationActivity conversationActivity = (ConversationActivity) context;
                // The network factory is initialised with the application context before the Mss
                // client is created.
                RetrofitCallFactorySingleton.e(conversationActivity.getApplication(), new INetFactoryImpl(), null);
                ConversationCallbacks signCallbacks = new ConversationCallbacks(this, 1);
                // The same callbacks object, created with 1, is shared by the signing
                // authorization and the sign provider. The client then switches to its default
                // endpoint.
                Mss mss = new Mss(context, new SignAuthorization(signCallbacks), new SignAuthProvider(signCallbacks));
                EnvUtils.getInstance();
                mss.useDefaultEndpoint();
            }
        }
    }

    @Override
    public void release() {
        // Reverses init: each listener IMManager registered is removed from its service. The
        // optional services and listeners are null-checked before use.
        IMManager manager = this.imManager;
        IMClient.L().t0(manager.messageListener);
        MsgAdditionService msgAdditionService = manager.msgAdditionService;
        // The short passed here matches the one used in the SessionId builds in setIMSession and
        // deleteConversation.
        if (msgAdditionService != null) {
            msgAdditionService.unregisterListener((short) 1176, manager.msgAdditionListener);
        }
        SessionPresentService sessionPresentService = manager.sessionPresentService;
        if (sessionPresentService != null) {
            SessionPresentService.Listener sessionPresentListener = manager.sessionPresentListener;
            if (sessionPresentListener != null) {
                sessionPresentService.unregisterListener((short) -1, sessionPresentListener);
            }
        }
        // The sync listener is removed through the client's listener service lookup, keyed by the
        // listener interface class.
        if (manager.syncMessageListener != null) {
            IMClient client = IMClient.L();
            IMClient.SyncMessageListener syncMessageListener = manager.syncMessageListener;
            ((ListenerService) client.t().a()).get(IMClient.SyncMessageListener.class).remove(syncMessageListener);
        }
        // Clears the callback and two listener fields so that messageCallback stops receiving
        // events. messageListener and msgAdditionListener are left as they are.
        manager.callback = null;
        manager.sessionPresentListener = null;
        manager.syncMessageListener = null;
    }

    @Nullable
    @Override
    public IConversationView getValidView() {
        // Null before init, after the screen is collected, or when the screen reports itself
        // invalid. Every callback and command uses this as its gate.
        if (viewRef == null) {
            return null;
        }
        IConversationView tempView = viewRef.get();
        if (tempView != null && tempView.isViewValid()) {
            return tempView;
        }
        return null;
    }

    /**
     * 重新生成
     */
    @Override
    public void regenerateChat(UITextMessage aiMessage, int thinkingMode, int verbosityLevel) {
        try {
            IComponentProvider iComponentProvider = getValidView();
            if (iComponentProvider == null) {
            return;
        }
            if (aiMessage == null) {
                return;
            }
            // The answer being regenerated is removed from the list before the request is built.
            // If the method then stops because no activity is found, the bubble is already gone.
            iComponentProvider.getChatListAdapter().removeLastMessage();

            // The conversation id is read with a null default. The current message id comes from
            // the AI message's own messageId field.
            String conversationId = CIPStorageUtil.getInstance().getString("conversationId", null);
            int messageId = aiMessage.getMessageId();
            // A fresh request id from IMManager is sent as answerSync.
            String answerSync = imManager.generateRequestId();

            RegenerateChatReqBean regenerateChatReqBean = new RegenerateChatReqBean();
            regenerateChatReqBean.setAnswerSync(answerSync);
            regenerateChatReqBean.setConversationId(conversationId);
            regenerateChatReqBean.setCurrentMessageId(messageId);
            regenerateChatReqBean.setSearchEnabled(0);
            regenerateChatReqBean.setReasonEnabled(0);
            regenerateChatReqBean.setThinkingMode(thinkingMode);
            regenerateChatReqBean.setHomeOperation(aiMessage.getHomeOperation());
            regenerateChatReqBean.setVerbosity(verbosityLevel);
            regenerateChatReqBean.setUid(aiMessage.getOriginalMsg() == null ? 0L : aiMessage.getOriginalMsg().getToUid());
            // Both uid and msgId fall back to 0 when the message has no original IM message.
            // Search and reasoning are always sent as disabled.
            regenerateChatReqBean.setMsgId(aiMessage.getOriginalMsg() == null ? 0L : aiMessage.getOriginalMsg().getMsgId());


        // An Activity is required for the location lookup below.
        ConversationActivity context = getConversationActivity();
        if (context == null) {
            return;
        }

        // The request leaves only after the current location lookup completes; it is passed into
        // that lookup rather than sent directly.
        LocationPermissionManager.getInstance().fetchCurrentLocationInfoJson(context, new androidx.camera.core.h(regenerateChatReqBean));
        } catch (Exception e) {
            android.support.v4.media.a_2.y(e,
                    new StringBuilder("ConversationPresenter | regenerateChat | exception = "));
        }
    }

    @Override
    public void hotTopics(String conversationId, long userId, @Nullable HotTopicsCallback callback) {
        // Needs both a valid view and the activity. Without them the callback is never invoked, so
        // callers get no failure signal.
        if (getValidView() == null) {
            return;
        }

        ConversationActivity context = getConversationActivity();
        if (context == null) {
            return;
        }

        // Only the conversation id and user id are set here; location is added through the lookup.
        HotTopicsReq hotTopicsReq = new HotTopicsReq();
        hotTopicsReq.conversationId = conversationId ;
        hotTopicsReq.userId = userId;
        // The request and the optional callback are handed, with 3, to ConversationResultCallback,
        // which receives the location lookup's result.
        LocationPermissionManager.getInstance().fetchCurrentLocationInfoJson(context, new ConversationResultCallback(hotTopicsReq, callback, 3));
    }

    @Override
    public void requestHotTopicsForMsg(@NonNull UITextMessage message, int position) {
        // Clearing happens before the view check, so old topics disappear even if no request is
        // made.
        message.setHotTopics(null);
        // Returns without resetting the requested flag when there is no view or adapter.
        IComponentProvider iComponentProvider = getValidView();
        if (iComponentProvider == null) {
            return;
        }
        ChatListAdapter adapter = iComponentProvider.getChatListAdapter();
        if (adapter == null) {
            return;
        }
        // The id defaults to an empty string here. The user id comes from the account centre, not
        // from the IM client.
        String conversationId = CIPStorageUtil.getInstance().getString("conversationId", "");
        long userId = UserCenter.getInstance(MainApplication.getAppContext()).getUserId();
        long msgId = message.getMsgId();
        hotTopics(conversationId, userId, new HotTopicsCallback() {
            @Override
            public void onFail(Throwable error) {
                // On failure the flag is cleared and the row at the original position is redrawn
                // on the UI thread.
                message.setHotTopicsRequested(false);
                UIHandlerUtils.INSTANCE.runOnUiThread(new ChatListUpdateRunnable(position, adapter));
            }

            @Override
            public void onSuccess(List<HotTopicsResp> data, int code) {
                // 仅当该位置仍是请求时的那条消息时才写入结果
                if (position >= 0 && position < adapter.messageList.size()) {
                    // Example: a message requested at position 4 has msgId 90. If the list shifted
                    // and position 4 now holds msgId 91, the result is dropped and only the
                    // original message's flag is cleared, with no redraw.
                    UITextMessage currentMessage = adapter.messageList.get(position);
                    // A match by position and msgId stores the topics, clears the flag and redraws
                    // that row on the UI thread.
                    if (currentMessage != null && currentMessage.getMsgId() == msgId) {
                        currentMessage.setHotTopics(data);
                        currentMessage.setHotTopicsRequested(false);
                        UIHandlerUtils.INSTANCE.runOnUiThread(new ChatListUpdateRunnable(adapter, position, 0));
                        return;
                    }
                    message.setHotTopicsRequested(false);
                    return;
                }
                // Reached when the saved position is out of range, for example because the list
                // shrank. The flag is cleared and nothing is redrawn.
                message.setHotTopicsRequested(false);
            }
        });
    }

    /**
     * 选择热点话题
     */
    @Override
    public void routeHomeOperationHotTopic(Context context, JSONObject info) {
        // Only the hot-topic action is handled; any other action string does nothing.
        if (info == null) return;
        IComponentProvider iComponentProvider = getValidView();
        if (iComponentProvider == null) {
            return;
        }
        String action = info.optString("action");
        if ("com.meituan.longcat.operate.hot.topic".equals(action)) {
            // The data field is a JSON string deserialised into HotTopicsResp. Its title becomes
            // the message text, and its id and deep-research flag travel as QueryInfo.
            HotTopicsResp data = GsonUtil.gson.fromJson(info.optString("data"), HotTopicsResp.class);
            String message = data.title;
            QueryInfo queryInfo = new QueryInfo(data.id, data.isDeepResearch);
            // Sent with true and the source tag "recommend", then the input panel is reset after
            // sending.
            imManager.sendMessage(context, message, null, true, "recommend", queryInfo, null);
            iComponentProvider.getInputPanelView().reset();
        }
    }

    @Override
    public void routeHomeOperationAction(Context context, JSONObject info) {
        if (info == null) return;
        try {
            IComponentProvider iComponentProvider = getValidView();
            if (iComponentProvider == null) {
                return;
            }
            // The data field is deserialised into OperationActionBean, and its extra object is
            // written back to JSON for each case below.
            OperationActionBean operationActionBean = GsonUtil.gson.fromJson(info.optString("data"), OperationActionBean.class);
            String action = operationActionBean.getAction();
            // Switching on a null action string throws; the outer catch handles it.
            switch (action) {
                // Sends the extra's "text" as a recommended message. The input panel is reset even
                // when no text was present.
                case "sendText": {
                    Object extraObj = operationActionBean.getExtra();
                    JSONObject extraJo = new JSONObject(GsonUtil.gson.toJson(extraObj));
                    if(extraJo.has("text")) {
                        String text = extraJo.optString("text");
                        // Unlike the hot-topic route, no QueryInfo is attached.
                        imManager.sendMessage(context, text, null, true, "recommend", null,
                                null);
                    }
                    // 发送后重置为初始面板
                    iComponentProvider.getInputPanelView().reset();
                    break;
                }
                case "prepareText": {
                    // The reset comes before preparePrompt so that the prefilled text is not
                    // wiped.
                    iComponentProvider.getInputPanelView().reset();
                    Object extraObj = operationActionBean.getExtra();
                    JSONObject extraJo = new JSONObject(GsonUtil.gson.toJson(extraObj));
                    if(extraJo.has("text")) {
                        String text = extraJo.optString("text");
                        // 将 text 设置为默认输入内容
                        iComponentProvider.getInputPanelView().preparePrompt(text);
                    }
                    break;
                }
                case "route": {
                    // The query parameter "param" is parsed with Boolean.parseBoolean, so only
                    // "true" in any case starts an audio call. For example, "...?param=true" gives
                    // audio; a missing or other value gives false.
                    iComponentProvider.getInputPanelView().reset();
                    Object extraObj = operationActionBean.getExtra();
                    JSONObject extraJo = new JSONObject(GsonUtil.gson.toJson(extraObj));
                    if(extraJo.has("url")) {
                        String url = extraJo.optString("url");
                        Uri uri = Uri.parse(url);
                        boolean isAudio = Boolean.parseBoolean(uri.getQueryParameter("param"));
                        ConversationActivity conversationActivity = getConversationActivity();
                        if (conversationActivity != null) {
                            // The call starts only when the screen is a ConversationActivity;
                            // otherwise the reset is the only effect.
                            CallActivity.startCall(conversationActivity, isAudio);
                        }
                    }
                    break;
                }
                case "aiCreate": {
                    // 打开 AI 创作子面板
                    iComponentProvider.getInputPanelView().showSubPanel(Role.AI_CREATOR, null);
                    // 解析 extra
                    Object extraObj = operationActionBean.getExtra();
                    // The sub-panel is shown first, then filled from the extra's "playing" entry,
                    // which is itself a JSON string parsed again below.
                    JSONObject extraJo = new JSONObject(GsonUtil.gson.toJson(extraObj));
                    if(extraJo.has("playing")) {
                        String playing = extraJo.optString("playing");
                        // A "playing" value that is not valid JSON throws JSONException, which the
                        // outer catch absorbs after the panel is already open.
                        JSONObject playingJo = new JSONObject(playing);
                        if(playingJo.has("prompt")) {
                            String prompt = playingJo.optString("prompt");
                            iComponentProvider.getInputPanelView().setAiCreatorPrompt(prompt);
                        }
                        if(playingJo.has("title")) {
                            iComponentProvider.getInputPanelView().setAiCreatorTitle(playingJo.optString("title"));
                        }
                        if(playingJo.has("id")) {
                            // The playing id is stored on the AICreateHelper singleton, not on the
                            // panel, so it outlives this screen's input state.
                            AICreateHelper.getInstance().playingId = playingJo.optString("id");
                        }
                    }
                    break;
                }
                // Recognised but deliberately a no-op here.
                case "newConversation":
                    break;
                case "applink": {
                    // A null extra ends the method. Errors in this case are swallowed without
                    // reaching the outer catch.
                    if (operationActionBean.getExtra() == null) {
                        return;
                    }
                    try {
                        String applinkJsonString = GsonUtil.gson.toJson(operationActionBean.getExtra());
                        JSONObject applinkJo = new JSONObject(applinkJsonString);
                        // optString gives an empty string when "androidLink" is absent, and that
                        // value is still passed to the router.
                        String applinkAndroidLink = applinkJo.optString("androidLink");
                        ConversationActivity conversationActivity = getConversationActivity();
                        if (conversationActivity != null) {
                            MeiTuanSchemaRouter.routeToMeiTuan(conversationActivity, applinkAndroidLink);
                        }
                    } catch (Throwable ignored) {
                    }
                    break;
                }
                // Unknown actions fall through silently.
                default:

                    break;
            }
        } catch (Exception e) {
            android.support.v4.media.a_2.y(e,
                    new StringBuilder("ConversationPresenter | routeHomeOperationAction | ERROR = "));
        }
    }



    @Override
    public void createNewConversation(@Nullable CreateConversationCallback callback) {
        try {
            // A logged-out user gets an immediate return, and the callback is not invoked.
            if (!LoginManager.instance.isLoggedIn()) {
                return;
            }
            IConversationView iComponentProvider = getValidView();
            if (iComponentProvider == null) {
            return;
        }

            // The create request is sent with a default CreateConversationParam and no fields set.
            CreateConversationParam createConversationParam = new CreateConversationParam();
            // 若正在流式输出中，则标记为被中断的消息
            if (iComponentProvider.getChatListAdapter() != null && iComponentProvider.getChatListAdapter().getPreviousMessage() != null) {
                // This check must run before the PRINT_DONE write below. Otherwise the state would
                // already be PRINT_DONE and a cut-off reply would never be flagged as interrupted.
                if (iComponentProvider.getChatListAdapter().getPreviousMessage().getState() == UIStateEnum.WAITING || iComponentProvider.getChatListAdapter().getPreviousMessage().getState() == UIStateEnum.PRINTING) {
                    iComponentProvider.getChatListAdapter().getPreviousMessage().setInterruptMsg(true);
                }
            }
            // Any existing last message is forced to PRINT_DONE, the input switches back to send,
            // and IMManager stops treating the stream as active.
            if (iComponentProvider.getChatListAdapter() != null && iComponentProvider.getChatListAdapter().getPreviousMessage() != null) {
                iComponentProvider.getChatListAdapter().getPreviousMessage().setState(UIStateEnum.PRINT_DONE);
                iComponentProvider.getInputPanelView().switchSendStop(false, "createNewConversation");
                imManager.setStreaming(false);
            }
            // The result is handled by MultiCallbackAdapter, built with the view, callback and 5;
            // errors go to ConversationResultCallback, built with 1.
            BusinessApiService.getInstance().apis.sessionCreate(createConversationParam)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new androidx.camera.core.processing.MultiCallbackAdapter(this, iComponentProvider, callback, 5), new ConversationResultCallback(this, callback, 1));
        } catch (Exception e) {
            // Only failures thrown while preparing or subscribing report false here; request
            // failures go through the error subscriber.
            if(callback != null) {
                callback.onCreateResult(false);
            }
            android.support.v4.media.a_2.y(e,
                    new StringBuilder("ConversationPresenter | createNewConversation | error = "));
        }
    }

    @Override
    public void setIMSession(String newSid) {
        try {
            LogUtil.logWithTag("ConversationPresenter", "setIMSession | conversationId = " + newSid);
            // The id is stored before the session context is built, so storage readers see the new
            // id even if the context step throws.
            CIPStorageUtil.getInstance().setString("conversationId", newSid);
            EnvUtils.getInstance();
            // The session id combines fixed numeric values with the new sid. deleteConversation
            // builds its id the same way.
            SessionId sessionId = SessionId.e(138851463630L, 0L, 10,
                    (short) 141, (short) 1176, newSid);
            SessionContext sessionContext = new SessionContext(sessionId, null);
            // Sets the global session context, from which conversationRouter reads the session id
            // right after this call.
            SessionCenter.sInstance.setSessionContext(sessionContext);
        } catch (Exception e) {
            android.support.v4.media.a_2.y(e,
                    new StringBuilder("ConversationPresenter | setIMSession | exception = "));
        }
    }

    @Override
    public void pullHistory(String oldConversationId) {
        // The current id is captured at call time and handed, with the old id and 6, to
        // MultiCallbackAdapter. A later setIMSession does not change what that handler compares.
        String currentConversationId = CIPStorageUtil.getInstance().getString("conversationId", null);
        SessionTitlesReqModel sessionTitlesReqModel = new SessionTitlesReqModel();
        sessionTitlesReqModel.setUid(IMClient.L().V());
        sessionTitlesReqModel.setEndTimestamp(System.currentTimeMillis());
        // Asks for the 20 most recent titles ending now. Only observeOn is set, so the request's
        // subscription thread is left to the service.
        sessionTitlesReqModel.setLimit(20);
        BusinessApiService.getInstance().apis.sessionTitles(sessionTitlesReqModel)
                .observeOn(Schedulers.io())
                .subscribe(new androidx.camera.core.processing.MultiCallbackAdapter(this, currentConversationId, oldConversationId, 6), androidx.constraintlayout.core.state.a_2.u);
    }

    @Override
    public void pullHistoryPageable(long pageableTimeMS, boolean isRefresh) {
        SessionTitlesReqModel sessionTitlesReqModel = new SessionTitlesReqModel();
        sessionTitlesReqModel.setUid(IMClient.L().V());
        // The timestamp acts as the page cursor: each page asks for 20 titles ending at it.
        sessionTitlesReqModel.setEndTimestamp(pageableTimeMS);
        sessionTitlesReqModel.setLimit(20);
        // PullHistoryAction receives the same cursor and refresh flag to merge the page. Errors go
        // to ConversationCallbacks, built with 0.
        BusinessApiService.getInstance().apis.sessionTitles(sessionTitlesReqModel)
                .observeOn(Schedulers.io())
                .subscribe(new PullHistoryAction(this, pageableTimeMS, isRefresh), new ConversationCallbacks(this, 0));
    }

    @Override
    public void pullIncrementalSessionTitle() {
        SessionTitlesReqModel sessionTitlesReqModel = new SessionTitlesReqModel();
        sessionTitlesReqModel.setUid(IMClient.L().V());
        sessionTitlesReqModel.setEndTimestamp(System.currentTimeMillis());
        // Fetches up to 100 titles ending now in one request, a larger window than the paged
        // calls. Results go to ConversationCallbacks, built with 3.
        sessionTitlesReqModel.setLimit(100);
        BusinessApiService.getInstance().apis.sessionTitles(sessionTitlesReqModel)
                .observeOn(Schedulers.io())
                .subscribe(new ConversationCallbacks(this, 3), androidx.constraintlayout.core.state.a_2.x);
    }

    @Override
    public void deleteConversation(SessionTitleModel chatItemBean) {

        EnvUtils.getInstance();
        // The session id is built from the item's sid with the same fixed values as setIMSession.
        SessionId sessionId = SessionId.e(138851463630L, 0L, 10, (short) 141, (short) 1176, chatItemBean.getSid());
        IMClient client = IMClient.L();

        final SessionTitleModel finalChatItemBean = chatItemBean;
        // Success is applied only while a view is still valid. Failure is only logged, so the
        // drawer keeps the item.
        Callback<Void> callback = new Callback<Void>() {
            @Override
            public void onSuccess(Void unused) {
                IComponentProvider iComponentProvider = getValidView();
                if (iComponentProvider != null) {
                    try {
                        DrawerChatListAdapter drawerChatListAdapter = iComponentProvider.getDrawerView().getDrawerChatListAdapter();
                        SessionTitleModel needRemoveChatItemBean = finalChatItemBean;
                        // Removal uses the list's equals-based lookup. The item must be the same
                        // object, or equal to one, still in the drawer.
                        if ((drawerChatListAdapter.sessions != null) && (drawerChatListAdapter.sessions.contains(needRemoveChatItemBean))) {
                            drawerChatListAdapter.sessions.remove(needRemoveChatItemBean);
                        }
                        // The drawer refresh and the toast are posted to the UI thread, because
                        // this callback is not assumed to run there.
                        UIHandlerUtils.INSTANCE.runOnUiThread(new NotifyDataSetChangedRunnable(drawerChatListAdapter, 0));
                        ConversationActivity conversationActivity = getConversationActivity();
                        if (conversationActivity != null) {
                            UIHandlerUtils.INSTANCE.runOnUiThread(new ConversationToastRunnable(conversationActivity, 0));
                        }
                        LogUtil.logWithTag("ConversationPresenter", "ConversationPresenter | 删除会话成功 | SID = " + finalChatItemBean.getSid());
                    } catch (Exception e) {
                        LogUtil.logWithTag("ConversationPresenter",
                                new StringBuilder("ConversationPresenter | 删除会话失败 | error =  ")
                                        .append(e).toString());
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                LogUtil.logWithTag("ConversationPresenter", "ConversationPresenter | 删除会话失败 | SID = " + finalChatItemBean.getSid());
            }
        };
        // When client.B(callback) returns true, the method stops before the delete is issued.
        if (client.B(callback)) {
            return;
        }
        // Otherwise the callback is wrapped through NotifyCenter and handed, with the session id,
        // to the session processor obtained from the client.
        Callback notifyCallback = NotifyCenter.c(callback, null, 1);
        SessionProcessor sessionOper = (SessionProcessor) client.w().a();
        sessionOper.o(sessionId, notifyCallback);
    }

    @Override
    public void notifyData(int position) {
        IComponentProvider iComponentProvider = getValidView();
        if(iComponentProvider == null) {
            return;
        }
        ChatListAdapter adapter = iComponentProvider.getChatListAdapter();
        if (adapter == null) {
            return;
        }
        // notifyItemChanged is called on the caller's thread. The follow-up adapter action, built
        // with 1, is posted to the UI thread.
        adapter.notifyItemChanged(position);
        UIHandlerUtils.INSTANCE.runOnUiThread(new AdapterActionRunnable(adapter, 1));
    }

    @Override
    public void renameConversation(SessionTitleModel conversation) {
        // The request carries the model's current title, so callers set the new title on the model
        // before calling.
        RenameConversationReqModel renameConversationReqModel = new RenameConversationReqModel();
        renameConversationReqModel.setUid(IMClient.L().V());
        renameConversationReqModel.setSid(conversation.getSid());
        renameConversationReqModel.setTitle(conversation.getTitle());
        // Success goes to ConversationResultCallback with the model and 2; errors go to
        // ConversationCallbacks with 2.
        BusinessApiService.getInstance().apis.sessionRename(renameConversationReqModel)
                .observeOn(Schedulers.io())
                .subscribe(new ConversationResultCallback(this, conversation, 2), new ConversationCallbacks(this, 2));
    }

    @Override
    public void conversationRouter(@Nullable String conversationId) {
        // Only null is rejected; an empty id still switches the session.
        if (null == conversationId) {
            return;
        }
        try {
            IComponentProvider iComponentProvider = getValidView();
            // The input panel and chat list are reset only when both the view and its input panel
            // exist. The session switch below runs either way.
            if (iComponentProvider != null && iComponentProvider.getInputPanelView()!= null ) {
                iComponentProvider.getInputPanelView().reset();
                iComponentProvider.getChatListAdapter().resetToFooter();
            }
            // Must run before the query, which reads the session id back from SessionCenter.
            setIMSession(conversationId);
            // Both id arguments are Long.MAX_VALUE, above any real message id, and the label marks
            // this as a load for a new sid.
            imManager.queryMessageByMsgId(SessionCenter.sInstance.getSessionId(), Long.MAX_VALUE, Long.MAX_VALUE, "新 sid");
        } catch (Exception e) {
            LogUtil.logMessage("ConversationPresenter",
                    new StringBuilder("ConversationActivity | onChatItemClick | exception = ")
                            .append(e).toString());
        }
    }

    /**
     * Called once a restored history holds messages. The app declares no notice source (no API
     * endpoint or IM type carries notices), so there is nothing to add to the list; only logged.
     */
    public void initNoticeMessages() {
        LogUtil.logWithTag("ConversationPresenter", "initNoticeMessages | conversationId = " + getCurrentConversationId());
    }

    @Override
    public String getCurrentConversationId() {
        // Read from storage on each call; null when no conversation has been set.
        return CIPStorageUtil.getInstance().getString("conversationId", null);
    }

    @Override
    public int getCurrentInputMode() {
        // Always 2, whatever state the input panel is in.
        return 2;
    }

    @Override
    public int getChatListSize() {
        // Returns 0 when the view, adapter or message list is missing, so callers need no null
        // checks.
        IComponentProvider iComponentProvider = getValidView();
        if (iComponentProvider == null) {
            return 0;
        }

        // The adapter is fetched three times; a null at either step yields 0.
        if (iComponentProvider.getChatListAdapter() == null || iComponentProvider.getChatListAdapter().messageList == null) {
            return 0;
        }
        return iComponentProvider.getChatListAdapter().messageList.size();
    }

    @Override
    public void shareMsg(int position, UIMessageTypeEnum messageTypeEnum) {
        // The fragment is built from the RecyclerView and position, plus an image list when one
        // applies.
        IComponentProvider iComponentProvider = getValidView();
        if(iComponentProvider == null) {
            return;
        }
        RecyclerView recyclerView = iComponentProvider.getChatList();
        ChatListAdapter adapter = iComponentProvider.getChatListAdapter();
        List<ImageInfo> imageInfoList = null;
        // Images are collected only for an image message at a valid position; text messages always
        // use the plain share.
        if (adapter != null && adapter.messageList != null && position >= 0 && position < adapter.messageList.size()) {
            UITextMessage curMessage = adapter.messageList.get(position);
            if (curMessage != null && curMessage.isImageMsg()) {
                imageInfoList = curMessage.getImageItems();
                // When an image message has no image items but its content is an http URL, that
                // URL becomes a one-item list.
                if ((imageInfoList == null || imageInfoList.isEmpty())
                        && !TextUtils.isEmpty(curMessage.getContent())
                        && ImageHelper.isHttpUrl(curMessage.getContent())) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.url = curMessage.getContent();
                    imageInfoList = new ArrayList<>();
                    imageInfoList.add(imageInfo);
                }
            }
        }
        ShareFragment shareFragment;
        // None or one image uses the position-only constructor, so a one-item fallback list is not
        // passed on. Two or more images use the constructor that takes the list.
        if (null == imageInfoList || imageInfoList.size() <= 1) {
            shareFragment = new ShareFragment(recyclerView, position, messageTypeEnum);
        } else {
            shareFragment = new ShareFragment(recyclerView, position, imageInfoList, messageTypeEnum);
        }
        shareFragment.show(iComponentProvider.getSupportFragmentManager(), "ShareFragment");
    }

    @Override
    public void userSetting(UserSettingCallback callback) {
        // Returns without calling the callback when no valid view exists.
        if (getValidView() == null) {
            return;
        }

        // The result is delivered on the main thread. UserSettingResultAction is built with 0 for
        // success and 1 for errors.
        BusinessApiService.getInstance().apis.userSetting()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserSettingResultAction(callback, 0) ,new UserSettingResultAction(callback, 1));
    }

    @Override
    public void settingUpdate(boolean isDrHotQuestionOpen, UserSettingCallback callback) {
        // Like userSetting, this does nothing, and never calls back, without a valid view.
        if (getValidView() == null) {
            return;
        }

        // Only hotTopicsEnabled is set; other SettingConfigBean fields are sent at their defaults.
        SettingConfigBean settingConfigBeanReq = new SettingConfigBean();
        settingConfigBeanReq.hotTopicsEnabled = isDrHotQuestionOpen;
        // Success goes to ConversationResultCallback with the callback, the request and 4, so it
        // can report what was sent. Errors go to UserSettingResultAction with 2.
        BusinessApiService.getInstance().apis.settingUpdate(settingConfigBeanReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConversationResultCallback(callback, settingConfigBeanReq, 4) ,new UserSettingResultAction(callback, 2));
    }

    /**
     * Used by userSetting and settingUpdate, whose results are observed on the main thread.
     */
    public interface UserSettingCallback {
        void onError(Throwable error);

        void onsetting(SettingConfigBean data);
    }

    /**
     * Callers get either the topic list with its response code or the error.
     * requestHotTopicsForMsg uses it to update one list row.
     */
    public interface HotTopicsCallback {
        void onFail(Throwable error);

        void onSuccess(List<HotTopicsResp> data, int code);
    }
}
