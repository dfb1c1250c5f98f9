// Stands in for the IM extras' session-present service: the registered parsers pick special tags out of a
// session's stored messages.
package com.sankuai.xm.imextra.impl.sessionpresent;

import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.Session;
import com.sankuai.xm.im.utils.MessageUtils;
import com.sankuai.xm.imextra.service.chatpresent.SessionMsgSpecialTag;
import com.sankuai.xm.imextra.service.chatpresent.SessionPresentService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SessionPresentServiceImpl implements SessionPresentService {
    private final LinkedHashSet<Parser> parsers = new LinkedHashSet<>();
    private final HashMap<Short, LinkedHashSet<Listener>> listeners = new HashMap<>();

    @Override
    public synchronized void registerParser(Parser parser) {
        parsers.add(parser);
    }

    @Override
    public synchronized void unregisterParser(Parser parser) {
        parsers.remove(parser);
    }

    @Override
    public synchronized void registerListener(short whichMsg, Listener listener) {
        LinkedHashSet<Listener> set = listeners.get(whichMsg);
        if (set == null) {
            set = new LinkedHashSet<>();
            listeners.put(whichMsg, set);
        }
        set.add(listener);
    }

    @Override
    public synchronized void unregisterListener(short whichMsg, Listener listener) {
        LinkedHashSet<Listener> set = listeners.get(whichMsg);
        if (set != null) {
            set.remove(listener);
        }
    }

    private List<SessionMsgSpecialTag<SessionId>> tags(SessionId sessionId, long since) {
        ArrayList<SessionMsgSpecialTag<SessionId>> tags = new ArrayList<>();
        if (!DBProxy.getInstance().isReady()) {
            return tags;
        }
        ArrayList<Parser> current;
        synchronized (this) {
            current = new ArrayList<>(parsers);
        }
        for (DBMessage row : DBProxy.getInstance().messageDBProxy.queryMessages(sessionId, Long.MAX_VALUE, since, 100)) {
            IMMessage message = MessageUtils.dbMessageToIMMessage(row);
            for (Parser parser : current) {
                SessionMsgSpecialTag<SessionId> tag = parser.parseIfNeed(message);
                if (tag != null) {
                    tags.add(tag);
                }
            }
        }
        return tags;
    }

    @Override
    public Map<SessionId, List<SessionMsgSpecialTag<SessionId>>> getByChannel(long timestampMsUtc, List<Short> channels) {
        ArrayList<SessionId> sessions = new ArrayList<>();
        if (DBProxy.getInstance().isReady()) {
            for (DBSession session : DBProxy.getInstance().sessionDBProxy.querySessions()) {
                if (channels == null || channels.contains(session.getChannel())) {
                    sessions.add(SessionId.from(session));
                }
            }
        }
        return getBySession(timestampMsUtc, sessions);
    }

    @Override
    public Map<SessionId, List<SessionMsgSpecialTag<SessionId>>> getBySession(long timestampMsUtc, List<SessionId> sessions) {
        LinkedHashMap<SessionId, List<SessionMsgSpecialTag<SessionId>>> result = new LinkedHashMap<>();
        for (SessionId sessionId : sessions) {
            List<SessionMsgSpecialTag<SessionId>> tags = tags(sessionId, timestampMsUtc);
            if (!tags.isEmpty()) {
                result.put(sessionId, tags);
            }
        }
        return result;
    }

    @Override
    public List<Session> getByTag(long timestampMsUtc, short channel, Set<String> tagStrs) {
        ArrayList<Session> result = new ArrayList<>();
        ArrayList<Short> channels = new ArrayList<>();
        channels.add(channel);
        for (Map.Entry<SessionId, List<SessionMsgSpecialTag<SessionId>>> entry : getByChannel(timestampMsUtc, channels).entrySet()) {
            for (SessionMsgSpecialTag<SessionId> tag : entry.getValue()) {
                if (tagStrs == null || tagStrs.contains(tag.tag)) {
                    result.add(MessageUtils.dbSessionToSession(DBProxy.getInstance().sessionDBProxy.getSession(entry.getKey())));
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public List<SessionMsgSpecialTag<SessionId>> getInSession(SessionId sessionId) {
        return tags(sessionId, 0L);
    }
}
