// Stands in for the IM SDK's session key: chat id, peer, category, peer app, channel and sub-session id.
package com.sankuai.xm.im.session;

import android.text.TextUtils;

import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.session.entry.Session;

import java.util.Objects;

public class SessionId {
    public long chatId;
    public long peerUid;
    public int category;
    public short peerAppId;
    public short channel;
    public String sid;

    public static SessionId e(long chatId, long peerUid, int category, short peerAppId, short channel, String sid) {
        SessionId id = new SessionId();
        id.chatId = chatId;
        id.peerUid = peerUid;
        id.category = category;
        id.peerAppId = peerAppId;
        id.channel = channel;
        id.sid = sid == null ? "" : sid;
        return id;
    }

    public static SessionId from(Message message) {
        if (message == null) {
            return null;
        }
        return e(message.getChatId(), message.getPeerUid(), message.getCategory(), message.getPeerAppId(),
                message.getChannel(), message.getSid());
    }

    public static SessionId fromMessage(Message message) {
        return from(message);
    }

    public static SessionId f(Message message) {
        return from(message);
    }

    public static SessionId from(Session session) {
        return session == null ? null : from(session.getMessage());
    }

    /** Reads the form {@link #serialize()} writes. */
    public static SessionId parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String[] parts = text.split("_", 6);
        if (parts.length < 5) {
            return null;
        }
        try {
            return e(Long.parseLong(parts[0]), Long.parseLong(parts[1]), Integer.parseInt(parts[2]),
                    Short.parseShort(parts[3]), Short.parseShort(parts[4]), parts.length > 5 ? parts[5] : "");
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String serialize() {
        return chatId + "_" + peerUid + "_" + category + "_" + peerAppId + "_" + channel + "_" + (sid == null ? "" : sid);
    }

    public String getKey() {
        return serialize();
    }

    public String a() {
        return getKey();
    }

    public String getChatKey() {
        return chatId + "_" + peerUid + "_" + category + "_" + peerAppId + "_" + channel;
    }

    public boolean isValid() {
        return chatId != 0 && category != 0;
    }

    public long getChatId() {
        return chatId;
    }

    public long getPeerUid() {
        return peerUid;
    }

    public int getCategory() {
        return category;
    }

    public short getPeerAppId() {
        return peerAppId;
    }

    public short getChannel() {
        return channel;
    }

    public String getSid() {
        return sid;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SessionId && ((SessionId) o).getKey().equals(getKey());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getKey());
    }

    @Override
    public String toString() {
        return "SessionId{" + getKey() + "}";
    }
}
