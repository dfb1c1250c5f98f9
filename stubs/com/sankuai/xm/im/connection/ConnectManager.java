// Stands in for the IM server connection (a plain stand-in on this machine): accepts a sent message, acknowledges it
// with a server id, keeps the server's copy of each conversation and delivers the replies a ReplyStream or the server produces,
// as a server answers: later, from its own thread after a short think time, posted to the main thread in order.
package com.sankuai.xm.im.connection;

import android.os.Handler;
import android.os.Looper;

import com.sankuai.xm.base.component.Lazy;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.MsgAddition;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.utils.MessageUtils;
import com.sankuai.xm.login.ConnectionClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.ObjLongConsumer;
import java.util.function.Supplier;

public class ConnectManager {
    /** The server's answer to a sent message: reply messages (IMMessage) and stream chunks (MsgAddition), in order. */
    public interface ReplyStream {
        List<Object> replyTo(IMMessage sent);
    }

    /** What the server does with a sent message; acknowledged with (0, server id) or a failure code. */
    public interface AckCallback {
        void onAck(int code, long msgId, long sts);
    }

    /** Receives what the server pushes. */
    public interface Downstream {
        void onMessages(List<IMMessage> messages);

        void onAdditions(short channel, List<MsgAddition> additions);
    }

    /** Set by whoever answers for the server (the app's API replacement, or a test); none means no reply. */
    public static volatile ReplyStream replyStream;

    /** Told of each session the server drops, with the signed-in uid (the app's API replacement keeps the session lists); none means nobody. */
    public static volatile ObjLongConsumer<SessionId> sessionDeleted;

    /** How long the server thinks before a reply starts, in ms. */
    private static final long THINK_TIME = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The server's own thread: one, so replies are delivered in the order they were asked for. */
    private final ExecutorService server = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "im-server");
        thread.setDaemon(true);
        return thread;
    });
    private final HashMap<String, List<IMMessage>> history = new HashMap<>();
    private Downstream downstream;
    private ConnectStatus status = ConnectStatus.NONE;
    private long lastStamp;
    private int sequence;

    private final Lazy<ConnectionClient> connectionClient = new Lazy<>(ConnectionClient::getInstance);
    private long uid;

    public Lazy<ConnectionClient> getConnectionClient() {
        return connectionClient;
    }

    public synchronized void setUid(long uid) {
        this.uid = uid;
    }

    public synchronized void setDownstream(Downstream downstream) {
        this.downstream = downstream;
    }

    public synchronized ConnectStatus getStatus() {
        return status;
    }

    /** The stand-in takes any non-empty token. */
    public synchronized boolean login(long uid, String token) {
        this.uid = uid;
        status = uid > 0 && token != null && !token.isEmpty() ? ConnectStatus.AUTHENTICATED : ConnectStatus.DISCONNECTED;
        return status == ConnectStatus.AUTHENTICATED;
    }

    public synchronized void logoff() {
        status = ConnectStatus.DISCONNECTED;
    }

    /** A new server id: the server time in ms above 10 bits of sequence, so ids grow and map back to their stamp. */
    public synchronized long nextMsgId() {
        long now = Math.max(System.currentTimeMillis(), lastStamp);
        if (now == lastStamp) {
            sequence++;
            if (sequence >= (1 << MessageUtils.STAMP_SHIFT)) {
                now++;
                sequence = 0;
            }
        } else {
            sequence = 0;
        }
        lastStamp = now;
        return (now << MessageUtils.STAMP_SHIFT) | sequence;
    }

    private synchronized void keep(IMMessage message) {
        String key = SessionId.from(message).getKey();
        List<IMMessage> list = history.get(key);
        if (list == null) {
            list = new ArrayList<>();
            history.put(key, list);
        }
        // one copy per message: a later piece of a reply replaces the earlier one
        list.removeIf(kept -> kept.getMsgId() == message.getMsgId());
        list.add(message);
    }

    /** Acknowledges the message on the main thread; from then on the server thinks, and the reply stream follows. */
    public void send(final IMMessage message, final AckCallback ack) {
        if (getStatus() != ConnectStatus.AUTHENTICATED) {
            handler.post(() -> ack.onAck(10023, 0, 0));
            return;
        }
        final long msgId = nextMsgId();
        handler.post(() -> {
            IMMessage copy = new IMMessage();
            message.copyTo(copy);
            copy.setMsgId(msgId);
            copy.setSts(MessageUtils.msgIdToStamp(msgId));
            keep(copy);
            ack.onAck(0, msgId, copy.getSts());
            ReplyStream stream = replyStream;
            if (stream != null) {
                later(() -> stream.replyTo(message));
            }
        });
    }

    /** Delivers a reply the server makes by itself (such as a regenerated answer), after what is queued. */
    public void push(final List<Object> items) {
        later(() -> items);
    }

    /** On the server's thread: thinks, makes the reply and posts its delivery to the main thread. */
    private void later(final Supplier<List<Object>> reply) {
        server.execute(() -> {
            try {
                Thread.sleep(THINK_TIME);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            List<Object> items = reply.get();
            handler.post(() -> deliver(items));
        });
    }

    private void deliver(List<Object> items) {
        if (items == null) {
            return;
        }
        // a reply is one server message: its pieces with no id of their own share one new id
        long replyId = 0;
        for (Object item : items) {
            Downstream target;
            synchronized (this) {
                target = downstream;
            }
            if (target == null) {
                return;
            }
            if (item instanceof IMMessage) {
                IMMessage reply = (IMMessage) item;
                if (reply.getMsgId() == 0) {
                    replyId = replyId == 0 ? nextMsgId() : replyId;
                    reply.setMsgId(replyId);
                    reply.setSts(MessageUtils.msgIdToStamp(reply.getMsgId()));
                    reply.setCts(reply.getSts());
                }
                keep(reply);
                target.onMessages(Collections.singletonList(reply));
            } else if (item instanceof MsgAddition) {
                MsgAddition addition = (MsgAddition) item;
                if (addition.msgId == 0) {
                    replyId = replyId == 0 ? nextMsgId() : replyId;
                    addition.msgId = replyId;
                }
                target.onAdditions(addition.channel, Collections.singletonList(addition));
            }
        }
    }

    /** The server's copies of the session older than beforeMsgId (0: the newest), newest first. */
    public synchronized List<IMMessage> history(SessionId sessionId, long beforeMsgId, int limit) {
        ArrayList<IMMessage> result = new ArrayList<>();
        List<IMMessage> list = history.get(sessionId.getKey());
        if (list != null) {
            for (int i = list.size() - 1; i >= 0 && result.size() < limit; i--) {
                IMMessage message = list.get(i);
                if (beforeMsgId <= 0 || message.getMsgId() < beforeMsgId) {
                    result.add(message);
                }
            }
        }
        return result;
    }

    /** The server drops the conversation; refused (nothing dropped) while not signed in. */
    public synchronized boolean deleteSession(SessionId sessionId) {
        if (status != ConnectStatus.AUTHENTICATED) {
            return false;
        }
        history.remove(sessionId.getKey());
        ObjLongConsumer<SessionId> deleted = sessionDeleted;
        if (deleted != null) {
            deleted.accept(sessionId, uid);
        }
        return true;
    }
}
