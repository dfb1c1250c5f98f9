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

    public static ReceiverManager getInstance() {
        return INSTANCE;
    }

    public interface ReceiverListener {
        void success(Intent intent);

        void fail(Intent intent);
    }
}
