/*
 * Backs the chat RecyclerView with messageList, which the constructor, addMessage and
 * resetToFooter keep with a footer entry last, so the newest real message sits at size() - 2.
 * Streaming chunks enter updateMessageContent, go to the first matching ChunkEventProcessor and
 * may start the TypewriterController; updateLastMessageState then passes the message to the first
 * matching MessageFinalizer. Every row notification is a what code sent to safeHandler, which runs
 * on the main looper and forwards to UiUpdateDispatcher. History is merged by id, sorted on a
 * computation thread with RxJava and swapped in by replaceMessages, while isUpdating blocks
 * overlapping loads.
 */
package com.meituan.longcat.android.conversation;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.meituan.longcat.android.MainApplication;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.conversation.callback.OnItemEventListener;
import com.meituan.longcat.android.conversation.controller.CompletionChecker;
import com.meituan.longcat.android.conversation.controller.DeepThinkExpandController;
import com.meituan.longcat.android.conversation.controller.ImageMessageFinalizer;
import com.meituan.longcat.android.conversation.controller.ImageSeriesMessageFinalizer;
import com.meituan.longcat.android.conversation.controller.MessageFinalizer;
import com.meituan.longcat.android.conversation.controller.ScrollController;
import com.meituan.longcat.android.conversation.controller.TPOTReporter;
import com.meituan.longcat.android.conversation.controller.TextMessageFinalizer;
import com.meituan.longcat.android.conversation.controller.TypewriterController;
import com.meituan.longcat.android.conversation.pojo.IMChunkBean;
import com.meituan.longcat.android.conversation.pojo.IMEventUsage;
import com.meituan.longcat.android.conversation.pojo.MsgFeedbackEnum;
import com.meituan.longcat.android.conversation.pojo.UIBetterAnswerStatus;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UIStateEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.conversation.processor.ChunkEventProcessor;
import com.meituan.longcat.android.conversation.processor.ContentEventProcessor;
import com.meituan.longcat.android.conversation.processor.DeepResearchEventProcessor;
import com.meituan.longcat.android.conversation.processor.ErrorEventProcessor;
import com.meituan.longcat.android.conversation.processor.ImageEventProcessor;
import com.meituan.longcat.android.conversation.processor.ImageSeriesEventProcessor;
import com.meituan.longcat.android.conversation.processor.ReasonEventProcessor;
import com.meituan.longcat.android.conversation.processor.SearchEventProcessor;
import com.meituan.longcat.android.conversation.processor.ThinkEventProcessor;
import com.meituan.longcat.android.conversation.registry.MessageTypeRegistry;
import com.meituan.longcat.android.conversation.rule.MessageTypeTransitionRuleManager;
import com.meituan.longcat.android.conversation.strategy.DefaultTypewriterStartStrategy;
import com.meituan.longcat.android.conversation.viewholder.DeepResearchProcessViewHolder;
import com.meituan.longcat.android.conversation.viewholder.FooterMessageViewHolder;
import com.meituan.longcat.android.conversation.viewholder.ReceiveMessageViewHolder;
import com.meituan.longcat.android.conversation.viewholder.SendMessageViewHolder;
import com.meituan.longcat.android.utils.CIPStorageUtil;
import com.meituan.longcat.android.utils.CommonUtil;
import com.meituan.longcat.android.utils.GsonUtil;
import com.meituan.longcat.android.utils.LogUtil;
import com.meituan.longcat.android.utils.VibratorUtil;
import com.sankuai.xm.base.util.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * What codes for safeHandler, switched on in UiUpdateDispatcher.dispatchMessage; REFRESH and
     * NOTIFY_DATA_SET_CHANGED both end in a full notifyDataSetChanged.
     */
    private static final int HANDLER_MSG_WHAT_UPDATE_CHATLIST = 1;
    private static final int HANDLER_MSG_WHAT_UPDATE_ITEM = 2;
    private static final int HANDLER_MSG_WHAT_REFRESH = 3;
    private static final int HANDLER_MSG_WHAT_NOTIFY_DATA_SET_CHANGED = 4;
    private static final int HANDLER_MSG_WHAT_PRINT_DOWN = 5;
    private static final int HANDLER_MSG_WHAT_REFRESH_DEEP_RESEARCH_STATE = 6;

    public final Context context;
    /**
     * Shared with ScrollController and read by the typewriter callback; the constructor seeds it
     * with a footer entry so later inserts can go at size() - 1.
     */
    public final ArrayList<UITextMessage> messageList = new ArrayList<>();
    public final UiUpdateDispatcher uiUpdateDispatcher;

    // 所有UI更新通过主线程Handler分发给UiUpdateDispatcher处理
    public final SafeHandler safeHandler = new SafeHandler(this);

    /**
     * Tried in list order by updateMessageContent, and only the first processor whose canHandle
     * accepts a chunk processes it, so the order sets priority.
     */
    public List<ChunkEventProcessor> chunkProcessors;

    /**
     * Reveals PRINTING messages step by step; it posts through safeHandler and reports back
     * through the callback built in the constructor.
     */
    public final TypewriterController typewriterController;

    /**
     * Guards addHistory against overlapping merges. It is cleared by replaceMessages and the
     * error paths.
     */
    public final AtomicBoolean isUpdating = new AtomicBoolean(false);

    /**
     * Consulted only when an image message turns into text in updateLastMessageState, to decide
     * whether the row animates instead of taking the normal refresh.
     */
    public final MessageTypeTransitionRuleManager transitionRuleManager;
    /**
     * Tried in order by updateLastMessageState; the first finalizer whose canHandle accepts the
     * message finalizes it and the rest are skipped.
     */
    public final List<MessageFinalizer> finalizers;
    public final LinearLayoutManager layoutManager;
    /**
     * Built over the same messageList; addMessage resets it and turns autoScroll back on unless
     * scrolling is paused.
     */
    public final ScrollController scrollController;
    /**
     * Its time fields use -1 for unset: markTpotStart fills the start times,
     * updateLastMessageState stamps streamDoneTime, and the typewriter completion callback reports
     * and then resets them.
     */
    public final TPOTReporter tpotReporter;

    /**
     * The running history sort; volatile because sortHistoryAsync replaces it and unsubscribes the
     * previous one before starting another.
     */
    public volatile Subscription subscription;
    public final OnItemEventListener itemEventListener;

    /**
     * Held weakly so the adapter does not keep a finished activity alive; callers check get() for
     * null before calling into it.
     */
    public final WeakReference<ConversationActivity> activityRef;
    // 统计完成共多少条消息
    public ConversationActivity.HistoryCountCallback historyCountCallback;

    /**
     * Asked by updateMessageContent whether a PRINTING message should start the typewriter for the
     * current chunk.
     */
    public final DefaultTypewriterStartStrategy typewriterStartStrategy;
    public MessageTypeRegistry messageTypeRegistry;

    /**
     * Builds collaborators in dependency order: the footer first, so ScrollController starts over
     * a non-empty list; uiUpdateDispatcher, which SafeHandler.handleMessage reads, before the
     * typewriter that posts to safeHandler; the typewriter before the text finalizer that takes
     * it. The registry maps each message type to a view type, factory and binder. FOOTER is not
     * registered, and onCreateViewHolder inflates the footer for any view type without a matching
     * entry.
     */
    @SuppressLint("NotifyDataSetChanged")
    public ChatListAdapter(
            Context context,
            LinearLayoutManager layoutManager,
            ConversationActivity activity, // 👈 注入当前Activity
            OnItemEventListener itemEventListener
    ) {
        this.context = context;
        this.layoutManager = layoutManager;
        this.itemEventListener = itemEventListener;


        // Footer seed: every later insert goes before it, and getPreviousMessage treats the item
        // at size() - 2 as the newest message.
        UITextMessage uiTextMessage = new UITextMessage();
        uiTextMessage.setType(UIMessageTypeEnum.FOOTER);
        messageList.add(uiTextMessage);

        // 初始化Activity弱引用
        this.activityRef = new WeakReference<>(activity);


        // 初始化自动滚动控制器
        this.scrollController = new ScrollController(layoutManager, messageList);

        this.uiUpdateDispatcher = new UiUpdateDispatcher(this);

        CompletionChecker completionChecker = new CompletionChecker();
        this.tpotReporter = new TPOTReporter(context);

        // The typewriter sees the list and signals row changes only through this callback, and
        // everything it triggers in the UI goes through safeHandler.
        this.typewriterController = new TypewriterController(safeHandler, completionChecker, new TypewriterController.TypewriterCallback() {
            @Override
            public List<UITextMessage> getMessageList() {
                return messageList;
            }

            @Override
            public void onPrintIndexUpdated(UITextMessage message) {
                Message msg = Message.obtain();
                msg.what = HANDLER_MSG_WHAT_UPDATE_ITEM;
                // indexOf finds the row of the message being typed at the moment of the update,
                // and gives -1 once that message has left the list.
                msg.arg1 = messageList.indexOf(message);
                safeHandler.sendMessage(msg);
            }

            @Override
            public void onTypewriterCompleted(UITextMessage message) {
                // PRINT_DOWN is sent before any TPOT checks, so the stop icon, vibration and
                // follow-up tasks run even when reporting is skipped below.
                safeHandler.sendEmptyMessage(HANDLER_MSG_WHAT_PRINT_DOWN);

                // 创建TPOT上报回调
                ChatListCallbacks typewriterCallback = new ChatListCallbacks(ChatListAdapter.this, 8);

                // 📊 上报TPOT指标
                TPOTReporter reporter = tpotReporter;
                // No report for a missing, illegal or interrupted message, missing usage, or a
                // printer start that markTpotStart never set; the reset still clears the timers
                // for the next reply.
                if (message == null || !message.isLegalMsg() || message.isInterruptMsg() || message.getUsage() == null
                        || reporter.printerStartTime == -1L) {
                    reporter.reset();
                    return;
                }
                try {
                    int outputTokens = message.getUsage().getOutputTokens();
                    // A zero or negative token count leaves nothing to measure per token, so the
                    // timers are reset and nothing is sent.
                    if (outputTokens <= 0) {
                        LogUtil.logWithTag("TPOTReporter", "TPOT 上报失败: tokenCount = 0");
                        reporter.reset();
                        return;
                    }
                    // 按输出token数量分段
                    String tokenRange;
                    // Upper bounds are inclusive: 200 tokens falls in 0-200, 201 in 200-500, 1000
                    // in 500-1000 and 1001 in 1000+.
                    if (outputTokens <= 200) {
                        tokenRange = "0-200";
                    } else if (outputTokens <= 500) {
                        tokenRange = "200-500";
                    } else if (outputTokens <= 1000) {
                        tokenRange = "500-1000";
                    } else {
                        tokenRange = "1000+";
                    }
                    // Stays other if the callback throws, so a failed type lookup does not cancel
                    // the report.
                    String msgType = "other";
                    try {
                        msgType = typewriterCallback.getLastMsgType();
                    } catch (Exception e) {
                        LogUtil.logWithTag("TPOTReporter", "获取消息类型失败，使用默认值: " + e.getMessage());
                    }
                    String networkType = CommonUtil.getNetworkType(reporter.context);
                    if (networkType == null) {
                        networkType = "unknown";
                    }
                    reporter.reportPrinterTPOT(outputTokens, tokenRange, msgType, networkType);
                    // The stream report also needs streamDoneTime, which only
                    // updateLastMessageState sets; without it only the printer report goes out.
                    if (reporter.streamStartTime != -1L && reporter.streamDoneTime != -1L) {
                        reporter.reportStreamTPOT(outputTokens, tokenRange, msgType, networkType);
                    }
                } catch (ArithmeticException e) {
                    LogUtil.logError("TPOT 上报失败: 除零异常 - " + e.getMessage());
                } catch (Exception e) {
                    LogUtil.logError("TPOT 上报失败: " + e.getMessage());
                } finally {
                    // The reset runs after a report and after a failure alike, so a later reply
                    // never measures from these start times.
                    reporter.reset();
                }
            }

            @Override
            public void onTypewriterStopped(UITextMessage message) {
                if (message != null) {
                    // Marking PRINT_DONE lets the PRINT_DOWN handling pass its state check and
                    // schedule the row update and location follow-up.
                    message.setState(UIStateEnum.PRINT_DONE);
                }
                safeHandler.sendEmptyMessage(HANDLER_MSG_WHAT_PRINT_DOWN);
            }

            @Override
            public UITextMessage getLastMessage() {
                // The last message is the one just before the footer.
                return getPreviousMessage();
            }
        });

        // Order counts, since updateLastMessageState stops at the first finalizer that accepts a
        // message.
        this.finalizers = Arrays.asList(
                new ImageMessageFinalizer(safeHandler),
                new ImageSeriesMessageFinalizer(safeHandler),
                new TextMessageFinalizer(this.typewriterController, safeHandler)
        );

        ChatListCallbacks searchCallback = new ChatListCallbacks(this, 2);
        ChatListCallbacks searchPrintCallback = new ChatListCallbacks(this, 3);
        ChatListCallbacks thinkPrintCallback = new ChatListCallbacks(this, 4);
        // 初始化所有 Processor
        // 图片事件处理器
        ChatListCallbacks imageCallback = new ChatListCallbacks(this, 5);
        // 图片系列事件处理器
        ChatListCallbacks imageSeriesCallback = new ChatListCallbacks(this, 6);

        ChatListCallbacks contentCallback = new ChatListCallbacks(this, 7);

        // Chain order is Reason, Think, Search, Content, Error, Image, ImageSeries, DeepResearch.
        // thinkPrintCallback is shared by the first three processors and imageCallback by the last
        // three.
        this.chunkProcessors = Arrays.asList(
                new ReasonEventProcessor(thinkPrintCallback),
                new ThinkEventProcessor(searchCallback, searchPrintCallback, thinkPrintCallback),
                new SearchEventProcessor(GsonUtil.gson, searchPrintCallback, thinkPrintCallback),
                new ContentEventProcessor(contentCallback),
                new ErrorEventProcessor(),
                new ImageEventProcessor(imageCallback),
                new ImageSeriesEventProcessor(imageCallback, imageSeriesCallback),
                new DeepResearchEventProcessor(imageCallback)
                // 后续只需在这里添加新的Processor即可
        );
        // 初始化Adapter回调

        ChatListCallbacks messageTypeRegistryCallback = new ChatListCallbacks(this, 1);
        // 初始化消息类型注册表Step 0: 创建注册表实例
        messageTypeRegistry = new MessageTypeRegistry(context);

        // Step 1: 注册发送消息
        messageTypeRegistry.register(UIMessageTypeEnum.SEND, 1, new SendAndDeepResearchViewHolderFactory(this, 0), new MessageViewHolderBinder(this, 2));

        // Step 2: 注册接收文本消息
        messageTypeRegistry.register(UIMessageTypeEnum.RECEIVE_TEXT, 2, new ReceiveViewHolderFactory(this, messageTypeRegistryCallback, 1), new MessageViewHolderBinder(this, 3));

        // Step 3: 注册接收深度研究-规划/执行消息
        messageTypeRegistry.register(UIMessageTypeEnum.RECEIVE_DEEP_RESEARCH_PROCESS, 7, new ReceiveViewHolderFactory(this, messageTypeRegistryCallback, 2), new MessageViewHolderBinder(this, 4));

        // Step 4: 注册深度研究-报告消息
        messageTypeRegistry.register(UIMessageTypeEnum.RECEIVE_DEEP_RESEARCH, 5, new SendAndDeepResearchViewHolderFactory(this, 1), new MessageViewHolderBinder(this, 5));

        // Step 5: 注册接收图片消息
        messageTypeRegistry.register(UIMessageTypeEnum.RECEIVE_IMAGE, 3, new ReceiveViewHolderFactory(this, messageTypeRegistryCallback, 3), new MessageViewHolderBinder(this, 0));

        // Step 6: 注册接收图片系列（多图）消息
        messageTypeRegistry.register(UIMessageTypeEnum.RECEIVE_IMAGE_SERIES, 4, new ReceiveViewHolderFactory(this, messageTypeRegistryCallback, 0), new MessageViewHolderBinder(this, 1));


        this.typewriterStartStrategy = new DefaultTypewriterStartStrategy();

        this.transitionRuleManager = new MessageTypeTransitionRuleManager();
    }


    /**
     * Out-of-range positions and null entries get the footer's view type instead of throwing; any
     * other message gets the view type registered for its UIMessageTypeEnum.
     */
    @Override
    public final int getItemViewType(int position) {
        // 1. 边界检查：避免越界异常
        if (position < 0 || position >= getItemCount()) {
            LogUtil.logWithTag("ChatListAdapter", "getItemViewType: 无效位置 position=" + position);
            return messageTypeRegistry.getViewType(UIMessageTypeEnum.FOOTER);
        }

        UITextMessage message = messageList.get(position);
        if (message == null) {
            return messageTypeRegistry.getViewType(UIMessageTypeEnum.FOOTER);
        }

        // 2. 统一由注册表映射类型
        return messageTypeRegistry.getViewType(message.getType());
    }

    /**
     * Bound to the main looper, so every dispatched notify runs on the UI thread whoever sends it;
     * the adapter is held weakly so queued messages do not keep it alive.
     */
    public static class SafeHandler extends Handler {
        public final WeakReference<ChatListAdapter> adapterRef;

        public SafeHandler(ChatListAdapter adapter) {
            super(Looper.getMainLooper());
            this.adapterRef = new WeakReference<>(adapter);
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public final void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            ChatListAdapter adapter = adapterRef.get();
            // Once the adapter is collected, the message is dropped.
            if (adapter == null) return;

            // Dispatch errors are logged and swallowed so one failing notify cannot break the
            // message loop.
            try {
                adapter.uiUpdateDispatcher.dispatchMessage(msg);
            } catch (Exception e) {
                LogUtil.logError("handleMessage error: " + e.getMessage());
            }
        }
    }

    /**
     * Turns what codes into RecyclerView notifications; it is reached through SafeHandler, so it
     * runs on the main thread.
     */
    public static class UiUpdateDispatcher {

        public final ChatListAdapter adapter;

        public UiUpdateDispatcher(ChatListAdapter adapter) {
            this.adapter = adapter;
        }

        @SuppressLint("NotifyDataSetChanged")
        public final void dispatchMessage(@NonNull Message msg) {
            switch (msg.what) {
                case HANDLER_MSG_WHAT_UPDATE_CHATLIST: { //列表插入新消息
                    // A new message sits just before the footer: with [A, B, new, footer] the size
                    // is 4, so row 2 is inserted and row 1, the former last message, is rebound.
                    int lastIndex = adapter.messageList.size() - 2;
                    if (lastIndex >= 0) {
                        adapter.notifyItemInserted(lastIndex);
                        if (--lastIndex >= 0) {
                            adapter.notifyItemChanged(lastIndex);
                        }
                    }
                    adapter.scrollController.scrollToLastItem(ScrollController.ScrollType.IMMEDIATE);
                    break;
                }
                case HANDLER_MSG_WHAT_UPDATE_ITEM: { //更新列表指定position
                    int position = msg.arg1;
                    // Needs at least one message plus the footer; then the given row is rebound
                    // and a follow-up for the last message row is posted.
                    int lastIndex = adapter.messageList.size() - 2;
                    if (lastIndex >= 0) {
                        adapter.notifyItemChanged(position);
                        adapter.safeHandler.post(new ChatListUpdateRunnable(adapter, lastIndex, 5));
                    }
                    break;
                }
                case HANDLER_MSG_WHAT_REFRESH:
                case HANDLER_MSG_WHAT_NOTIFY_DATA_SET_CHANGED:
                    adapter.notifyDataSetChanged();
                    break;
                case HANDLER_MSG_WHAT_PRINT_DOWN: { //更新打印最后一个字显示
                    // Turns the stop control back off once printing ends.
                    if (adapter.activityRef.get() != null) {
                        adapter.activityRef.get().switchStopIcon(false, "handlePrintDownMessage");
                    }
                    LogUtil.logWithTag("ChatListAdapter", "HANDLER_MSG_WHAT_PRINT_DOWN");
                    Context appContext = MainApplication.getAppContext();
                    VibratorUtil.vibratePattern(appContext);
                    int lastIndex = adapter.messageList.size() - 2;
                    if (lastIndex >= 0) {
                        UITextMessage lastMessage = adapter.getPreviousMessage();
                        if (lastMessage != null) {
                            UIStateEnum state = lastMessage.getState();
                            // Follow-ups run only when the newest message reached PRINT_DONE or
                            // STREAM_DOWN; break leaves the switch and skips both.
                            if (state != UIStateEnum.PRINT_DONE && state != UIStateEnum.STREAM_DOWN) {
                                break;
                            }
                            // The row update comes after 150 ms and the location permission check
                            // in ChatListAdapter$3 after 1000 ms, both on the main thread.
                            adapter.safeHandler.postDelayed(new ChatListUpdateRunnable(adapter, lastIndex, 3), 150L);
                            adapter.safeHandler.postDelayed(new ChatListAdapter$3(adapter, lastMessage, lastIndex), 1000L);
                        }
                    }
                    break;
                }
                case HANDLER_MSG_WHAT_REFRESH_DEEP_RESEARCH_STATE:
                    // arg1 is the row found by markDeepResearchFinished.
                    adapter.notifyItemChanged(msg.arg1);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Static but locks the adapter, the same monitor as its synchronized methods, so the swap
     * cannot interleave with addMessage, addHistory or resetToFooter.
     */
    @SuppressLint("NotifyDataSetChanged")
    public static void replaceMessages(ChatListAdapter adapter, boolean isNotify, List<UITextMessage> sortedList) {
        synchronized (adapter) {
            try {
                adapter.messageList.clear();
                adapter.messageList.addAll(sortedList);

                int count;
                // A list holding only the footer, or nothing, counts as 0; otherwise the count is
                // the full size with the footer included, so three messages plus the footer report
                // 4.
                if (adapter.messageList.size() == 1 && adapter.messageList.get(0).getType() == UIMessageTypeEnum.FOOTER || adapter.messageList.isEmpty()) {
                    count = 0;
                } else {
                    count = adapter.messageList.size();
                }

                ConversationActivity.HistoryCountCallback countCallback = adapter.historyCountCallback;
                if (countCallback != null) {
                    countCallback.callback(count);
                }

                // Any number of messages may have been prepended, so the whole list is refreshed
                // whatever isNotify says.
                adapter.safeHandler.sendEmptyMessage(HANDLER_MSG_WHAT_NOTIFY_DATA_SET_CHANGED);

                LogUtil.logWithTag("ChatListAdapter", "addHistory | 成功更新 " + count + " 条消息");
            } finally {
                // Clears the guard even when the count callback throws, so later addHistory calls
                // are not locked out.
                adapter.isUpdating.set(false);
            }
        }
    }

    /**
     * Only one history load runs at a time: the compare-and-set fails while a previous merge is
     * still sorting, and the request is dropped, not queued. The guard stays set until
     * replaceMessages or an error path clears it.
     */
    public final synchronized void addHistory(List<UITextMessage> messageList, boolean isNotify) {

        try {
            // 正在更新中则跳过
            if (!isUpdating.compareAndSet(false, true)) {
                LogUtil.logWithTag("ChatListAdapter", "addHistory | 正在更新中，跳过本次请求");
                return;
            }
            // Merging runs on the caller's thread; only the sort moves to a worker thread.
            List<UITextMessage> uniqueList = mergeHistory(messageList);
            sortHistoryAsync(uniqueList, isNotify);
        } catch (Exception e) {
            // 出现异常时先解锁
            isUpdating.set(false);
            LogUtil.logError("addHistory | exception = " + e.getMessage());
        }
    }

    public final synchronized void addMessage(UITextMessage uiTextMessage) {
        try {
            // Timers and any running typewriter left from the previous reply are cleared before
            // the new message goes in.
            tpotReporter.reset();
            typewriterController.stop();

            // An empty list has no footer to insert before, so nothing is added.
            if (!CollectionUtils.isEmpty(messageList)) {
                scrollController.reset();

                messageList.add(messageList.size() - 1, uiTextMessage); // 添加到次末位置
                // Scrolling follows the new message unless paused; the reset above comes first so
                // the message starts from a fresh scroll state.
                if (!scrollController.paused) {
                    scrollController.autoScroll = true;
                }
                safeHandler.sendEmptyMessage(HANDLER_MSG_WHAT_UPDATE_CHATLIST);
            }
        } catch (Exception e) {
            LogUtil.logError("addMsgToList | exception = " + e.getMessage());
        }
    }

    /**
     * Returns false only when the reset throws; on success the list holds one new footer and a
     * full refresh is queued.
     */
    public final synchronized boolean resetToFooter() {
        try {
            messageList.clear();
            UITextMessage uiTextMessage = new UITextMessage();
            uiTextMessage.setType(UIMessageTypeEnum.FOOTER);
            messageList.add(uiTextMessage);
            safeHandler.sendEmptyMessage(HANDLER_MSG_WHAT_REFRESH);
            return true;
        } catch (Exception e) {
            LogUtil.logError("updateLastMsgState | exception = " + e.getMessage());
        }
        return false;
    }

    /**
     * With a footer last, this is the newest real message: for size 3 it returns index 1. Fewer
     * than two items gives null.
     */
    public final synchronized UITextMessage getPreviousMessage() {
        if (!CollectionUtils.isEmpty(messageList) && messageList.size() >= 2) {
            return messageList.get(messageList.size() - 2);
        }
        return null;
    }



    /**
     * Walks backward so the newest SEND message is found first; null entries and other types are
     * passed over.
     */
    public final UITextMessage findLastSendMessage() {
        if (CollectionUtils.isEmpty(messageList)) {
            return null;
        }
        for (int i = messageList.size() - 1; i >= 0; i--) {
            UITextMessage uiTextMessage = messageList.get(i);
            if (uiTextMessage != null && uiTextMessage.getType() == UIMessageTypeEnum.SEND) {
                return uiTextMessage;
            }
        }
        return null;
    }

    /**
     * Linear scan returning the first entry with this id and its row, or null when none matches;
     * entries are assumed non-null.
     */
    public final synchronized Pair<Integer, UITextMessage> findMessageById(long msgId) {
        for (int index = 0; index < messageList.size(); index++) {
            if (messageList.get(index).getMsgId() == msgId) {
                return new Pair<>(index, messageList.get(index));
            }
        }
        return null;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MessageTypeRegistry registry = this.messageTypeRegistry;
        ConcurrentHashMap holderCache = ViewHolderPoolMonitor.holderPools;
        // 根据viewType反查注册的消息类型
        Iterator iterator = registry.viewTypes.entrySet().iterator();
        UIMessageTypeEnum type;
        // Reverse lookup: scans the registry's type-to-view-type map for the entry whose value
        // equals viewType.
        while (true) {
            if (!iterator.hasNext()) {
                type = null;
                break;
            }
            Map.Entry entry = (Map.Entry) iterator.next();
            if (((Integer) entry.getValue()).intValue() == viewType) {
                type = (UIMessageTypeEnum) entry.getKey();
                break;
            }
        }
        RecyclerView.ViewHolder holder;
        // A view type with no registered type, or a type with no factory, still gets a footer
        // holder, so creation does not fail for an unknown type.
        if (type == null) {
            View view = LayoutInflater.from(registry.context).inflate(R.layout.view_chat_item_footer, parent, false);
            holder = new FooterMessageViewHolder(view);
        } else {
            MessageTypeRegistry.ViewHolderFactory factory = (MessageTypeRegistry.ViewHolderFactory) registry.factories.get(type);
            if (factory != null) {
                holder = factory.create(parent);
            } else {
                // 未注册工厂时兜底为页脚
                View view = LayoutInflater.from(registry.context).inflate(R.layout.view_chat_item_footer, parent, false);
                holder = new FooterMessageViewHolder(view);
            }
        }
        return holder;
    }

    @Override
    public final int getItemCount() {
        return messageList == null ? 0 : messageList.size();
    }

    @Override
    public final void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        // 回收时释放各类ViewHolder持有的动画与回调
        try {
            if (holder instanceof DeepResearchProcessViewHolder) {
                DeepResearchProcessViewHolder processHolder = (DeepResearchProcessViewHolder) holder;
                try {
                    processHolder.stopDotsAnimation();
                    if (processHolder.lastUserMessageCallback != null) {
                        processHolder.lastUserMessageCallback = null;
                    }
                } catch (Exception e) {
                    LogUtil.logError("DeepResearchAppendQuestionViewHolder | onViewRecycled | error = " + e.getMessage());
                }
            } else if (holder instanceof ReceiveMessageViewHolder) {
                ReceiveMessageViewHolder receiveHolder = (ReceiveMessageViewHolder) holder;
                try {
                    Animator animator = receiveHolder.refreshAnimator;
                    if (animator != null) {
                        // Listeners are removed before cancel, because Animator.cancel notifies
                        // its listeners, which would otherwise act on a recycled holder.
                        animator.removeAllListeners();
                        if (receiveHolder.refreshAnimator.isRunning()) {
                            receiveHolder.refreshAnimator.cancel();
                        }
                        receiveHolder.refreshAnimator = null;
                    }
                    View view = receiveHolder.refreshIcon;
                    if (view != null) {
                        // Rotation and layer type go back to their defaults so the reused view
                        // does not show a turned icon or keep a hardware layer.
                        view.setRotation(0.0F);
                        receiveHolder.refreshIcon.setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (holder instanceof SendMessageViewHolder) {
                ((SendMessageViewHolder) holder).clearState();
            }
            // 清除展开控制器挂起的任务
            Runnable pendingRunnable = DeepThinkExpandController.expandHelper;
            // Runs for every recycled holder of any type and cancels the single static pending
            // expand runnable on DeepThinkExpandController's handler.
            if (pendingRunnable != null) {
                DeepThinkExpandController.mainHandler.removeCallbacks(pendingRunnable);
                DeepThinkExpandController.expandHelper = null;
            }
        } catch (Exception e) {
            android.support.v4.media.a_2.y(e, new StringBuilder("onViewRecycled | exception = "));
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        boolean isLastItem = false;
        // 1. 边界检查：避免越界异常
        if (position < 0 || position >= getItemCount()) {
            LogUtil.logWithTag("ChatListAdapter", "onBindViewHolder: 无效位置 position=" + position);
            return;
        }

        UITextMessage message = messageList.get(position);
        if (message == null) {
            return;
        }
        MessageTypeRegistry registry = this.messageTypeRegistry;
        // isLastItem marks the newest real message at max(0, size - 2): with five entries that is
        // row 3, and a one-entry list marks row 0.
        if (CollectionUtils.isEmpty(messageList) || position < 0 || position == Math.max(0, messageList.size() - 2)) {
            isLastItem = true;
        }
        holder.getItemViewType();
        ConcurrentHashMap holderCache = ViewHolderPoolMonitor.holderPools;
        // 2. 由注册表查找对应的绑定器
        UIMessageTypeEnum type = message.getType();
        // No binder is registered for FOOTER, so a footer row is left as inflated.
        MessageTypeRegistry.ViewHolderBinder binder = (MessageTypeRegistry.ViewHolderBinder) registry.binders.get(type);
        if (binder != null) {
            binder.bind(holder, message, position, isLastItem);
        } else if (holder instanceof FooterMessageViewHolder) {
            FooterMessageViewHolder footerHolder = (FooterMessageViewHolder) holder;
        }
    }



    /**
     * Posts the refresh to the main thread instead of notifying directly, so callers on any thread
     * can use it.
     */
    public final void postUiRefresh() {
        safeHandler.post(new AdapterActionRunnable(this, 0));
    }


    /**
     * The message is located by msgId, not by position. streamDoneTime is stamped first, even when
     * no message matches, so the stream report can use it.
     */
    public final void updateLastMessageState(UIStateEnum uiState, String content, boolean isLegal, IMEventUsage usage, int homeOperation, boolean possibleBetterAnswer, long msgId, String deepResearchState) {
        try {
            LogUtil.logWithTag("ChatListAdapter", "ChatListAdapter | updateLastMsgState | UIState = " + uiState + " | content = " + content + " | isLegal = " + isLegal);
            tpotReporter.streamDoneTime = System.currentTimeMillis();
            Pair<Integer, UITextMessage> messagePair = findMessageById(msgId);
            if (messagePair == null) return;
            UITextMessage message = messagePair.second;
            // A non-null deepResearchState also fixes the type: an empty string selects the report
            // message, any other value the process message, and null leaves the type alone.
            if(deepResearchState != null){
                message.setDeepResearchState(deepResearchState);
                if ( "".equals(deepResearchState) ) {
                    message.setType(UIMessageTypeEnum.RECEIVE_DEEP_RESEARCH);
                } else {
                    message.setType(UIMessageTypeEnum.RECEIVE_DEEP_RESEARCH_PROCESS);
                }
            }

            if (message == null) return;

            message.setHomeOperation(homeOperation);
            message.setState(uiState);
            message.setPossibleBetterAnswer(possibleBetterAnswer ?
                    UIBetterAnswerStatus.POSSIBLE : UIBetterAnswerStatus.NOT_HAVE_BETTER_ANSWER);

            // 1、获取处理器
            for (MessageFinalizer finalizer : finalizers) {
                if (finalizer.canHandle(message)) {
                    // Captured before finalize, which may change the type.
                    UIMessageTypeEnum oldType = message.getType();

                    finalizer.finalize(message, uiState, content, isLegal, usage);
                    // 2、检查是否需要 Adapter 层面的类型转换
                    if (finalizer instanceof ImageMessageFinalizer) {
                        // 仅当原类型是图片，且被处理器转成了文本时，尝试执行动画切换
                        if (oldType == UIMessageTypeEnum.RECEIVE_IMAGE && message.getType() == UIMessageTypeEnum.RECEIVE_TEXT
                                && transitionRuleManager.findRule(UIMessageTypeEnum.RECEIVE_IMAGE, UIMessageTypeEnum.RECEIVE_TEXT) != null) {
                            // The image-to-text switch refreshes the last message row through
                            // ChatListUpdateRunnable and returns, skipping the UPDATE_ITEM sent at
                            // the end.
                            int lastPosition = messageList.size() - 2;
                            if (lastPosition >= 0) {
                                safeHandler.post(new ChatListUpdateRunnable(this, lastPosition, 2));
                            }
                            // 消息类型转换动画图片->文字 不需要更新消息列表
                            return;
                        }
                    }
                    break;
                }
            }
            // 3、最终统一刷新UI
            safeHandler.sendEmptyMessage(HANDLER_MSG_WHAT_UPDATE_ITEM);

        } catch (Exception e) {
            LogUtil.logError(new StringBuilder("updateLastMsgState | ")
                    .append(e.getMessage()).append(" | content = ").append(content).toString());
        }
    }

    /**
     * Applies one streamed chunk to the message with msgId and refreshes its row; late chunks for
     * a message already in STREAM_DOWN are ignored.
     */
    public final void updateMessageContent(IMChunkBean chunkBean, long msgId, int messageId, String model) {
        try {
            Pair<Integer, UITextMessage> messagePair = findMessageById(msgId);
            if (messagePair == null) return;
            UITextMessage message = messagePair.second;
            int contentIndex = messagePair.first;
            if (message == null || chunkBean == null) return;
            if (message.getState() == UIStateEnum.STREAM_DOWN) return;

            String cip = chunkBean.getConversationId();
            String conversationId = CIPStorageUtil.getInstance().getString("conversationId", null);
            boolean isConversationIdEqual = cip != null && cip.equals(conversationId);
            // The streaming flag is set only when the chunk belongs to the conversation id stored
            // under conversationId.
            if (isConversationIdEqual) {
                IMManager.getInstance().setStreaming(true);
            }

            message.setMessageId(messageId);
            message.setMsgId(msgId);
            message.setModel(model);
            message.setSearchEnabled(chunkBean.isSearchEnabled());
            chunkBean.setCriticLevel(chunkBean.getCriticLevel());
            message.setPossibleBetterAnswer(chunkBean.isPossibleBetterAnswer() ?
                    UIBetterAnswerStatus.POSSIBLE : UIBetterAnswerStatus.NOT_HAVE_BETTER_ANSWER);

            // 使用职责链模式处理不同类型的chunk事件：只交给第一个能处理的处理器
            if (!chunkBean.isSensitive()) {
                // Sensitive chunks bypass the chain entirely; the else branch handles them.
                for (ChunkEventProcessor processor : chunkProcessors) {
                    if (!processor.canHandle(chunkBean)) {
                        continue;
                    }
                    ChunkEventProcessor.ProcessResult result = processor.process(false, chunkBean, message, chunkBean.getDeepResearchState());
                    // A result that asks to return stops a running typewriter before anything else.
                    if (result.shouldReturn && typewriterController.isTyping) {
                        typewriterController.stop();
                    }

                    // A handled result returns at once, skipping the typewriter start and the row
                    // refresh below.
                    if (result.handled) {
                        return;
                    }
                    // 消息列表保存日志
                    LogUtil.writeUpdateLog(context, "chunkBean", new Gson().toJson(message.getDeepThinkDataList()));
                    break;
                }
            } else {
                // Sensitive content replaces the whole message text and moves it to PRINTING; with
                // no event or content the message is left as it was.
                if(chunkBean.getEvent() != null && chunkBean.getEvent().getContent() != null){
                    message.setContent(chunkBean.getEvent().getContent().toString());
                    message.setState(UIStateEnum.PRINTING);
                }
            }
            // 智能启动打字机逻辑 - 根据消息状态智能启动打字机
            if (message.getState() == UIStateEnum.PRINTING) {
                // 判断是否应该立即启动打字机的三个核心条件： 单独策略类封装
                if (typewriterStartStrategy.shouldStartTypewriter(chunkBean, message) && !typewriterController.isTyping) {
                    // A typewriter that is already running is left alone; only an idle one is
                    // started for this chunk.
                    TypewriterController controller = this.typewriterController;
                    // Checked again on the controller. isCompleted is cleared so the new run is
                    // not treated as finished, and the runnable is posted to the controller's
                    // handler.
                    if (!controller.isTyping) {
                        controller.isTyping = true;
                        controller.isCompleted = false;
                        controller.handler.post(controller.typewriterRunnable);
                    }
                }
            }

            Message msg = Message.obtain();
            // contentIndex is the row found by findMessageById, so this refresh targets the
            // chunk's own message.
            msg.arg1 = contentIndex;
            msg.what = HANDLER_MSG_WHAT_UPDATE_ITEM;
            safeHandler.sendMessage(msg);

        } catch (Exception e) {
            android.support.v4.media.a_2.y(e, new StringBuilder("updateMsgContent | exception = "));
        }
    }

    /**
     * Returns a new list: a copy of the current entries with unseen incoming messages prepended in
     * incoming order. Ids already present are skipped, as are repeats within the incoming list;
     * existing entries with id 0 are not recorded. Example: current [A(5)] with incoming [B(3),
     * A(5), B(3), E(7)] gives [B, E, A].
     */
    public final List<UITextMessage> mergeHistory(List<UITextMessage> messageList) {
        ArrayList<UITextMessage> mergedList = new ArrayList<>(this.messageList);
        if (messageList != null && !messageList.isEmpty()) {
            HashSet<Long> existingIds = new HashSet<>();

            //初始化去重集合（包含现有消息ID）
            for (UITextMessage msg : mergedList) {
                if (msg != null && msg.getMsgId() != 0L) {
                    existingIds.add(msg.getMsgId());
                }
            }

            //收集需要添加的新消息（去重后）
            ArrayList<UITextMessage> newMessages = new ArrayList<>();
            for (UITextMessage msg : messageList) {
                if (msg != null && !existingIds.contains(msg.getMsgId())) {
                    existingIds.add(msg.getMsgId());
                    newMessages.add(msg);
                }
            }

            //在列表头部插入新消息
            mergedList.addAll(0, newMessages);
        } else if (messageList != null) {
            mergedList.addAll(0, messageList);
        }
        return mergedList;
    }

    /**
     * Any sort still running is cancelled first, so only the latest merge reaches replaceMessages.
     */
    public final void sortHistoryAsync(List<UITextMessage> uniqueList, boolean isNotify) {
        // 取消之前的操作
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            LogUtil.logWithTag("ChatListAdapter", "addHistory | 取消之前的排序任务");
        }

        // DedupeMessagesCallable runs on the computation pool; its result is delivered on the main
        // thread, and errors go to ChatListCallbacks.
        subscription = Observable.fromCallable(new DedupeMessagesCallable(uniqueList))
                .subscribeOn(Schedulers.computation()) // 在计算线程池执行
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程回调
                .subscribe(result -> {
                    try {
                        List<UITextMessage> sortedList = (List<UITextMessage>) result;
                        // replaceMessages clears isUpdating itself; this catch covers a failure
                        // before it gets that far.
                        replaceMessages(ChatListAdapter.this, isNotify, sortedList);
                    } catch (Exception e) {
                        // 确保在异常时释放锁
                        isUpdating.set(false);
                        LogUtil.logError("addHistory | exception = " + e.getMessage());
                    }
                }, new ChatListCallbacks(this, 0));
    }

    /**
     * Removes the newest real message unless it is a SEND message, then refreshes the whole list.
     */
    public final void removeLastMessage() {
        try {
            UITextMessage lastMessage = getPreviousMessage(); // 由于逻辑上是多插入了FOOTER,这里实际获取到的是最后一条消息
            if (lastMessage != null) {
                UIMessageTypeEnum type = lastMessage.getType();
                if (type != UIMessageTypeEnum.SEND) {
                    // 移除原消息
                    messageList.remove(lastMessage);
                    // 通过safeHandler更新UI
                    safeHandler.sendEmptyMessage(HANDLER_MSG_WHAT_NOTIFY_DATA_SET_CHANGED);
                }
            }
        } catch (Exception e) {
            android.support.v4.media.a_2.y(e, new StringBuilder("removeLastMsg | exception = "));
        }
    }

    /**
     * Ends the reply being typed: the typewriter is marked completed and stopped, and the newest
     * message is forced to PRINT_DONE.
     */
    public final void interruptStream() {
        try {
            // 获取最后一条消息(处于最末状态-即Footer的上一条消息)(RECEIVE)
            UITextMessage lastMessage = getPreviousMessage();
            if (lastMessage != null) {
                // 强制结束打字机
                TypewriterController controller = this.typewriterController;
                controller.isCompleted = true;
                controller.stop();

                // 记录原始状态并更新状态
                UIStateEnum newState = UIStateEnum.PRINT_DONE;
                UIStateEnum oldState = lastMessage.getState();
                lastMessage.setState(newState);

                // 状态发生变化
                if (oldState != newState) {
                    // Rebinding only on a real state change avoids a redundant refresh when the
                    // message was already done.
                    int lastPos = messageList.size() - 2;
                    if (lastPos >= 0) {
                        safeHandler.post(new ChatListUpdateRunnable(this, lastPos, 4));
                    }
                }
            }
        } catch (Exception e) {
            android.support.v4.media.a_2.y(e, new StringBuilder("interruptStream | exception = "));
        }
    }

    public final void updateFeedback(int position, MsgFeedbackEnum feedbackType) {
        try {
            // Positions outside the list are ignored.
            if (!CollectionUtils.isEmpty(messageList) && messageList.size() > position && position >= 0) {
                messageList.get(position).setLikeState(feedbackType);
                safeHandler.post(new ChatListUpdateRunnable(this, position, 6));
            }
        } catch (Exception e) {
            android.support.v4.media.a_2.y(e, new StringBuilder("updateFeedback | exception = "));
        }
    }

    public final void markTpotStart() {
        TPOTReporter reporter = this.tpotReporter;
        // -1 means unset, so only the first call after a reset stores the times, and later calls
        // keep the earliest start.
        if (reporter.streamStartTime == -1L) {
            reporter.streamStartTime = System.currentTimeMillis();
        }
        if (reporter.printerStartTime == -1L) {
            reporter.printerStartTime = System.currentTimeMillis();
        }
    }

    public final void markDeepResearchFinished(long msgId) {
        // Only the first message with msgId is marked; arg1 carries its row to the
        // REFRESH_DEEP_RESEARCH_STATE handler.
        for (int i = 0; i < messageList.size(); i++) {
            UITextMessage msg = messageList.get(i);
            if (msg.getMsgId() == msgId) {
                msg.setDeepResearchState("finished");
                Message message = Message.obtain();
                message.what = HANDLER_MSG_WHAT_REFRESH_DEEP_RESEARCH_STATE;
                message.arg1 = i;
                safeHandler.sendMessage(message);
                break;
            }
        }
    }



    /**
     * The permission callback of a finished message (ChatListAdapter$4) as its runnables and dialog
     * callback see it: the adapter whose row they refresh.
     */
    public static class LocationPermissionHandler {
        /**
         * The adapter whose rows the subclass's runnables and dialog callback refresh.
         */
        public final ChatListAdapter adapter;

        public LocationPermissionHandler(ChatListAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
