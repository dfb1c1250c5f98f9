// Stands in for the Shark tunnel's compression reports (sent to the maker's monitor): here only logged.
package com.dianping.nvnetwork.tnold;

import com.dianping.nvtunnelkit.logger.Logger;

public final class TNCompressMonitor {
    private TNCompressMonitor() {
    }

    public static void reportCompress(String command, boolean request, int zip, long startTime, long endTime, long originalSize, long compressedSize) {
        Logger.log(TNCompressManager.logTag, command + " zip=" + zip + " " + originalSize + "->" + compressedSize);
    }

    public static void reportException(boolean compressEnabled, String command, Throwable e) {
        Logger.log(TNCompressManager.logTag, command + " compress=" + compressEnabled + " " + e);
    }
}
