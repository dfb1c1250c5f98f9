// Stands in for Pike's small helpers: session ids and the process check.
package com.dianping.sdk.pike.util;

import com.dianping.nvlbservice.IPModel;

import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PikeUtils {
    public static final AtomicInteger idCounter = new AtomicInteger();

    /** A fresh id each call; it parses as an int. */
    public static String generateSessionId() {
        return String.valueOf(idCounter.incrementAndGet() & Integer.MAX_VALUE);
    }

    /** Whether this is the separate process of a third-party share SDK: never here. */
    public static boolean isQQProcess() {
        return false;
    }

    public static List<SocketAddress> toSocketAddresses(List<IPModel> models) {
        List<SocketAddress> out = new ArrayList<>();
        if (models != null) {
            for (IPModel model : models) {
                if (model != null && model.address != null) {
                    out.add(model.address);
                }
            }
        }
        return out;
    }
}
