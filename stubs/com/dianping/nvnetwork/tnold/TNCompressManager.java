// Stands in for the Shark tunnel's per-connection request encoder: header compression is the maker's, so requests go out with the plain encoders (compression off).
package com.dianping.nvnetwork.tnold;

import com.dianping.nvnetwork.TNRequest;
import com.dianping.nvnetwork.tnold.zip.ZipStatisticEntry;
import com.dianping.nvnetwork.tunnel.Encrypt.SecureProtocolData;
import com.dianping.nvnetwork.tunnel.protocol.SecureProtocol;
import com.dianping.nvtunnelkit.codec.Packer;
import com.dianping.nvtunnelkit.codec.UnPacker;
import com.dianping.nvtunnelkit.kit.NvTunnelCoreBaseAdapter;
import com.dianping.nvtunnelkit.kit.TunnelKitConnection;
import com.dianping.nvtunnelkit.logger.Logger;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Encodes tunnel requests without compression: the payload encoder passes the body through (empty
 * when null), and the source encoder writes id, URL and headers as JSON keys i, u and h; both
 * ignore the compress flag and report empty statistics. createSecureData marks data secure and
 * copies the request's zip. Adapter forwards process completions to the tunnel and returns no
 * packer or unpacker.
 */
public class TNCompressManager {
    public static final String logTag = "TNCompress";

    /** Encodes one part of a request. */
    public interface Encoder {
        byte[] encode(TNRequest request, boolean compress) throws Exception;

        ZipStatisticEntry compressStatistic();
    }

    /** The body as it is. */
    public static final Encoder plainPayloadEncoder = new Encoder() {
        @Override
        public byte[] encode(TNRequest request, boolean compress) {
            return request.body == null ? new byte[0] : request.body;
        }

        @Override
        public ZipStatisticEntry compressStatistic() {
            return new ZipStatisticEntry();
        }
    };

    /** Id, URL and headers as JSON. */
    public static final Encoder plainSourceEncoder = new Encoder() {
        @Override
        public byte[] encode(TNRequest request, boolean compress) throws Exception {
            JSONObject source = new JSONObject();
            source.put("i", request.id);
            source.put("u", request.url);
            JSONObject headers = new JSONObject();
            if (request.headers != null) {
                for (Map.Entry<String, String> e : request.headers.entrySet()) {
                    headers.put(e.getKey(), e.getValue());
                }
            }
            source.put("h", headers);
            return source.toString().getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public ZipStatisticEntry compressStatistic() {
            return new ZipStatisticEntry();
        }
    };

    public final Adapter adapter;
    public final AtomicBoolean degraded = new AtomicBoolean(false);
    public volatile Encoder payloadEncoder = plainPayloadEncoder;
    public volatile Encoder sourceEncoder = plainSourceEncoder;
    public volatile boolean compressEnabled;

    public TNCompressManager(TNTunnel tunnel) {
        this.adapter = new Adapter(tunnel);
    }

    /** Nothing to set up while compression is off. */
    public void prepare(TNRequest request) {
    }

    public SecureProtocolData createSecureData(TNRequest request) {
        SecureProtocolData data = new SecureProtocolData();
        data.isSecure = true;
        data.zip = request.zip;
        return data;
    }

    /** The tunnel side the manager reports to: its frame codec and process timings. */
    public static class Adapter extends NvTunnelCoreBaseAdapter {
        public final TNTunnel tunnel;
        public final SecureProtocol dataPacker;

        public Adapter(TNTunnel tunnel) {
            this.tunnel = tunnel;
            this.dataPacker = tunnel.secureProtocol;
        }

        public void onCompressDegraded() {
            Logger.log(logTag, "compression degraded to plain encoding");
        }

        @Override
        public void onProcessCompleted(Object data, TunnelKitConnection con, long startTime, int cost, byte currState) {
            tunnel.onProcessCompleted((TNRequest) data, (TNBaseConnection) con, startTime, cost, currState);
        }

        @Override
        public Packer getPacker() {
            return null;
        }

        @Override
        public UnPacker getUnPacker() {
            return null;
        }
    }
}
