// Stand-in for the passport SDK's registry of its local broadcast receivers and the listener each one serves.
package com.meituan.passport;

import android.content.BroadcastReceiver;
import android.content.Intent;

import java.util.HashMap;

public class ReceiverManager {
    private static final ReceiverManager INSTANCE = new ReceiverManager();

    public final HashMap<BroadcastReceiver, ReceiverListener> receiverListeners = new HashMap<>();
    /** The same map under the name the unlock receiver's manager uses. */
    public final HashMap<BroadcastReceiver, ReceiverListener> receiverMap = receiverListeners;

    /** Hands the receiver's broadcasts to the listener. */
    public void addListener(BroadcastReceiver receiver, ReceiverListener listener) {
        receiverListeners.put(receiver, listener);
    }

    /** Stops handing the receiver's broadcasts to the listener; the receiver stays registered. */
    public void removeListener(BroadcastReceiver receiver, ReceiverListener listener) {
        if (receiverListeners.get(receiver) == listener) {
            receiverListeners.put(receiver, null);
        }
    }

    public static ReceiverManager getInstance() {
        return INSTANCE;
    }

    public interface ReceiverListener {
        void success(Intent intent);

        void fail(Intent intent);
    }
}
