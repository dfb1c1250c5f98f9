/*
 * Sends outgoing messages through the connection manager, records each send's status in the
 * message database, and filters received and history messages before storing them and notifying
 * listeners. For an outgoing message, sendMessage checks readiness and validity. prepareSend then
 * stamps the message and stores it as sending. doSendMessage registers it in sendingMessages and
 * hands it to the manager, whose result comes back through onSendResult. For incoming messages,
 * onReceiveMessages runs ReceiveMessagesTask synchronously on the database proxy, and
 * storeMessages writes the accepted rows and updates their sessions. The nested classes are
 * database runnables and callbacks for sync, pre-processing and media uploads, and they share
 * sendingMessages (guarded by its own monitor) and the isRemoteSyncing flag.
 */
package com.sankuai.xm.im.message;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.callback.CallbackHelper;
import com.sankuai.xm.base.component.Lazy;
import com.sankuai.xm.base.service.ListenerService;
import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.base.tinyorm.ResultValue;
import com.sankuai.xm.base.trace.TraceType;
import com.sankuai.xm.base.trace.Tracing;
import com.sankuai.xm.base.trace.annotation.Trace;
import com.sankuai.xm.base.trace.annotation.TraceStatus;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.file.bean.FileInfoBean;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.RemoteSyncStatisticsContext;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.UnreadCacheProcessor;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.connection.ConnectManager;
import com.sankuai.xm.im.message.bean.CancelMessage;
import com.sankuai.xm.im.message.bean.ForceCancelMessage;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.MediaMessage;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.message.bean.UNKnownMessage;
import com.sankuai.xm.im.message.handler.AbstractMediaMsgHandler;
import com.sankuai.xm.im.message.handler.IMsgHandler;
import com.sankuai.xm.im.message.handler.TextMsgHandler;
import com.sankuai.xm.im.message.handler.UnknownMsgHandler;
import com.sankuai.xm.im.message.history.HistoryController;
import com.sankuai.xm.im.message.newmsg.RecentMsgController;
import com.sankuai.xm.im.message.syncread.SyncReadController;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.im.utils.MessageUtils;
import com.sankuai.xm.network.MultipleRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Sends messages through the server connection, stores what is sent and received in the message
 * tables, and tells the listeners. Status codes: 3 sending, 4 failed, 5 sent.
 */
public class MessageProcessor {
    /**
     * RemoteSyncCallback clears this with compareAndSet(true, false), so the sync-complete notice
     * fires only for the first callback that finds it set; any later callback finding it false
     * does nothing.
     */
    public final AtomicBoolean isRemoteSyncing = new AtomicBoolean(false);
    /**
     * Maps a message type to its handler. The constructor registers types 1 and -1, and any other
     * type has no entry. validateMessage rejects such a type with 10100, and the live receive path
     * drops it. This is a plain HashMap with no locking.
     */
    public final HashMap<Integer, IMsgHandler> handlers = new HashMap<>();
    /**
     * Keyed by msgUuid and always accessed under its own monitor. doSendMessage adds an entry;
     * onSendResult and the media failure paths remove it. A second send with the same uuid
     * replaces the earlier entry.
     */
    public final HashMap<String, IMMessage> sendingMessages = new HashMap<>();
    /**
     * Built on first get() with this processor as its owner; the history branch of
     * ReceiveMessagesTask reaches it through getHistoryController().
     */
    public final Lazy<HistoryController> historyController = new Lazy<>(() -> new HistoryController(this));
    public final Lazy<RecentMsgController> recentMsgController = new Lazy<>(RecentMsgController::new);
    public final SyncReadController syncReadController = new SyncReadController();

    public MessageProcessor() {
        handlers.put(1, new TextMsgHandler(this));
        handlers.put(-1, new UnknownMsgHandler());
    }

    public final Lazy<HistoryController> getHistoryController() {
        return historyController;
    }

    public final SyncReadController getSyncReadController() {
        return syncReadController;
    }

    public final Lazy<RecentMsgController> getRecentMsgController() {
        return recentMsgController;
    }

    /**
     * Returns null for an unregistered type, and callers treat null as an unknown type.
     */
    public final IMsgHandler getMsgHandler(int msgType) {
        return handlers.get(msgType);
    }

    private static ListenerService listeners() {
        // The listener service used for the per-channel receive notices and the cancel notices.
        return IMClient.getInstance().t().get();
    }

    /** 0 when the message may be sent, else the handler's error code (10100 for a type with no handler). */
    public final int validateMessage(IMMessage message, boolean resend, boolean fromUser) {
        // The result depends only on the message type. For type 1, the code comes from
        // TextMsgHandler.prepare; for a type such as 7 that has no entry, 10100 is returned
        // without any handler being called.
        IMsgHandler handler = getMsgHandler(message.getMsgType());
        if (handler == null) {
            return 10100;
        }
        return handler.prepare(message);
    }

    /** Fills the sender and stamps, stores the message as sending (3). */
    public final void prepareSend(IMMessage message, IMClient.SendMessageCallback callback) {
        IMClient client = IMClient.getInstance();
        // The sender uid is always overwritten. A positive cts set by the caller is kept along
        // with its sts; otherwise both stamps get the same current time.
        message.setFromUid(client.getUid());
        if (message.getCts() <= 0) {
            long now = System.currentTimeMillis();
            message.setCts(now);
            message.setSts(now);
        }
        message.setMsgStatus(3);
        // The message is stored before the callback hears status 3, so a listener reading the
        // database at that point finds the row.
        saveMessage(message);
        if (callback != null) {
            callback.onStatusChanged(message, 3);
        }
    }

    /**
     * Checks, stores and sends the message. Returns 0 when the send started, else the check's code;
     * nothing is stored or sent then.
     */
    public final int sendMessage(IMMessage message, boolean isPushOffline, IMClient.SendMessageCallback callback) {
        // The checks run in this order: null message (10100), client not ready (10023), then
        // handler validation. Each rejection returns before prepareSend, so a rejected message is
        // neither stamped nor stored.
        if (message == null) {
            return 10100;
        }
        if (!IMClient.getInstance().isReady()) {
            return 10023;
        }
        int code = validateMessage(message, false, true);
        if (code != 0) {
            IMLog.logWarn("MessageProcessor::sendMessage, invalid message, code: %s, %s", code, message.keyParamToString());
            return code;
        }
        // The callback sees onStatusChanged(3) from prepareSend, then onAttached, then the send
        // starts; the final outcome arrives later through onSendResult.
        prepareSend(message, callback);
        if (callback != null) {
            callback.onAttached(message);
        }
        doSendMessage(message, false, callback);
        return 0;
    }

    public final void doSendMessage(final IMMessage message, boolean resend, final IMClient.SendMessageCallback callback) {
        // The entry is registered before manager.send, so a result delivered even during the send
        // call still finds the entry to remove.
        synchronized (sendingMessages) {
            sendingMessages.put(message.getMsgUuid(), message);
        }
        ConnectManager manager = (ConnectManager) IMClient.getInstance().getConnectManager().get();
        // The lambda ties the manager's code, server id and server stamp to the captured message
        // and callback.
        manager.send(message, (code, msgId, sts) -> onSendResult(message, code, msgId, sts, callback));
    }

    public final void onSendResult(IMMessage message, int code, long msgId, long sts, IMClient.SendMessageCallback callback) {
        // The entry is removed first on both outcomes, so a failed message is no longer tracked as
        // sending.
        synchronized (sendingMessages) {
            sendingMessages.remove(message.getMsgUuid());
        }
        // Any nonzero code is a failure: the message is stored with status 4 and the code as its
        // error.
        if (code != 0) {
            handleSendFailure(message, code, 4, callback);
            return;
        }
        // The server id and stamp replace the local stamp set in prepareSend before the message is
        // stored as sent.
        message.setMsgId(msgId);
        message.setSts(sts);
        message.setMsgStatus(5);
        saveMessage(message);
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    public final void handleSendFailure(IMMessage message, int code, int status, IMClient.SendMessageCallback callback) {
        // The status is supplied by the caller. The send paths pass 4, and PreProcessSendTask
        // passes 1 when its first save fails. The failure is stored before the callback hears it.
        message.setMsgStatus(status);
        message.setErrorCode(code);
        saveMessage(message);
        if (callback != null) {
            callback.onFailure(message, code);
        }
    }

    /**
     * Used by the media paths, which fail without ever reaching onSendResult.
     */
    public final void removeSendingMessage(String msgUuid) {
        synchronized (sendingMessages) {
            sendingMessages.remove(msgUuid);
        }
    }

    /** The send's outcome is recorded in the log only. */
    public final void reportSendResult(String msgUuid, MediaMessage message, String reason, int code, int type) {
        // Only logs: the message and type are included in the log line, and the outcome is not
        // stored.
        IMLog.logInfo("MessageProcessor::reportSendResult uuid: %s, code: %s, type: %s, reason: %s", msgUuid, code, type, reason);
    }

    /** Sends a media message whose file is uploaded. */
    public final void sendMediaMessage(MediaMessage message, boolean resend) {
        // Passes a null callback, so the result of this send shows up only in the stored status
        // written by onSendResult.
        doSendMessage(message, resend, null);
    }

    /** The maker's file server is not reached here: the upload fails (11006). */
    public static void uploadMedia(MessageProcessor processor, MediaMessage message, IMsgHandler handler,
            IMClient.SendMediaMessageCallback callback) {
        // Drops any sending entry first, then stores status 4 with code 11006 and reports the
        // failure to the callback; the handler argument is not consulted.
        processor.removeSendingMessage(message.getMsgUuid());
        processor.handleSendFailure(message, 11006, 4, callback);
    }

    /** Stores one message and updates its session; false when the database refused it. */
    public final boolean saveMessage(IMMessage message) {
        // Stores a one-element list as type 0 and not received. The result is true exactly when
        // storeMessages returns a non-empty list, which happens only when the database save
        // succeeded.
        List<IMMessage> stored = storeMessages(CollectionUtils.asList(message), 0, false);
        return !stored.isEmpty();
    }

    /** A received message takes its server stamp from its id. */
    public final void preprocessMessage(IMMessage message) {
        // A missing server stamp is derived from a positive msgId, and a missing client stamp then
        // copies the server stamp. For example, sts 0, cts 0 and a positive id give sts =
        // msgIdToStamp(id) and cts equal to that stamp. If the id is also not positive, cts takes
        // the non-positive sts.
        if (message.getSts() <= 0 && message.getMsgId() > 0) {
            message.setSts(MessageUtils.msgIdToStamp(message.getMsgId()));
        }
        if (message.getCts() <= 0) {
            message.setCts(message.getSts());
        }
    }

    /** Stores the messages, then updates each session with its newest one. Returns the stored messages. */
    public final List<IMMessage> storeMessages(List<IMMessage> messages, int type, boolean received) {
        // A null or empty list writes nothing and returns a new empty list.
        if (CollectionUtils.isEmpty(messages)) {
            return new ArrayList<>();
        }
        ArrayList<DBMessage> rows = new ArrayList<>();
        // Tracks the newest row per session key, with sessions kept in the order first seen.
        // Because the comparison uses <=, a later row with an equal stamp wins: two rows of one
        // session both at sts 100 leave the second one as newest.
        LinkedHashMap<String, DBMessage> newest = new LinkedHashMap<>();
        for (IMMessage message : messages) {
            DBMessage row = MessageUtils.imMessageToDBMessage(message);
            rows.add(row);
            String key = SessionId.from(message).getKey();
            DBMessage last = newest.get(key);
            if (last == null || last.getSts() <= row.getSts()) {
                newest.put(key, row);
            }
        }
        // All rows are saved in one call. When that fails, no session is touched and an empty list
        // is returned, which saveMessage turns into false.
        if (!DBProxy.getInstance().messageDBProxy.saveMessages(rows)) {
            return new ArrayList<>();
        }
        // Each session is updated once, with its newest row and the received flag, and then the
        // session stamps are updated across all rows.
        for (DBMessage row : newest.values()) {
            IMClient.getInstance().getSessionProcessor().updateSessionByMessage(row, received);
        }
        IMClient.getInstance().getSessionProcessor().updateSessionStamps(rows);
        // Returns a new list holding the input messages, not the converted rows; the type argument
        // plays no part in storing.
        return new ArrayList<>(messages);
    }

    /**
     * Received messages: unknown types, duplicates and cancelled ones are dropped, the rest stored
     * and handed to the listeners of their channel. Types 2 and 4 are history pulls.
     */
    public final List<IMMessage> onReceiveMessages(List<IMMessage> messages, int type) {
        // The task fills these two lists, sets result.value at its end, and is done by the time
        // runSync returns.
        ArrayList<IMMessage> resultList = new ArrayList<>();
        ArrayList<IMMessage> duplicateList = new ArrayList<>();
        ResultValue<List<IMMessage>> result = new ResultValue<>();
        // The task gets a copy of the input list, so reversing a history page inside the task does
        // not reorder the caller's list.
        DBProxy.getInstance().runSync(new ReceiveMessagesTask(this, new ArrayList<>(messages), type, resultList, duplicateList, result));
        // A task that never set a value is treated as having stored nothing.
        List<IMMessage> stored = result.value == null ? new ArrayList<>() : result.value;
        // History types 2 and 4 are stored without any receive notice, and pullHistory uses type
        // 2.
        if (type != 2 && type != 4 && !stored.isEmpty()) {
            // Groups the stored messages by channel in first-seen order. For example, messages on
            // channels 1, 2, 1 become one list for channel 1 holding two messages and one list for
            // channel 2.
            LinkedHashMap<Short, List<IMMessage>> byChannel = new LinkedHashMap<>();
            for (IMMessage message : stored) {
                List<IMMessage> list = byChannel.get(message.getChannel());
                if (list == null) {
                    list = new ArrayList<>();
                    byChannel.put(message.getChannel(), list);
                }
                list.add(message);
            }
            for (Map.Entry<Short, List<IMMessage>> entry : byChannel.entrySet()) {
                // Only listeners registered for that channel get its list, with the flag false.
                listeners().notifier(IMClient.ReceiveMessageListener.class).channels(entry.getKey())
                        .notifyListeners(new NotifyReceivedCallback(entry.getValue(), false));
            }
        }
        return stored;
    }

    /** Cancel messages replace the messages they cancel; listeners hear of them. */
    public final void handleCancelMessages(List<IMMessage> messages, int type) {
        if (CollectionUtils.isEmpty(messages)) {
            return;
        }
        // The cancels are stored as received, with the caller's type, before any
        // CancelMessageListener hears of them; every such listener gets the whole list.
        storeMessages(messages, type, true);
        listeners().notifier(IMClient.CancelMessageListener.class).all().notifyListeners(new NotifyCancelledCallback(messages));
    }

    public final void notifyMessageCancelled(SessionId sessionId, long msgId) {
        // Only writes a warning with the session and message id.
        IMLog.logWarn("MessageProcessor::notifyMessageCancelled, session: %s, msgId: %s", sessionId, msgId);
    }

    /** Moves messages of the list from one status to another, up to the time. */
    public final void changeMessagesStatus(int fromStatus, int toStatus, List<IMMessage> messages, long time) {
        ArrayList<IMMessage> changed = new ArrayList<>();
        for (IMMessage message : messages) {
            // A message moves only when it has exactly fromStatus and its cts is at or before the
            // cutoff. With fromStatus 3 and time 1000, a status-3 message with cts 900 moves and
            // one with cts 1200 stays. Changed messages are mutated in place, and an empty result
            // stores nothing.
            if (message.getMsgStatus() == fromStatus && message.getCts() <= time) {
                message.setMsgStatus(toStatus);
                changed.add(message);
            }
        }
        storeMessages(changed, 0, false);
    }

    public final IMMessage parseUnknownMessage(UNKnownMessage message) {
        // Returns the message unchanged.
        return message;
    }

    public final void notifyMessageUpdated(DBMessage message, boolean fromDB) {
        notifyDBMessageChanged(this, message, fromDB);
    }

    public static void notifyDBMessageChanged(Object source, DBMessage message, boolean fromDB) {
        // Writes a debug line with the message's key fields, or null; nothing else is notified
        // here.
        IMLog.logDebug("MessageProcessor::notifyDBMessageChanged %s", message == null ? null : message.keyParamToString());
    }

    /** The start stamp is never below the session's deletion stamp. */
    public static long getValidStartStamp(MessageProcessor processor, SessionId sessionId, long startTime) {
        // Only clamps a negative start to 0: -5 gives 0 and 1200 gives 1200, and the session is
        // not consulted.
        return Math.max(startTime, 0L);
    }

    /** Leaves the whole range continuous: nothing is cut from a page. */
    public static void queryContinuityRange(MessageProcessor processor, SessionId sessionId, long endStamp,
            ResultValue start, ResultValue end) {
        // Overwrites the caller's seeds with 0 and Long.MAX_VALUE, so convertToIMMessages keeps
        // every row whose stamp is not negative.
        start.value = 0L;
        end.value = Long.MAX_VALUE;
    }

    /** The beans of the rows whose stamp lies in the continuous range. */
    public static List<IMMessage> convertToIMMessages(MessageProcessor processor, List<DBMessage> messages,
            SessionId sessionId, Long start, Long end) {
        ArrayList<IMMessage> result = new ArrayList<>();
        for (DBMessage dbMessage : messages) {
            // The range is inclusive at both ends, so a row exactly at start or end is kept.
            if (dbMessage.getSts() < start || dbMessage.getSts() > end) {
                continue;
            }
            IMMessage message = MessageUtils.dbMessageToIMMessage(dbMessage);
            // Rows of an unknown type pass through parseUnknownMessage, which here returns them as
            // they are.
            if (message instanceof UNKnownMessage) {
                message = processor.parseUnknownMessage((UNKnownMessage) message);
            }
            result.add(message);
        }
        return result;
    }

    /** Stored messages of the session between the stamps (endStamp 0: no end), newest first. */
    public final void queryLocalMessages(SessionId sessionId, long startStamp, long endStamp, int limit,
            Callback<List<IMMessage>> callback) {
        // When the database is not ready, the failure is reported at once on the caller's thread;
        // otherwise the query runs on the proxy's async executor.
        if (!DBProxy.getInstance().isReady()) {
            CallbackHelper.onFailure(callback, 10023, "database not open");
            return;
        }
        DBProxy.getInstance().runAsync(new QueryMessagesByTimeRangeTask(this, sessionId, startStamp, endStamp, callback, limit), null);
    }

    /** Older messages of the session from the server, stored (duplicates left out) and returned newest first. */
    public final void pullHistory(SessionId sessionId, long beforeMsgId, int limit, HistoryController.HistoryMessageCallback callback) {
        // The manager is fetched before the readiness check and is used only when the check
        // passes.
        ConnectManager manager = (ConnectManager) IMClient.getInstance().getConnectManager().get();
        // A closed client or an unready database fails with 10023 and no request is made.
        if (IMClient.getInstance().isClosed() || !DBProxy.getInstance().isReady()) {
            if (callback != null) {
                callback.onFailure(10023, "not connected");
            }
            return;
        }
        // Asking for one extra message tells whether older ones exist without a second request.
        // With limit 20, a page of 21 gives hasMore true and keeps the first 20; a page of 15
        // gives false and is kept whole.
        List<IMMessage> page = manager.history(sessionId, beforeMsgId, limit + 1);
        boolean hasMore = page.size() > limit;
        if (hasMore) {
            page = new ArrayList<>(page.subList(0, limit));
        }
        ArrayList<IMMessage> copies = new ArrayList<>();
        for (IMMessage message : page) {
            // Each message goes through a row and back, and the converted objects are what gets
            // stored and returned.
            IMMessage copy = MessageUtils.dbMessageToIMMessage(MessageUtils.imMessageToDBMessage(message));
            copies.add(copy);
        }
        // Type 2 selects the history branch of the task, with no receive notice. The callback
        // still receives every converted message, including any the task set aside as duplicates.
        onReceiveMessages(copies, 2);
        if (callback != null) {
            callback.onSuccess(sessionId, copies, hasMore);
        }
    }

    public final boolean isCancel(IMMessage message) {
        // A pure type test; ForceCancelMessage counts only if it is a CancelMessage subtype.
        return message instanceof CancelMessage;
    }

    /**
     * Success and failure end the remote sync the same way; they differ only in their log lines.
     */
    static class RemoteSyncCallback implements Callback<Void> {
        public final MessageProcessor processor;
        public final MultipleRequest request;

        public RemoteSyncCallback(MessageProcessor processor, MultipleRequest request) {
            this.processor = processor;
            this.request = request;
        }

        public final void notifyRemoteSyncComplete() {
            if (this.processor.isRemoteSyncing.compareAndSet(true, false)) {
                IMLog.logWarn("MessageProcessor::remoteSync: notifyRemoteSyncComplete, job id: %s", this.request.jobId);
                try {
                    // The trace span wraps the statistics finish and the listener notice. A throw
                    // ends the span with the error and is rethrown.
                    Tracing.begin(TraceType.end, "sync_end", null, new Object[0]);
                    RemoteSyncStatisticsContext.finish();
                    // Uses ServiceManager's ListenerService and notifies every
                    // SyncMessageListener, with no channel filter.
                    ServiceManager.getService(ListenerService.class).notifier(IMClient.SyncMessageListener.class)
                            .notifyListeners(new NotifySyncCompleteCallback());
                    Tracing.end(null, null);
                } catch (Throwable e) {
                    Tracing.end(null, e);
                    throw e;
                }
            }

        }

        @Override
        public final void onFailure(int errorCode, String msg) {
            IMLog.logWarn("MessageProcessor::remoteSync::onFailure: %s, msg: %s", errorCode, msg);
            this.notifyRemoteSyncComplete();
        }

        @Override
        public final void onSuccess(Void result) {
            IMLog.logWarn("MessageProcessor::remoteSync::onSuccess");
            this.notifyRemoteSyncComplete();
        }
    }

    /**
     * Stores the message as sending, lets the caller's pre-processing change it, then validates
     * and sends it. The flag is passed to validateMessage as its resend argument.
     */
    static class PreProcessSendTask implements Runnable {
        public final IMClient.SendMessagePreProcessableCallback callback;
        public final boolean flag;
        public final IMMessage message;
        public final MessageProcessor processor;

        public PreProcessSendTask(MessageProcessor processor, IMMessage message, IMClient.SendMessagePreProcessableCallback callback, boolean flag) {
            this.processor = processor;
            this.message = message;
            this.callback = callback;
            this.flag = flag;
        }

        @Override
        public final void run() {
            // The row is stored before onPreProcess, so it exists while the caller pre-processes.
            // If that save fails, the message is failed with code 10019 and status 1, and no
            // pre-processing runs.
            this.message.setMsgStatus(3);
            if (this.processor.saveMessage(this.message)) {
                this.callback.onStatusChanged(this.message, this.message.getMsgStatus());
                this.callback.onPreProcess(this.message, new PreProcessedCallback(this));
            } else {
                this.processor.handleSendFailure(this.message, 10019, 1, this.callback);
            }

        }

        static class PreProcessedCallback implements Callback<IMMessage> {
            public final PreProcessSendTask task;

            public PreProcessedCallback(PreProcessSendTask task) {
                this.task = task;
            }

            @Override
            public final void onSuccess(IMMessage message) {
                // The stamp is read before prepareSend. A positive cts is copied into both stamps,
                // and prepareSend then keeps both: cts 5000 with sts 0 becomes 5000 and 5000. A
                // cts of 0 leaves prepareSend to stamp the current time.
                long sts = message.getCts();
                int errorCode = this.task.processor.validateMessage(message, this.task.flag, false);
                if (errorCode != 0) {
                    // A validation failure goes to onFailure with no message text, so nothing is
                    // stored as sending again.
                    this.onFailure(errorCode, (String)null);
                } else {
                    if (sts > 0L) {
                        message.setCts(sts);
                        message.setSts(sts);
                    }

                    this.task.processor.prepareSend(message, this.task.callback);
                    // Unlike sendMessage, this path calls no onAttached before the send.
                    this.task.processor.doSendMessage(message, false, this.task.callback);
                }
            }

            @Override
            public final void onFailure(int errorCode, String msg) {
                // Fails the task's original message with status 4, not the message passed to
                // onSuccess, in case pre-processing returned a different object.
                this.task.processor.handleSendFailure(this.task.message, errorCode, 4, this.task.callback);
            }
        }
    }

    /**
     * Runs inside DBProxy.runSync. Types other than 2 and 4 take the live branch, and types 2 and
     * 4 take the history branch. Both branches fill resultList, and both end by storing it as
     * received.
     */
    static class ReceiveMessagesTask implements Runnable {
        public final List duplicateList;
        public final List messages;
        public final List resultList;
        public final ResultValue result;
        public final int type;
        public final MessageProcessor processor;

        public ReceiveMessagesTask(MessageProcessor processor, List messages, int type, List resultList, List duplicateList, ResultValue result) {
            this.processor = processor;
            this.messages = messages;
            this.type = type;
            this.resultList = resultList;
            this.duplicateList = duplicateList;
            this.result = result;
        }

        @Override
        public final void run() {
            MessageProcessor processor = this.processor;
            List messages = this.messages;
            int type = this.type;
            List resultList = this.resultList;
            List duplicateList = this.duplicateList;
            // last non force-cancel message seen while walking history messages
            Message previous = null;
            if (type != 2 && type != 4) {
                for (IMMessage message : (List<IMMessage>) messages) {
                    // A message with no handler is dropped with a debug log and is not counted as
                    // a duplicate.
                    if (processor.getMsgHandler(message.getMsgType()) == null) {
                        IMLog.logDebug("MessageProcessor::onReceiveMessages => unknown msg type msginfo:" + message.keyParamToString());
                        continue;
                    }
                    SessionId sessionId = SessionId.fromMessage(message);
                    // Type 3 skips the existence lookup, so every type-3 message is treated as
                    // new.
                    boolean exists = type != 3 && DBProxy.getInstance().messageDBProxy.hasMessage(message.getCategory(), sessionId, message.getMsgUuid());
                    // An overwriting message is kept even if it is already stored. It takes the
                    // stored row's flag (0 when the row cannot be read), so re-storing does not
                    // reset that flag. An ordinary message that already exists goes to
                    // duplicateList and is skipped.
                    if (MessageUtils.isOverwrittenMsg(message, type)) {
                        if (exists) {
                            Message stored = DBProxy.getInstance().messageDBProxy.getMessageByUuid(message.getCategory(), message.getMsgUuid());
                            message.setMsgFlag(stored == null ? 0L : stored.getMsgFlag());
                        }
                        IMLog.logWarn("MessageProcessor::onReceiveMessages => isOverwrittenMsg( msg info:" + message.keyParamToString());
                    } else if (exists) {
                        duplicateList.add(message);
                        IMLog.logWarn("MessageProcessor::onReceiveMessages => duplicate msg msginfo:" + message.keyParamToString());
                        continue;
                    }
                    UnreadCacheProcessor cacheProcessor = UnreadCacheProcessor.getInstance();
                    String msgUuid = message.getMsgUuid();
                    CancelMessage cancelMessage;
                    // The pending cancel is looked up under the cache processor's monitor.
                    // Removing it consumes it, so it is applied only once. A null uuid skips the
                    // lookup.
                    synchronized (cacheProcessor) {
                        if (msgUuid == null) {
                            cancelMessage = null;
                        } else {
                            cancelMessage = (CancelMessage) cacheProcessor.pendingCancelMessages.remove(msgUuid);
                        }
                    }
                    // A cancel that was waiting for this uuid takes the message's place in the
                    // result, and the message itself is neither preprocessed nor stored.
                    if (cancelMessage != null) {
                        resultList.add(cancelMessage);
                        continue;
                    }
                    processor.preprocessMessage(message);
                    resultList.add(message);
                }
            } else {
                HistoryController controller = (HistoryController) processor.getHistoryController().get();
                Objects.requireNonNull(controller);
                List borderList;
                if (!CollectionUtils.isEmpty(messages) && controller.messageProcessor != null) {
                    // Only the endpoints are compared, to turn an ascending page into a descending
                    // one. Ids 10, 11, 12 become 12, 11, 10, while a page already at 12, 11, 10 is
                    // left as it is.
                    if (((IMMessage) messages.get(0)).getMsgId() < ((IMMessage) messages.get(messages.size() - 1)).getMsgId()) {
                        Collections.reverse(messages);
                    }
                    // The session is taken from the first message and used only in the summary
                    // log.
                    SessionId sessionId = SessionId.fromMessage((Message) messages.get(0));
                    borderList = new ArrayList<>();
                    ArrayList<IMMessage> cancelList = new ArrayList<>();
                    for (IMMessage message : (List<IMMessage>) messages) {
                        // Unknown types are dropped, except cancel messages, which pass even
                        // without a handler.
                        if (controller.messageProcessor.getMsgHandler(message.getMsgType()) == null && !(message instanceof CancelMessage)) {
                            IMLog.logDebug("HistoryController::onReceiveMessages.processHistoryMessages => unknown msginfo:" + message.keyParamToString());
                            continue;
                        }
                        DBMessage dbMessage = DBProxy.getInstance().messageDBProxy.getMessageByUuid(message.getCategory(), message.getMsgUuid());
                        if (dbMessage != null) {
                            Message storedMessage = MessageUtils.dbMessageToIMMessage(dbMessage);
                            // An incoming cancel whose stored row is not of type 12 is queued as a
                            // cancel. Otherwise a stored match that is not overwritten counts as a
                            // duplicate, and its stored version goes into duplicateList. An
                            // overwritten match only takes over the stored flag.
                            if (message instanceof CancelMessage && dbMessage.getMsgType() != 12) {
                                IMLog.logDebug("HistoryController::onReceiveMessages.processHistoryMessages => message is cancel message msginfo:" + message.keyParamToString());
                                cancelList.add(message);
                            } else if (!MessageUtils.isOverwrittenMsg(message, type)) {
                                IMLog.logDebug("HistoryController::onReceiveMessages.processHistoryMessages => message is duplicate message msginfo:" + message.keyParamToString());
                                duplicateList.add(storedMessage);
                            } else {
                                message.setMsgFlag(dbMessage.getMsgFlag());
                            }
                            boolean isForceCancel = message instanceof ForceCancelMessage;
                            // A border is a break in sequence continuity between this message and
                            // the previous non-force-cancel one, unless the stored message has the
                            // page's last id. At a border, both are flagged 1 and collected, and
                            // previous is added to borderList only once.
                            if (!isForceCancel && previous != null && !MessageUtils.isContinuityMsg(message.getMsgSeqid(),
                                    message.getMsgFlag(), previous.getMsgSeqid(), previous.getMsgFlag())
                                    && storedMessage.getMsgId() != ((IMMessage) messages.get(messages.size() - 1)).getMsgId()) {
                                IMLog.logDebug("HistoryController::onReceiveMessages.processHistoryMessages => message is border message msginfo:" + message.keyParamToString() + " premsginfo:" + previous.keyParamToString());
                                storedMessage.setMsgFlag(1L);
                                previous.setMsgFlag(1L);
                                borderList.add(storedMessage);
                                if (!borderList.contains(previous)) {
                                    borderList.add(previous);
                                }
                            }
                            // Force-cancel messages never become previous, so the continuity check
                            // skips over them.
                            if (!isForceCancel) {
                                previous = storedMessage;
                            }
                            // A stored match stops here unless it is overwritten; an overwritten
                            // one goes on to be stored again.
                            if (!MessageUtils.isOverwrittenMsg(message, type)) {
                                continue;
                            }
                        }
                        // New or overwritten messages are stamped. Cancels go to cancelList and
                        // the rest to resultList, and the message becomes previous unless it is a
                        // force cancel.
                        controller.messageProcessor.preprocessMessage(message);
                        if (message instanceof CancelMessage) {
                            cancelList.add(message);
                        } else {
                            resultList.add(message);
                        }
                        if (!(message instanceof ForceCancelMessage)) {
                            previous = message;
                        }
                    }
                    IMLog.logWarn("HistoryController::onReceiveMessages.processHistoryMessages => processed=" + resultList.size() + ",cancel=" + cancelList.size() + ",duplicate=" + duplicateList.size() + ",session=" + sessionId.getKey());
                    // The cancels are stored and announced through handleCancelMessages with type
                    // 3 before the remaining results are stored.
                    if (!cancelList.isEmpty()) {
                        controller.messageProcessor.handleCancelMessages(cancelList, 3);
                    }
                } else {
                    // An empty page, or a controller without a processor, leaves resultList empty,
                    // so the final store writes nothing.
                    borderList = Collections.emptyList();
                }
                if (!CollectionUtils.isEmpty(borderList)) {
                    // Border rows are stored, not received, before the results, so their flag 1 is
                    // saved.
                    processor.storeMessages(borderList, type, false);
                }
            }
            // Both branches end here. The received flag is true, and onReceiveMessages reads the
            // returned list once runSync returns.
            this.result.value = this.processor.storeMessages(this.resultList, this.type, true);
        }
    }

    /**
     * Hands the same message list and flag to each ReceiveMessageListener it is run on.
     */
    static class NotifyReceivedCallback implements CollectionUtils.EachCallback {
        public final List messages;
        public final boolean flag;

        public NotifyReceivedCallback(List messages, boolean flag) {
            this.messages = messages;
            this.flag = flag;
        }

        @Override
        public final boolean run(Object listener) {
            ((IMClient.ReceiveMessageListener)listener).onReceived(this.messages, this.flag);
            return false;
        }
    }

    static class NotifySyncCompleteCallback implements CollectionUtils.EachCallback {
        public NotifySyncCompleteCallback() {
        }

        @Override
        public final boolean run(Object listener) {
            ((IMClient.SyncMessageListener)listener).onSyncMessageComplete();
            return false;
        }
    }

    /**
     * Passes the start flag to each SyncMessageListener's onSyncMessageStart.
     */
    static class NotifySyncStartCallback implements CollectionUtils.EachCallback {
        public final boolean start;

        public NotifySyncStartCallback(boolean start) {
            this.start = start;
        }

        @Override
        public final boolean run(Object listener) {
            ((IMClient.SyncMessageListener)listener).onSyncMessageStart(this.start);
            return false;
        }
    }

    static class ChangeSendingStatusTask implements Runnable {
        public final MessageProcessor processor;
        public final int fromType;
        public final int toType;
        public final List list;
        public final long time;

        public ChangeSendingStatusTask(MessageProcessor processor, List list, long time) {
            this.processor = processor;
            // The statuses are fixed: only sending messages (3) move, and they move to status 6.
            this.fromType = 3;
            this.toType = 6;
            this.list = list;
            this.time = time;
        }

        @Override
        public final void run() {
            // Messages still sending whose cts is at or before the time move to 6; later ones keep
            // 3.
            this.processor.changeMessagesStatus(this.fromType, this.toType, this.list, this.time);
        }
    }

    static class NotifyCancelledCallback implements CollectionUtils.EachCallback {
        public final List list;

        /**
         * Hands the same cancel list to each CancelMessageListener.
         */
        public NotifyCancelledCallback(List list) {
            this.list = list;
        }

        @Override
        public final boolean run(Object listener) {
            ((IMClient.CancelMessageListener) listener).onReceived(this.list);
            return false;
        }
    }

    static class QueryMessagesByTimeRangeTask implements Runnable {
        public final short direction;
        public final long endStamp;
        public final int limit;
        public final MessageProcessor processor;
        public final SessionId sessionId;
        public final long startTime;
        public final Callback callback;

        public QueryMessagesByTimeRangeTask(MessageProcessor processor, SessionId sessionId, long startTime, long endStamp, Callback callback, int limit) {
            this.processor = processor;
            this.sessionId = sessionId;
            this.startTime = startTime;
            this.endStamp = endStamp;
            this.callback = callback;
            this.limit = limit;
            // The direction is always 0, so run always filters by the continuity range.
            this.direction = 0;
        }

        @Override
        public final void run() {
            // The start is clamped so it is never negative.
            long startId = MessageProcessor.getValidStartStamp(this.processor, this.sessionId, this.startTime);
            // A start past a positive end returns an empty list at once; an end of 0 means no
            // upper bound. For example, start 500 with end 400 is empty, while start 500 with end
            // 0 is queried.
            if (startId > this.endStamp && this.endStamp > 0L) {
                CallbackHelper.notifySuccess(this.callback, Collections.emptyList());
            } else {
                List<DBMessage> messages = DBProxy.getInstance().messageDBProxy.queryMessagesByTimeRange(this.sessionId, startId, this.endStamp, this.limit, this.direction);
                // When the page holds deleted rows, it is read again with twice the limit (40 rows
                // for a limit of 20), so that getUnDeleteMessages, which still gets the original
                // limit, has more rows to choose from.
                if (MessageUtils.haveDeleteMessage(messages)) {
                    messages = DBProxy.getInstance().messageDBProxy.queryMessagesByTimeRange(this.sessionId, startId, this.endStamp, this.limit * 2, this.direction);
                }

                Object unDeleteMessages = Collections.emptyList();
                if (!CollectionUtils.isEmpty(messages)) {
                    List imMessages;
                    if (this.direction == 0) {
                        // These seeds are replaced by queryContinuityRange with 0 and
                        // Long.MAX_VALUE.
                        ResultValue startValue = new ResultValue(Long.MAX_VALUE);
                        ResultValue endValue = new ResultValue(0L);
                        MessageProcessor.queryContinuityRange(this.processor, this.sessionId, this.endStamp, startValue, endValue);
                        imMessages = MessageProcessor.convertToIMMessages(this.processor, messages, this.sessionId, (Long)startValue.value, (Long)endValue.value);
                    } else {
                        imMessages = new ArrayList();
                        Iterator<DBMessage> iterator = messages.iterator();

                        while(iterator.hasNext()) {
                            DBMessage dbMessage = iterator.next();
                            IMMessage message = MessageUtils.dbMessageToIMMessage(dbMessage);
                            if (message instanceof UNKnownMessage) {
                                message = this.processor.parseUnknownMessage((UNKnownMessage)message);
                            }

                            ((List)imMessages).add(message);
                        }
                    }

                    unDeleteMessages = MessageUtils.getUnDeleteMessages((List)imMessages, this.limit);
                }

                IMLog.logWarn("MessageProcessor::getMessagesByTimeRange messages:" + ((List)unDeleteMessages).size() + " sessionid:" + this.sessionId.getKey() + " start:" + startId + " endStamp:" + this.endStamp + " limit:" + this.limit + " direction:" + this.direction);
                // Success is reported even when no message is left.
                CallbackHelper.notifySuccess(this.callback, (List)unDeleteMessages);
            }
        }
    }

    /**
     * Walks every stored message, converts each DBMessage to an IMMessage in the order the query
     * returns them, and delivers the list through the callback.
     */
    static class ConvertAllMessagesTask implements Runnable {
        public final MessageProcessor processor;
        public final Callback<List<IMMessage>> callback;

        public ConvertAllMessagesTask(MessageProcessor processor, Callback<List<IMMessage>> callback) {
            this.processor = processor;
            this.callback = callback;
        }

        @Override
        public final void run() {
            List<DBMessage> msgList = DBProxy.getInstance().messageDBProxy.queryAllMessages();
            // A null or empty result reports success with an empty list.
            if (msgList == null || msgList.isEmpty()) {
                CallbackHelper.notifySuccess(this.callback, Collections.emptyList());
                return;
            }
            List<IMMessage> result = new ArrayList<>();
            Iterator<DBMessage> iterator = msgList.iterator();

            while(iterator.hasNext()) {
                DBMessage dbMessage = iterator.next();
                IMMessage message = MessageUtils.dbMessageToIMMessage(dbMessage);
                if (message instanceof UNKnownMessage) {
                    UNKnownMessage unKnownMessage = (UNKnownMessage)message;
                    message = this.processor.parseUnknownMessage(unKnownMessage);
                }
                result.add(message);
            }
            CallbackHelper.notifySuccess(this.callback, result);
        }
    }

    static class QueryMessageRecordsTask implements Runnable {
        @Override
        public final void run() {
            DBProxy.getInstance().messageDBProxy.queryMessageRecords();
            throw null;
        }
    }

    static class UpdateMessageCallback implements Callback<DBMessage> {
        @Override
        public final void onSuccess(DBMessage dbMessage) {
            // A null row is ignored. Otherwise the change is announced with no source and fromDB
            // true, and a failure is only logged.
            if (dbMessage != null) {
                MessageProcessor.notifyDBMessageChanged(null, dbMessage, true);
            }

        }

        @Override
        public final void onFailure(int errorCode, String msg) {
            IMLog.logDebug("MessageProcessor::updateMessage, code = " + errorCode + ",message = " + msg);
        }
    }

    /**
     * Maps upload events onto the message's file and send statuses, stores them, and reports them
     * to the media callback. A finished upload hands the message to sendMediaMessage.
     */
    static class UploadMediaCallback implements AbstractMediaMsgHandler.UploadOperationCallback {
        public final IMClient.SendMediaMessageCallback callback;
        public final MediaMessage message;
        public final MessageProcessor processor;

        public UploadMediaCallback(MessageProcessor processor, IMClient.SendMediaMessageCallback callback, MediaMessage message) {
            this.processor = processor;
            this.callback = callback;
            this.message = message;
        }

        @Override
        @Trace(
                name = "upload_msg",
                type = TraceType.normal
        )
        public final void onFailure(MediaMessage message, @TraceStatus int code, String msg) {
            try {
                // Inside the trace span, the failure is stored with file and send status 4,
                // reported as media status 4 and then as a failure, and the sending entry is
                // dropped. After that the failure is logged and reported with type 2. A throw ends
                // the span with the error and is rethrown.
                Tracing.begin(TraceType.normal, "upload_msg", null, new Object[]{message, code, msg});
                Tracing.setStatus(code, new int[]{0}, null, null);
                message.setFileStatus(4);
                message.setMsgStatus(4);
                message.setErrorCode(code);
                this.processor.saveMessage(message);
                this.callback.onMediaStatusChanged(message, 4);
                this.callback.onFailure(message, code);
                this.processor.removeSendingMessage(message.getMsgUuid());
                IMLog.logError(null, "MessageProcessor::handleMediaOperation::handleUpload::onFailure, msg uuid: " + message.getMsgUuid() + ", code: " + code + ",message: " + msg);
                this.processor.reportSendResult(message.getMsgUuid(), message, msg, code, 2);
                Tracing.end(null, null);
            } catch (Throwable e) {
                Tracing.end(null, e);
                throw e;
            }
        }

        @Override
        public final void onProgress(MediaMessage message, double progress, double total) {
            this.callback.onProgress(message, progress, total);
        }

        @Override
        public final void onStateChanged(MediaMessage message, int status) {
            // Upload state 1 stores file status 2, and state 3 stores file status 1. State 5 sets
            // file status 4 through updateMessage rather than saveMessage, so no session update
            // runs, and it notifies only when the update returns a row. Any other state changes
            // nothing.
            switch(status) {
                case 1:
                    message.setFileStatus(2);
                    this.processor.saveMessage(message);
                    this.callback.onMediaStatusChanged(message, 2);
                    break;
                case 3:
                    message.setFileStatus(1);
                    this.processor.saveMessage(message);
                    this.callback.onMediaStatusChanged(message, 1);
                    break;
                case 5:
                    message.setFileStatus(4);
                    DBMessage dbMessage = MessageUtils.imMessageToDBMessage(message);
                    if (DBProxy.getInstance().messageDBProxy.updateMessage(dbMessage, new String[0]) != null) {
                        IMClient.getInstance().getMessageProcessor().notifyMessageUpdated(dbMessage, false);
                    }
                    this.callback.onMediaStatusChanged(message, 4);
                    break;
                default:
                    break;
            }

        }

        @Override
        @Trace(
                name = "upload_msg",
                type = TraceType.normal
        )
        public final void onSuccess(MediaMessage message, FileInfoBean fileInfoBean) {
            try {
                Tracing.begin(TraceType.normal, "upload_msg", null, new Object[]{message, fileInfoBean});
                // The file is marked 3 and operationType reset to 0 and stored before the send.
                // The send carries no callback, so its outcome reaches only the stored status and
                // not this media callback.
                message.setFileStatus(3);
                message.operationType = 0;
                this.processor.saveMessage(message);
                this.callback.onMediaStatusChanged(message, 3);
                this.processor.sendMediaMessage(message, false);
                // The log names the constructor's message, which may differ from the message
                // argument.
                IMLog.logWarn("MessageProcessor::handleMediaOperation::handleUpload::onSuccess, msg uuid: %s", this.message.getMsgUuid());
                Tracing.end(null, null);
            } catch (Throwable e) {
                Tracing.end(null, e);
                throw e;
            }
        }
    }

    /**
     * Handles a forward operation like an upload, but without tracing or progress and state
     * events; failures are logged at debug level.
     */
    static class ForwardOperationCallback implements AbstractMediaMsgHandler.OperationCallback {
        public final IMClient.SendMediaMessageCallback callback;
        public final MessageProcessor processor;

        public ForwardOperationCallback(MessageProcessor processor, IMClient.SendMediaMessageCallback callback) {
            this.processor = processor;
            this.callback = callback;
        }

        @Override
        public final void onFailure(MediaMessage message, int code, String msg) {
            // The order is the same as in an upload failure: store status 4, report it, drop the
            // sending entry, then report the result with type 2.
            message.setFileStatus(4);
            message.setMsgStatus(4);
            message.setErrorCode(code);
            this.processor.saveMessage(message);
            this.callback.onMediaStatusChanged(message, 4);
            this.callback.onFailure(message, code);
            this.processor.removeSendingMessage(message.getMsgUuid());
            IMLog.logDebug("MessageProcessor::handleMediaOperation::handleUpload::onFailure::Forward, msg uuid: %s, code: %s, message: %s", message.getMsgUuid(), code, msg);
            this.processor.reportSendResult(message.getMsgUuid(), message, msg, code, 2);
        }

        @Override
        public final void onSuccess(MediaMessage message, FileInfoBean fileInfoBean) {
            // Marks the file as 3, clears operationType, stores and reports the change, then sends
            // the message with no callback.
            message.setFileStatus(3);
            message.operationType = 0;
            this.processor.saveMessage(message);
            this.callback.onMediaStatusChanged(message, 3);
            this.processor.sendMediaMessage(message, false);
        }
    }
}
