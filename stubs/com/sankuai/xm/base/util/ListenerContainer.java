// Stands in for the IM SDK's listener list: listeners by channel and priority, notified inline or on the main thread.
package com.sankuai.xm.base.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ListenerContainer<T> {
    /** One registration. A null channel means no channel; -1 means every channel. */
    public static class Entry<T> {
        public final T listener;
        public final int priority;
        public final Short channel;
        public final boolean mainThread;

        Entry(T listener, int priority, Short channel, boolean mainThread) {
            this.listener = listener;
            this.priority = priority;
            this.channel = channel;
            this.mainThread = mainThread;
        }
    }

    public final Object lock = new Object();
    public final List<Entry<T>> listeners = new ArrayList<>();

    public void add(T listener, int priority, Short channel, boolean mainThread) {
        if (listener == null) {
            return;
        }
        synchronized (lock) {
            for (Entry<T> entry : listeners) {
                if (entry.listener == listener && java.util.Objects.equals(entry.channel, channel)) {
                    return;
                }
            }
            int index = 0;
            while (index < listeners.size() && listeners.get(index).priority >= priority) {
                index++;
            }
            listeners.add(index, new Entry<>(listener, priority, channel, mainThread));
        }
    }

    public void remove(Short channel, T listener, boolean anyChannel) {
        synchronized (lock) {
            listeners.removeIf(e -> e.listener == listener && (channel == null || anyChannel || channel.equals(e.channel)));
        }
    }

    /** With channels: listeners on those channels or on every channel. Without: listeners on no channel. */
    public void notifyChannels(CollectionUtils.EachCallback<T> callback, boolean sync, short... channels) {
        ArrayList<Entry<T>> selected = new ArrayList<>();
        synchronized (lock) {
            for (Entry<T> entry : listeners) {
                if (channels == null || channels.length == 0) {
                    if (entry.channel == null) {
                        selected.add(entry);
                    }
                    continue;
                }
                if (entry.channel == null) {
                    continue;
                }
                for (short channel : channels) {
                    if (entry.channel == channel || entry.channel == -1) {
                        selected.add(entry);
                        break;
                    }
                }
            }
        }
        notifyEach(selected, callback, sync);
    }

    public void notifyEach(List<?> entries, final CollectionUtils.EachCallback<T> callback, boolean sync) {
        if (callback == null) {
            return;
        }
        for (Object item : entries) {
            @SuppressWarnings("unchecked") final Entry<T> entry = (Entry<T>) item;
            if (entry.mainThread && !sync && Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(() -> callback.run(entry.listener));
            } else if (callback.run(entry.listener)) {
                return;
            }
        }
    }
}
