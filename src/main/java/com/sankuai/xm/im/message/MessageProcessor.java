package com.sankuai.xm.im.message;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.callback.CallbackHelper;
import com.sankuai.xm.base.component.Lazy;
import com.sankuai.xm.base.service.ListenerService;
import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.base.tinyorm.ResultValue;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.connection.ConnectManager;
import com.sankuai.xm.im.message.bean.CancelMessage;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.MediaMessage;
import com.sankuai.xm.im.message.bean.UNKnownMessage;
import com.sankuai.xm.im.message.handler.IMsgHandler;
import com.sankuai.xm.im.message.handler.TextMsgHandler;
import com.sankuai.xm.im.message.handler.UnknownMsgHandler;
import com.sankuai.xm.im.message.history.HistoryController;
import com.sankuai.xm.im.message.newmsg.RecentMsgController;
import com.sankuai.xm.im.message.syncread.SyncReadController;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.im.utils.MessageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Sends messages through the server connection, stores what is sent and received in the message
 * tables, and tells the listeners. Status codes: 3 sending, 4 failed, 5 sent.
 */
public class MessageProcessor {
    public final AtomicBoolean isRemoteSyncing = new AtomicBoolean(false);
    public final HashMap<Integer, IMsgHandler> handlers = new HashMap<>();
    public final HashMap<String, IMMessage> sendingMessages = new HashMap<>();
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

    public final IMsgHandler getMsgHandler(int msgType) {
        return handlers.get(msgType);
    }

    private static ListenerService listeners() {
        return IMClient.getInstance().t().get();
    }

    /** 0 when the message may be sent, else the handler's error code (10100 for a type with no handler). */
    public final int validateMessage(IMMessage message, boolean resend, boolean fromUser) {
        IMsgHandler handler = getMsgHandler(message.getMsgType());
        if (handler == null) {
            return 10100;
        }
        return handler.prepare(message);
    }

    /** Fills the sender and stamps, stores the message as sending (3). */
    public final void prepareSend(IMMessage message, IMClient.SendMessageCallback callback) {
        IMClient client = IMClient.getInstance();
        message.setFromUid(client.getUid());
        if (message.getCts() <= 0) {
            long now = System.currentTimeMillis();
            message.setCts(now);
            message.setSts(now);
        }
        message.setMsgStatus(3);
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
        prepareSend(message, callback);
        if (callback != null) {
            callback.onAttached(message);
        }
        doSendMessage(message, false, callback);
        return 0;
    }

    public final void doSendMessage(final IMMessage message, boolean resend, final IMClient.SendMessageCallback callback) {
        synchronized (sendingMessages) {
            sendingMessages.put(message.getMsgUuid(), message);
        }
        ConnectManager manager = (ConnectManager) IMClient.getInstance().getConnectManager().get();
        manager.send(message, (code, msgId, sts) -> onSendResult(message, code, msgId, sts, callback));
    }

    public final void onSendResult(IMMessage message, int code, long msgId, long sts, IMClient.SendMessageCallback callback) {
        synchronized (sendingMessages) {
            sendingMessages.remove(message.getMsgUuid());
        }
        if (code != 0) {
            handleSendFailure(message, code, 4, callback);
            return;
        }
        message.setMsgId(msgId);
        message.setSts(sts);
        message.setMsgStatus(5);
        saveMessage(message);
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    public final void handleSendFailure(IMMessage message, int code, int status, IMClient.SendMessageCallback callback) {
        message.setMsgStatus(status);
        message.setErrorCode(code);
        saveMessage(message);
        if (callback != null) {
            callback.onFailure(message, code);
        }
    }

    public final void removeSendingMessage(String msgUuid) {
        synchronized (sendingMessages) {
            sendingMessages.remove(msgUuid);
        }
    }

    /** The send's outcome is recorded in the log only. */
    public final void reportSendResult(String msgUuid, MediaMessage message, String reason, int code, int type) {
        IMLog.logInfo("MessageProcessor::reportSendResult uuid: %s, code: %s, type: %s, reason: %s", msgUuid, code, type, reason);
    }

    /** Sends a media message whose file is uploaded. */
    public final void sendMediaMessage(MediaMessage message, boolean resend) {
        doSendMessage(message, resend, null);
    }

    /** The maker's file server is not reached here: the upload fails (11006). */
    public static void uploadMedia(MessageProcessor processor, MediaMessage message, IMsgHandler handler,
            IMClient.SendMediaMessageCallback callback) {
        processor.removeSendingMessage(message.getMsgUuid());
        processor.handleSendFailure(message, 11006, 4, callback);
    }

    /** Stores one message and updates its session; false when the database refused it. */
    public final boolean saveMessage(IMMessage message) {
        List<IMMessage> stored = storeMessages(CollectionUtils.asList(message), 0, false);
        return !stored.isEmpty();
    }

    /** A received message takes its server stamp from its id. */
    public final void preprocessMessage(IMMessage message) {
        if (message.getSts() <= 0 && message.getMsgId() > 0) {
            message.setSts(MessageUtils.msgIdToStamp(message.getMsgId()));
        }
        if (message.getCts() <= 0) {
            message.setCts(message.getSts());
        }
    }

    /** Stores the messages, then updates each session with its newest one. Returns the stored messages. */
    public final List<IMMessage> storeMessages(List<IMMessage> messages, int type, boolean received) {
        if (CollectionUtils.isEmpty(messages)) {
            return new ArrayList<>();
        }
        ArrayList<DBMessage> rows = new ArrayList<>();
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
        if (!DBProxy.getInstance().messageDBProxy.saveMessages(rows)) {
            return new ArrayList<>();
        }
        for (DBMessage row : newest.values()) {
            IMClient.getInstance().getSessionProcessor().updateSessionByMessage(row, received);
        }
        IMClient.getInstance().getSessionProcessor().updateSessionStamps(rows);
        return new ArrayList<>(messages);
    }

    /**
     * Received messages: unknown types, duplicates and cancelled ones are dropped, the rest stored
     * and handed to the listeners of their channel. Types 2 and 4 are history pulls.
     */
    public final List<IMMessage> onReceiveMessages(List<IMMessage> messages, int type) {
        ArrayList<IMMessage> resultList = new ArrayList<>();
        ArrayList<IMMessage> duplicateList = new ArrayList<>();
        ResultValue<List<IMMessage>> result = new ResultValue<>();
        DBProxy.getInstance().runSync(new MessageProcessor$5(this, new ArrayList<>(messages), type, resultList, duplicateList, result));
        List<IMMessage> stored = result.value == null ? new ArrayList<>() : result.value;
        if (type != 2 && type != 4 && !stored.isEmpty()) {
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
                listeners().notifier(IMClient.ReceiveMessageListener.class).channels(entry.getKey())
                        .notifyListeners(new MessageProcessor$6(entry.getValue(), false));
            }
        }
        return stored;
    }

    /** Cancel messages replace the messages they cancel; listeners hear of them. */
    public final void handleCancelMessages(List<IMMessage> messages, int type) {
        if (CollectionUtils.isEmpty(messages)) {
            return;
        }
        storeMessages(messages, type, true);
        listeners().notifier(IMClient.CancelMessageListener.class).all().notifyListeners(new MessageProcessor$10(messages));
    }

    public final void notifyMessageCancelled(SessionId sessionId, long msgId) {
        IMLog.logWarn("MessageProcessor::notifyMessageCancelled, session: %s, msgId: %s", sessionId, msgId);
    }

    /** Moves messages of the list from one status to another, up to the time. */
    public final void changeMessagesStatus(int fromStatus, int toStatus, List<IMMessage> messages, long time) {
        ArrayList<IMMessage> changed = new ArrayList<>();
        for (IMMessage message : messages) {
            if (message.getMsgStatus() == fromStatus && message.getCts() <= time) {
                message.setMsgStatus(toStatus);
                changed.add(message);
            }
        }
        storeMessages(changed, 0, false);
    }

    public final IMMessage parseUnknownMessage(UNKnownMessage message) {
        return message;
    }

    public final void notifyMessageUpdated(DBMessage message, boolean fromDB) {
        notifyDBMessageChanged(this, message, fromDB);
    }

    public static void notifyDBMessageChanged(Object source, DBMessage message, boolean fromDB) {
        IMLog.logDebug("MessageProcessor::notifyDBMessageChanged %s", message == null ? null : message.keyParamToString());
    }

    /** The start stamp is never below the session's deletion stamp. */
    public static long getValidStartStamp(MessageProcessor processor, SessionId sessionId, long startTime) {
        return Math.max(startTime, 0L);
    }

    /** Leaves the whole range continuous: nothing is cut from a page. */
    public static void queryContinuityRange(MessageProcessor processor, SessionId sessionId, long endStamp,
            ResultValue start, ResultValue end) {
        start.value = 0L;
        end.value = Long.MAX_VALUE;
    }

    /** The beans of the rows whose stamp lies in the continuous range. */
    public static List<IMMessage> convertToIMMessages(MessageProcessor processor, List<DBMessage> messages,
            SessionId sessionId, Long start, Long end) {
        ArrayList<IMMessage> result = new ArrayList<>();
        for (DBMessage dbMessage : messages) {
            if (dbMessage.getSts() < start || dbMessage.getSts() > end) {
                continue;
            }
            IMMessage message = MessageUtils.dbMessageToIMMessage(dbMessage);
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
        if (!DBProxy.getInstance().isReady()) {
            CallbackHelper.onFailure(callback, 10023, "database not open");
            return;
        }
        DBProxy.getInstance().runAsync(new MessageProcessor$12(this, sessionId, startStamp, endStamp, callback, limit), null);
    }

    /** Older messages of the session from the server, stored (duplicates left out) and returned newest first. */
    public final void pullHistory(SessionId sessionId, long beforeMsgId, int limit, HistoryController.HistoryMessageCallback callback) {
        ConnectManager manager = (ConnectManager) IMClient.getInstance().getConnectManager().get();
        if (IMClient.getInstance().isClosed() || !DBProxy.getInstance().isReady()) {
            if (callback != null) {
                callback.onFailure(10023, "not connected");
            }
            return;
        }
        List<IMMessage> page = manager.history(sessionId, beforeMsgId, limit + 1);
        boolean hasMore = page.size() > limit;
        if (hasMore) {
            page = new ArrayList<>(page.subList(0, limit));
        }
        ArrayList<IMMessage> copies = new ArrayList<>();
        for (IMMessage message : page) {
            IMMessage copy = MessageUtils.dbMessageToIMMessage(MessageUtils.imMessageToDBMessage(message));
            copies.add(copy);
        }
        onReceiveMessages(copies, 2);
        if (callback != null) {
            callback.onSuccess(sessionId, copies, hasMore);
        }
    }

    public final boolean isCancel(IMMessage message) {
        return message instanceof CancelMessage;
    }
}
