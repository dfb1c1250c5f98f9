// Stands in for Shark's channel-choice report (sent to the maker's monitor): here the choice is only logged.
package com.dianping.nvnetwork.fork;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.util.Log;

public final class RxForkHttpMonitor {
    private RxForkHttpMonitor() {
    }

    /** reason: why the channel was chosen; rule: the config rule that matched. */
    public static void report(Request request, String reason, String rule) {
        Log.debugWithTag("RxForkHttpMonitor", "reason=" + reason + " rule=" + rule + " url=" + (request == null ? null : request.url()));
    }
}
