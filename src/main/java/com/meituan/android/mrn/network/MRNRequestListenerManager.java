/*
 * Holds two shared static maps, one for request listeners and one for pending requests.
 */
package com.meituan.android.mrn.network;

import java.util.HashMap;

public class MRNRequestListenerManager {

    public static HashMap requestListeners = new HashMap();
    public static HashMap pendingRequests = new HashMap();
}
