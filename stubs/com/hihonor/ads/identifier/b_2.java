// Stand-in for com.hihonor.ads.identifier.b_2, the Honor advertising-id SDK's service connection (the SDK
// is not served): the bound OAID service's binder is handed over through its queue.
package com.hihonor.ads.identifier;

import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class b_2 {
    public final LinkedBlockingQueue<IBinder> b = new LinkedBlockingQueue<>(1);
}
