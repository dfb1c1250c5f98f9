/*
 * Turns a TNRequest into a BinarySPackage by wrapping its body in a SecureProtocolData marked as a
 * secure PIKE_BINARY_UP packet and encoding it with the tunnel's secureProtocol. When
 * PikeCoreConfig.compressType is 5 the body is gzip-compressed, and the compressed bytes are kept
 * only if they are shorter. onCreate and onDestroy do nothing.
 */
package com.dianping.sdk.pike.service;

import com.dianping.nvbinarytunnel.BinarySPackage;
import com.dianping.nvnetwork.TNRequest;
import com.dianping.nvnetwork.tnold.TNBasePacker;
import com.dianping.nvnetwork.tnold.zip.gzip.GzipUtil;
import com.dianping.nvnetwork.tunnel.Encrypt.SecureProtocolData;
import com.dianping.nvnetwork.tunnel.protocol.SecureProtocol;
import com.dianping.nvtunnelkit.logger.Logger;
import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.util.PikeMonitorUtils;

import java.nio.ByteBuffer;

public class PikePacker extends TNBasePacker {

    public PikePacker(PikeTunnel tunnel) {
        super(tunnel);
    }

    @Override
    public final Object pack(Object connection, Object requestObject) throws Exception {
        TNRequest request = (TNRequest) requestObject;
        SecureProtocolData data = new SecureProtocolData();
        data.flag = SecureProtocol.DataPacketType.PIKE_BINARY_UP.getType();
        data.isSecure = true;
        byte[] source = request.body;
        // Any other compressType sends the body uncompressed with zip set to -1.
        if (PikeCoreConfig.compressType == 5) {
            // open gzip
            byte[] bytes = source;
            try {
                bytes = GzipUtil.compress(source);
                // An output that is not smaller, as with an empty body, is discarded in favour of
                // the original bytes.
                if (bytes.length >= source.length) {
                    // use source
                    bytes = source;
                }
            } catch (Throwable e) {
                PikeMonitorUtils.reportMonitor("pike_err", -6, 0, 0, 0, "", Logger.getStackTrace(e));
                PikeLogger.d("PikePacker", "compress failed.", e);
                // error use source
            }
            // zip records what is actually sent: a 100-byte body compressed to 60 bytes gives 5,
            // while a failed compression or one yielding 120 bytes leaves bytes as source and
            // gives -1.
            data.zip = bytes.length >= source.length ? -1 : 5;
            data.source = bytes;
        } else {
            data.zip = -1;
            data.source = source;
        }
        //encode
        ByteBuffer encode = tunnel.secureProtocol.encode(data);
        // 生成新的协议数据包
        return new BinarySPackage(encode);
    }

    @Override
    public final void onCreate(Object connection) {

    }

    @Override
    public final void onDestroy(Object connection) {

    }
}
