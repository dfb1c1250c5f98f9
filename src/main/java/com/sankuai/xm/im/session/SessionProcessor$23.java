package com.sankuai.xm.im.session;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.session.entry.SessionStamp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Folds a batch of messages into per-session stamps and saves only the stamps that moved forward.
 */
class SessionProcessor$23 implements Runnable {

    @Override
    public final void run() {
        ArrayList sessionStamps = new ArrayList();
        HashMap batchStamps = new HashMap();
        Iterator iterator = messages.iterator();
        do {
            if (!iterator.hasNext())
                break;
            Message message = (Message) iterator.next();
            String sessionId = SessionId.from(message).getKey();
            // Stamps are read from the DB once per session and carried through the batch, so later
            // messages of one session compare against the stamp already folded.
            SessionStamp sessionStamp = (SessionStamp) batchStamps.get(sessionId);
            if (sessionStamp == null) {
                sessionStamp = DBProxy.getInstance().getSessionStampDBProxy().getStamp(sessionId);
            }
            if (sessionStamp == null) {
                sessionStamp = new SessionStamp();
                sessionStamp.setChatKey(sessionId);
            }
            batchStamps.put(sessionId, sessionStamp);
            boolean hasChange = false;
            // Each field only grows: with stored maxSts 100 and message sts 90, the value stays
            // 100.
            if (message.getSts() > sessionStamp.getMaxSts()) {
                sessionStamp.setMaxSts(message.getSts());
                hasChange = true;
            }
            if (message.getMsgId() > sessionStamp.getMaxMsgId()) {
                sessionStamp.setMaxMsgId(message.getMsgId());
                hasChange = true;
            }
            // Your own messages raise maxMyCts; everyone else's raise maxOthCts.
            if (message.getFromUid() == IMClient.getInstance().getUid()) {
                if (message.getCts() > sessionStamp.getMaxMyCts()) {
                    sessionStamp.setMaxMyCts(message.getCts());
                    hasChange = true;
                }
            } else if (message.getCts() > sessionStamp.getMaxOthCts()) {
                sessionStamp.setMaxOthCts(message.getCts());
                hasChange = true;

            }

            // Unchanged stamps are left out, and an empty list is still passed to saveStamps.
            if (hasChange && !sessionStamps.contains(sessionStamp)) {
                sessionStamps.add(sessionStamp);
            }

        } while (true);
        DBProxy.getInstance().getSessionStampDBProxy().saveStamps(sessionStamps);
    }

    public final List messages;

    public SessionProcessor$23(List messageList) {
        super();
        messages = messageList;
    }
}
