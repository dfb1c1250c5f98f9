/*
 * Implements SocketSecureCell. writeSecure logs the call, then logs any Throwable raised while
 * writing and returns false instead of throwing it. notifyMessage and readSecure have empty
 * bodies.
 */
package com.dianping.nvnetwork.tnold;

import android.os.Message;

import com.dianping.nvnetwork.tunnel.Encrypt.SecureProtocolData;
import com.dianping.nvnetwork.tunnel.Encrypt.SocketSecureCell;
import com.dianping.nvtunnelkit.logger.LogTagUtils;
import com.dianping.nvtunnelkit.logger.Logger;

import java.net.InetAddress;

public class TNV2SocketSecureCell implements SocketSecureCell {
    /**
     * Shared by the info and error log calls in writeSecure.
     */
    public static final String logTag = LogTagUtils.buildTag("TNV2SocketSecureCell");

    @Override // com.dianping.nvnetwork.tunnel.Encrypt.SocketSecureCell
    public final InetAddress getSecureSocketAddress() {
        throw null;
    }

    @Override // com.dianping.nvnetwork.tunnel.Encrypt.SocketSecureCell
    public final boolean isSocketConnected() {
        throw null;
    }

    @Override // com.dianping.nvnetwork.tunnel.Encrypt.SocketSecureCell
    public final void notifyMessage(Message message) {
    }

    @Override // com.dianping.nvnetwork.tunnel.Encrypt.SocketSecureCell
    public final void readSecure(SocketSecureCell socketSecureCell) {
    }

    @Override // com.dianping.nvnetwork.tunnel.Encrypt.SocketSecureCell
    public final boolean writeSecure(SecureProtocolData secureProtocolData) {
        Logger.info(logTag, "writeSecure...");
        // Because the catch takes Throwable, errors are caught as well as exceptions, so the
        // caller only ever sees false.
        try {
            throw null;
        } catch (Throwable th) {
            Logger.error(logTag, "writeSecure err.", th);
            return false;
        }
    }
}
