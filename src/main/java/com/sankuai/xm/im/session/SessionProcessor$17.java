package com.sankuai.xm.im.session;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.SessionDBProxy;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.message.newmsg.RecentMsgController;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.im.utils.IMUtils;
import com.sankuai.xm.im.utils.MessageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Removes sessions of the given service types and categories up to a timestamp, then updates
 * caches, max sts and listeners.
 */
class SessionProcessor$17 implements Runnable {

    @Override
    public final void run() {
        SessionDBProxy sessiondbproxy = DBProxy.getInstance().sessionDBProxy;
        // Sessions are queried before removal, so they are still available for cache cleanup and
        // notification.
        List<DBSession> sessions = sessiondbproxy.querySessions(serviceTypes, categories, timestamp);
        int cnt = sessiondbproxy.removeSessions(serviceTypes, categories, timestamp);

        if (updateCache) {
            if (notifyChanged) {
                if (!CollectionUtils.isEmpty(sessions)) {
                    ArrayList<SessionId> sessionIds = new ArrayList<>(sessions.size());
                    for (DBSession session : sessions) {
                        // Null entries are skipped so SessionId.from never receives null.
                        if (session == null) {
                            continue;
                        }
                        sessionIds.add(SessionId.from(session));
                    }
                    // The clean bound is -1, while delete stamps take the removal timestamp.
                    processor.cleanSessions(sessionIds, -1L);
                    processor.updateDeleteStamps(sessionIds, timestamp);
                }
            }
            DBProxy.getInstance().messageDBProxy.clearCategoryMessages(serviceTypes, categories, timestamp);
        }
        // Record the newest sts per service and push it to the recent message cache.
        if (!CollectionUtils.isEmpty(sessions)) {
            IMUtils.sortSessions(sessions);
            Set<Integer> allService = MessageUtils.getAllService(categories);
            HashMap maxStsByService = new HashMap<>();
            Iterator<DBSession> iterator = sessions.iterator();
            while (iterator.hasNext()) {
                DBSession session = iterator.next();
                // The loop stops once every service derived from the categories has an entry.
                if (maxStsByService.size() == allService.size()) {
                    break;
                }
                int service = MessageUtils.getServiceForCategory(session.getCategory());
                // Sessions with no service (-1) or with msgId 0 neither enter the map nor update
                // the max sts.
                if (service != -1 && session.getMsgId() > 0L && !maxStsByService.containsKey(service)) {
                    maxStsByService.put(service, session.getSts());
                    ((RecentMsgController) IMClient.getInstance().getMessageProcessor().getRecentMsgController().get())
                            .updateMaxSts(service, session.getSts());
                }
            }
            IMLog.logWarn("SessionProcessor::updateMaxSessionCache, ret=%s,sessions=%d, categorys=%s", maxStsByService,
                    sessions.size(), allService);
        } else {
            IMLog.logWarn("SessionProcessor::updateMaxSessionCache, sessions=null");
        }
        // Listeners hear only when rows were really removed; forceUpdate is always true here, so
        // preCallback never matters.
        if ((forceUpdate || preCallback == null) && cnt > 0 && !CollectionUtils.isEmpty(sessions)) {
            List converted = SessionProcessor.convertSessions(processor, sessions);
            processor.notifySessionChanged(converted);
        }
        // callback must be non-null; it is called even when no session matched.
        callback.onSuccess(null);
    }

    public final SessionProcessor processor;
    public final short serviceTypes[];
    public final int categories[];
    public final long timestamp;
    public final boolean updateCache;
    public final boolean notifyChanged;
    public final boolean forceUpdate;
    public final Callback preCallback;
    public final Callback callback;

    public SessionProcessor$17(SessionProcessor processor, short serviceTypes[], int categories[], long timestamp, Callback callback_param)
    {
        this.processor = processor;
        updateCache = true;
        notifyChanged = true;
        forceUpdate = true;
        preCallback = null;
        this.serviceTypes = serviceTypes;
        this.categories = categories;
        this.timestamp = timestamp;
        callback = callback_param;
    }
}
