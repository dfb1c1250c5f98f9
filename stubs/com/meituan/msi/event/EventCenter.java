// Stand-in for MSI's event center: native and container code publish named, scoped events to subscribers.
package com.meituan.msi.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.msi.ApiPortalGlobalEnv;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventCenter {
    public static final String ACTION = "com.meituan.msi.event.PUBLISH";
    private static final EventCenter INSTANCE = new EventCenter();
    private final Map<String, List<IEventReceiver>> receivers = new ConcurrentHashMap<>();
    private BroadcastReceiver processReceiver;

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    /** Same as getInstance. */
    public static EventCenter a() {
        return INSTANCE;
    }

    private static String key(String name, String scope) {
        return (scope == null ? "" : scope) + "/" + name;
    }

    public void subscribe(String name, String scope, IEventReceiver receiver) {
        List<IEventReceiver> list = receivers.get(key(name, scope));
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            receivers.put(key(name, scope), list);
        }
        if (!list.contains(receiver)) {
            list.add(receiver);
        }
    }

    /** Same as subscribe. */
    public void f(String name, String scope, IEventReceiver receiver) {
        subscribe(name, scope, receiver);
    }

    public void unsubscribe(String name, String scope, IEventReceiver receiver) {
        List<IEventReceiver> list = receivers.get(key(name, scope));
        if (list != null) {
            list.remove(receiver);
        }
    }

    /** Receives events that other processes of the app publish with supportMultiProcess. */
    public synchronized void e() {
        Context context = ApiPortalGlobalEnv.context;
        if (processReceiver != null || context == null) {
            return;
        }
        processReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getIntExtra("pid", 0) != android.os.Process.myPid()) {
                    String data = intent.getStringExtra("data");
                    deliver(intent.getStringExtra("name"), intent.getStringExtra("scope"),
                            data == null ? null : JsonParser.parseString(data).getAsJsonObject());
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION);
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(processReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(processReceiver, filter);
        }
    }

    public void publish(String name, String scope, JsonObject data, boolean supportMultiProcess) {
        deliver(name, scope, data);
        Context context = ApiPortalGlobalEnv.context;
        if (supportMultiProcess && context != null) {
            Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
            intent.putExtra("name", name).putExtra("scope", scope).putExtra("pid", android.os.Process.myPid());
            if (data != null) {
                intent.putExtra("data", data.toString());
            }
            context.sendBroadcast(intent);
        }
    }

    private void deliver(String name, String scope, JsonObject data) {
        List<IEventReceiver> list = receivers.get(key(name, scope));
        if (list != null) {
            for (IEventReceiver receiver : list) {
                receiver.onEvent(name, scope, data, "native");
            }
        }
    }
}
