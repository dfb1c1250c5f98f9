// Stands in for the page-speed monitor SDK's base weaver: keeps the events it is given in a local journal and listeners by type, then sends each event on.
package com.meituan.android.common.weaver.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.IWeaver;
import com.meituan.android.common.weaver.interfaces.WeaverEvent;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbsWeaver implements IWeaver, Closeable {
    /** The events woven in this process, oldest first; nobody sends them. */
    public static final List<WeaverEvent> journal = Collections.synchronizedList(new ArrayList<WeaverEvent>());

    public final Context context;
    public final Map<Class<?>, List<Object>> listeners = new ConcurrentHashMap<>();

    public AbsWeaver(@NonNull Context context) {
        this.context = context;
    }

    /** The local socket the main process serves and the other processes write to. */
    public final String getSocketPath() {
        return new File(context.getFilesDir(), "weaver.sock").getAbsolutePath();
    }

    public abstract void sendEvent(@NonNull WeaverEvent event);

    @Override
    public <T> void registerListener(@NonNull T listener, Class<T> type) {
        List<Object> list = listeners.get(type);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(type, list);
        }
        list.add(listener);
    }

    @Override
    public <T> void unregisterListener(@NonNull T listener, Class<T> type) {
        List<Object> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    @Override
    public void weave(@NonNull WeaverEvent event) {
        journal.add(event);
        sendEvent(event);
    }
}
