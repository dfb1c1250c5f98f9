// Stands in for Shark push (server pushes over the Shark long connection): the Shark server is the maker's, so registrations are kept but no push ever arrives.
package com.dianping.sharkpush;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SharkPush {
    public static final List<SharkPushRequest> requests = new CopyOnWriteArrayList<>();
    public static volatile boolean started;

    /** Starts the push channel (a no-op connection here). */
    public static void a() {
        started = true;
    }

    /** Registers a callback for a push key; returns the request id (the callback never fires). */
    public static int b(String pushKey, SharkPushRequest.PushCallback callback) {
        SharkPushRequest request = new SharkPushRequest(pushKey, true, true, callback);
        request.requestId = requests.size() + 1;
        requests.add(request);
        return request.requestId;
    }

    public static void onActivityDestroyed() {
    }
}
