/*
 * Batches per-session items and hands them to a subclass in bulk after a delay. addToCache merges
 * items under the session key and schedules a flush. The flush task takes a snapshot of the
 * pending map, clears it, and calls flushSessions outside the lock. All map access and the
 * flushTask field are guarded by this instance's monitor.
 */
package com.sankuai.xm.im.message.opposite.util;

import com.sankuai.xm.base.trace.CollectionTask;
import com.sankuai.xm.base.trace.Tracing;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.threadpool.scheduler.ThreadPoolScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SessionSendCacheImpl<S> {
    /**
     * Each session keeps a list in insertion order, and duplicates are kept.
     */
    public HashMap<SessionId, List<S>> pendingMessages = new HashMap<>();
    /**
     * Delay before a newly created flush task runs on queue thread 25.
     */
    public long delayMillis = 300L;
    /**
     * Non-null while a flush is queued, so repeated scheduling reuses the same task.
     */
    public CollectionTask flushTask = null;

    public final void addToCache(SessionId sessionId, List<S> statuses) {
        synchronized (this) {
            if (sessionId != null && statuses != null) {
                if (pendingMessages.containsKey(sessionId)) {
                    pendingMessages.get(sessionId).addAll(statuses);
                } else {
                    ArrayList<S> list = new ArrayList<>();
                    // The entries are copied into a new list the cache owns, so later merges never
                    // modify the caller's list.
                    list.addAll(statuses);
                    pendingMessages.put(sessionId, list);
                }
            }
        }
        // Called outside the synchronized block, and even when nothing was added because of a null
        // argument.
        scheduleFlush();
    }

    /**
     * Drops items already waiting for this session, compared with equals(); for example, cached
     * [a, b] and input [b, c] give [c]. When the session is null or has no entry, the caller's own
     * list comes back unchanged rather than a copy.
     */
    public final synchronized List<S> filterUncached(SessionId sessionId, List<S> messageStatuses) {
        List<S> result = messageStatuses;
        if (sessionId != null && pendingMessages.containsKey(sessionId)) {
            List<S> cached = pendingMessages.get(sessionId);
            result = new ArrayList<>();
            for (S status : messageStatuses) {
                if (!cached.contains(status)) {
                    result.add(status);
                }
            }
        }
        return result;
    }

    public final synchronized void scheduleFlush() {
        if (flushTask != null) {
            flushTask.collector.collect();
        } else {
            flushTask = new CollectionTask() {
                {
                    Tracing.onTaskCreated();
                }

                @Override
                public void execute() {
                    synchronized (SessionSendCacheImpl.this) {
                        if (flushTask != null) {
                            // Clearing flushTask first means any addToCache during flushSessions
                            // creates or reuses a fresh task instead of relying on this one.
                            flushTask.cancel();
                            flushTask = null;
                        }
                    }

                    HashMap<SessionId, List<S>> cache;
                    synchronized (SessionSendCacheImpl.this) {
                        cache = new HashMap<>();
                        if(pendingMessages != null) {
                            cache.putAll(pendingMessages);
                            pendingMessages.clear();
                        }
                    }

                    // Runs without holding the lock, so adding to the cache is not blocked while
                    // the subclass processes the batch.
                    flushSessions(cache);

                    boolean hasPending = false;
                    synchronized (SessionSendCacheImpl.this) {
                        // Entries that arrived while flushSessions ran trigger another scheduling
                        // round.
                        for (SessionId sessionId : pendingMessages.keySet()) {
                            List<S> messages = pendingMessages.get(sessionId);
                            if (messages != null && messages.size() > 0) {
                                hasPending = true;
                                break;
                            }
                        }
                    }
                    if (hasPending) {
                        scheduleFlush();
                    }
                }

            };
            ThreadPoolScheduler.getInstance().runOnQueueThread(25, flushTask, delayMillis);
        }
    }

    public abstract void flushSessions(Map<SessionId, List<S>> sessionCache);
}
