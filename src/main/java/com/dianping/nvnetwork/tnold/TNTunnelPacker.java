/*
 * Keeps one TNCompressManager per connection and uses it to turn a TNRequest into a
 * BinarySPackage. onCreate registers the manager, onDestroy drops it, and pack looks it up, so
 * pack must run between those two calls for a connection or it throws. pack encodes the payload
 * and source into SecureProtocolData, reports timings and compression sizes, and serializes the
 * data through the adapter's dataPacker. On any encoding failure it falls back to the plain
 * encoders with zip cleared, and after an hpack failure the manager stays uncompressed for good.
 */
package com.dianping.nvnetwork.tnold;

import com.dianping.nvbinarytunnel.BinarySPackage;
import com.dianping.nvnetwork.TNRequest;
import com.dianping.nvnetwork.tnold.zip.ZipStatisticEntry;
import com.dianping.nvnetwork.tnold.zip.gzip.GzipEncodingException;
import com.dianping.nvnetwork.tnold.zip.hpack.HpackEncodingException;
import com.dianping.nvnetwork.tunnel.Encrypt.SecureProtocolData;
import com.dianping.nvtunnelkit.ext.Monitor;
import com.dianping.nvtunnelkit.kit.NvTunnelCoreBaseAdapter;
import com.dianping.nvtunnelkit.logger.Logger;

import java.nio.ByteBuffer;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class TNTunnelPacker<C extends TNBaseConnection> extends TNBasePacker {
    /**
     * Raw map from connection to its TNCompressManager; it is shared across threads, so lookups
     * and removals go through ConcurrentHashMap.
     */
    public final ConcurrentHashMap compressManagers;
    public final TNTunnel<C> tunnel;

    public TNTunnelPacker(TNTunnel<C> tNTunnel) {
        super(tNTunnel);
        this.compressManagers = new ConcurrentHashMap();
        this.tunnel = tNTunnel;
    }

    @Override // com.dianping.nvnetwork.tnold.TNBasePacker
    public final void onCreate(Object obj) {
        TNBaseConnection connection = (TNBaseConnection) obj;
        // An existing manager is kept, so a repeated onCreate for the same connection does not
        // reset its encoders or degraded state.
        if (this.compressManagers.get(connection) == null) {
            TNCompressManager tNCompressManager = new TNCompressManager(this.tunnel);
            this.compressManagers.put(connection, tNCompressManager);
        }
    }

    @Override // com.dianping.nvnetwork.tnold.TNBasePacker
    public final void onDestroy(Object obj) {
        TNBaseConnection connection = (TNBaseConnection) obj;
        this.compressManagers.remove(connection);
    }

    @Override // com.dianping.nvnetwork.tnold.TNBasePacker
    public final Object pack(Object conn, Object obj) throws Exception {
        TNBaseConnection connection = (TNBaseConnection) conn;
        TNRequest tNRequest = (TNRequest) obj;
        TNCompressManager tNCompressManager = (TNCompressManager) this.compressManagers.get(connection);
        // Happens when pack is called before onCreate or after onDestroy for this connection.
        if (tNCompressManager == null) {
            throw new Exception("Can't get related compress manager");
        }
        ByteBuffer buffer;
        try {
            tNCompressManager.prepare(tNRequest);
            SecureProtocolData data = tNCompressManager.createSecureData(tNRequest);
            long currentTimeMillis = System.currentTimeMillis();
            // The start is stored negated so that adding the end reading gives the elapsed time; a
            // start of 100 and an end of 250 gives 150.
            long nanoTime = -System.nanoTime();
            // The encoders are read from the manager on every call because degradation can swap
            // them to the plain ones at any time.
            data.securePayload = tNCompressManager.payloadEncoder.encode(tNRequest, tNCompressManager.compressEnabled);
            data.source = tNCompressManager.sourceEncoder.encode(tNRequest, tNCompressManager.compressEnabled);
            data.zip = tNRequest.zip;
            long nanoTime2 = nanoTime + System.nanoTime();
            NvTunnelCoreBaseAdapter nvTunnelCoreBaseAdapter = tNCompressManager.adapter;
            Objects.requireNonNull(nvTunnelCoreBaseAdapter);
            nvTunnelCoreBaseAdapter.onProcessCompleted(tNRequest, null, nanoTime2, 0, (byte) 3);
            if (tNCompressManager.compressEnabled) {
                long currentTimeMillis2 = System.currentTimeMillis();
                ZipStatisticEntry compressStatistic = tNCompressManager.payloadEncoder.compressStatistic();
                ZipStatisticEntry compressStatistic2 = tNCompressManager.sourceEncoder.compressStatistic();
                // Sizes from both encoders are summed; a payload going from 800 to 300 bytes and a
                // source going from 200 to 100 bytes reports 1000 and 400.
                TNCompressMonitor.reportCompress("shark/compress/request_compress", true, tNRequest.zip, currentTimeMillis, currentTimeMillis2, compressStatistic.originalSize + compressStatistic2.originalSize, compressStatistic.compressedSize + compressStatistic2.compressedSize);
            }
            long nanoTime3 = -System.nanoTime();
            buffer = tNCompressManager.adapter.dataPacker.pack(data);
            long nanoTime4 = nanoTime3 + System.nanoTime();
            tNCompressManager.adapter.onProcessCompleted(tNRequest, null, nanoTime4, 0, (byte) 1);
        } catch (Exception e) {
            Logger.error(TNCompressManager.logTag, "Request compress exception", e);
            TNCompressMonitor.reportException(tNCompressManager.compressEnabled, "shark/compress/exception_compress", e);
            if (e instanceof HpackEncodingException) {
                // Switch this manager to the plain encoders only once
                if (tNCompressManager.degraded.compareAndSet(false, true)) {
                    tNCompressManager.payloadEncoder = TNCompressManager.plainPayloadEncoder;
                    tNCompressManager.sourceEncoder = TNCompressManager.plainSourceEncoder;
                    tNCompressManager.compressEnabled = false;
                    tNCompressManager.adapter.onCompressDegraded();
                }
            } else if (e instanceof GzipEncodingException) {
            }
            Monitor.getInstance().pv4(0L, "shark_compress_exp", 0, 2, -1, 0, 0, 0, null, null);
            // Re-encode the request without compression
            tNRequest.zip = 0;
            // The fallback always uses the static plain encoders, even when the manager is not
            // degraded; an exception thrown here leaves pack uncaught. Setting zip to 0 on the
            // request also changes the caller's object.
            SecureProtocolData fallbackData = tNCompressManager.createSecureData(tNRequest);
            fallbackData.securePayload = TNCompressManager.plainPayloadEncoder.encode(tNRequest, tNCompressManager.compressEnabled);
            fallbackData.source = TNCompressManager.plainSourceEncoder.encode(tNRequest, tNCompressManager.compressEnabled);
            buffer = tNCompressManager.adapter.dataPacker.pack(fallbackData);
        }
        return new BinarySPackage(buffer);
    }
}
