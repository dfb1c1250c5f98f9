/*
 * Adapts an asynchronous QUIC client to the SocketKitDelegate socket interface. connect creates
 * the client, and write opens a new stream for each buffer and pushes bytes until the client stops
 * taking them; bytes it cannot send are parked in pendingWrites until a stream-writable event
 * flushes them through processWrite. Native events enter through onReceiveQuicEvent, which queues
 * received chunks per stream in streamBuffers and signals the callback, after which read drains
 * the head chunk into the caller's buffer. When MQuicConfig.switchSocketCb is true at
 * construction, stream events run on two single-thread executors instead of the calling thread.
 * setCallback must precede readyForNextRead, which uses callback without a null check.
 */
package com.sankuai.meituan.mquic;

import android.os.Process;
import android.util.Log;

import com.dianping.monitor.impl.MetricMonitorService;
import com.dianping.nvtunnelkit.core.ExecutorTask;
import com.dianping.nvtunnelkit.ext.Monitor;
import com.dianping.nvtunnelkit.kit.SocketKitDelegate;
import com.dianping.nvtunnelkit.logger.Logger;
import com.dianping.nvtunnelkit.utils.Utils;
import com.sankuai.android.jarvis.Jarvis;

import dianping.com.nvlinker.NVLinker;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;

public class MQuicSocketImplCid
        implements SocketKitDelegate, MQuicAsyncClientV2.QuicEventCallback {
    private static final String TAG = "MQuicSocketImplCid";

    /**
     * Codes compared against the event argument in onReceiveQuicEvent; any other code falls to the
     * default branch and is only logged.
     */
    private static final int QUIC_EVENT_CONN_ERROR = 100;
    private static final int QUIC_EVENT_CONN_SUCCESS = 101;
    private static final int QUIC_EVENT_CONN_CLOSED = 102;
    private static final int QUIC_EVENT_READ_DATA = 103;
    private static final int QUIC_EVENT_STREAM_CLOSED = 104;
    private static final int QUIC_EVENT_STREAM_WRITABLE = 105;
    private static final int QUIC_EVENT_EARLY_DATA_ACCEPTED = 107;

    /**
     * Replaced by each connect and read by event handlers on other threads, hence volatile.
     */
    public volatile MQuicAsyncClientV2 client;

    public volatile SocketKitDelegate.Callback callback;

    /**
     * Stays null unless switchSocketCb was true in the constructor, in which case
     * onReceiveQuicEvent runs stream blocks inline.
     */
    public ExecutorService readExecutor;

    public ExecutorService writeExecutor;

    /**
     * Built once by getHandshakeTrace and returned as-is on every later call.
     */
    public volatile JSONObject handshakeTrace;

    /**
     * One FIFO of received chunks per stream id; the lists themselves are not thread-safe, so
     * appends and reads lock on the list object.
     */
    public ConcurrentHashMap<Integer, LinkedList<byte[]>> streamBuffers = new ConcurrentHashMap<>();

    /**
     * Unsent tail bytes per stream id; there is at most one entry per stream, and it is
     * overwritten with the shorter remainder after each partial flush.
     */
    public ConcurrentHashMap<Long, byte[]> pendingWrites = new ConcurrentHashMap<>();

    /**
     * Set from the message of the connection-success event and stays null until then.
     */
    public String dcid = null;

    /**
     * Holds a01 at connect start, a02 just before the client is created, and a03 on connect
     * success; these are merged into the handshake trace.
     */
    public ConcurrentHashMap<String, Long> timestamps = new ConcurrentHashMap<>();

    public MQuicSocketImplCid() {
        if (MQuicConfig.switchSocketCb) {
            // read and write callbacks run on their own single-thread executors
            ThreadFactory threadFactory =
                    runnable -> new Thread(null, () -> {
                        Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
                        runnable.run();
                    });

            readExecutor = Jarvis.newSingleThreadExecutor(
                    "mquic_read", threadFactory,
                    "tunnel_kit_mquic_socket_read", 60L);
            writeExecutor = Jarvis.newSingleThreadExecutor(
                    "mquic_write", threadFactory,
                    "tunnel_kit_mquic_socket_write", 60L);
        }
    }

    @Override
    public final void connect(long socketAddress, SocketAddress socketAddress1) throws IOException {
        connect(socketAddress, socketAddress1, null);
    }

    @Override
    public final void connect(long socketAddress, SocketAddress socketAddress1, ByteBuffer byteBuffer) throws IOException {
        if (QuicLogger.enabled)
            Log.d(TAG, "quic connect");

        timestamps.put("a01", System.currentTimeMillis());
        if (socketAddress1 instanceof InetSocketAddress) {
            InetSocketAddress inetSocketAddress = (InetSocketAddress) socketAddress1;
            String ip = Utils.getHostAddress(socketAddress1);
            int port = inetSocketAddress.getPort();
            timestamps.put("a02", System.currentTimeMillis());
            // Each call binds a fresh client with this object as its event callback; a previous
            // client is not closed here.
            client = new MQuicAsyncClientV2(this);
            client.startConnecion(ip, port, byteBuffer == null ? null : byteBuffer.array());
        }
    }

    @Override
    public final boolean isConnected() {
        return client != null && client.isConnected();
    }

    @Override
    public final void close() throws IOException {
        QuicLogger.logTagged(TAG, "java -> close, cid: " + dcid);
        if (client != null) {
            client.closeConn();
        }
    }

    @Override
    public final String getHandshakeInfo() {
        if (client == null) {
            return null;
        }
        byte[] msg = client.getMquicHandshakeData();
        if (msg == null) {
            return null;
        }

        long now = 0;
        if (msg.length == 1) {
            Monitor.getInstance().pv4(now, "mquic_handshake_error", 0, 5, msg[0], 10, 10, 0, "", "", 100);
            return null;
        } else {
            return new String(msg);
        }
    }

    @Override
    public final JSONObject getHandshakeTrace() {
        if (client == null) {
            return null;
        }

        // Any failure, such as malformed JSON, returns null and leaves the cache empty, so the
        // next call parses again.
        try {
            // Parsed only on the first successful call, so timestamps recorded after that never
            // reach the returned object.
            if (handshakeTrace == null) {

                byte[] mquicHandshakeTrace = client.getMquicHandshakeTrace();
                if (mquicHandshakeTrace == null || mquicHandshakeTrace.length == 0) {
                    return null;
                }

                handshakeTrace = new JSONObject(new String(mquicHandshakeTrace));
                for (Map.Entry<String, Long> entry : timestamps.entrySet()) {
                    handshakeTrace.put(entry.getKey(), entry.getValue());
                }
            }

            return handshakeTrace;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }

    }

    @Override
    public final String getWaterFullInfo(int mode) {
        if (client == null) {
            return null;
        }
        byte[] msg = client.getMquicMonitorData(mode);
        if (msg == null) {
            return null;
        }

        long now = 0;
        if(msg.length==1){
            Monitor.getInstance().pv4(now, "mquic_waterfull_error", 0, 5, msg[0], 10, 10, 0, "", "", 100);
            return null;
        }
        else{
            return new String(msg);
        }
    }

    /**
     * Sends one MQUIC_WRITE_ERROR count tagged with the reason and then always throws, so each
     * call ends the calling method with an IOException.
     */
    public final void reportWriteError(String error) throws IOException {
        MetricMonitorService monitorService = new MetricMonitorService(390, NVLinker.context, NVLinker.getUnionId());
        monitorService.addTags("reason", error);
        monitorService.addValues("MQUIC_WRITE_ERROR", new ArrayList(Collections.nCopies(1, Float.valueOf(1.0f))));
        monitorService.send();
        throw new IOException(error);
    }

    @Override
    public final int write(ByteBuffer byteBuffer) throws IOException {
        if (client != null) {
            long streamId = client.createStream();
            if (streamId < 0) {
                reportWriteError("quic write error with invalid streamId");
                return -1;
            }

            byte[] bb = byteBuffer.array();
            // Because bb is always the current remainder, writeTotal equals bb.length at the top
            // of every pass.
            int writeTotal = bb.length;
            while (true) {
                int result = client.write(streamId, bb, bb.length, true);
                if (result < 0) {
                    reportWriteError("quic write error with except len");
                } else {
                    writeTotal -= result;

                    byte[] writeRetain = new byte[writeTotal];
                    System.arraycopy(bb, result, writeRetain, 0, writeTotal);

                    if (client.canWrite(streamId) && writeRetain.length > 0) {
                        bb = writeRetain;
                        continue;
                    }

                    /**
                     * 缓冲区已满 或者 数据已全部写出
                     */
                    boolean needEnqueue = writeRetain.length > 0;
                    if (!needEnqueue) {
                        break;
                    }

                    if (QuicLogger.enabled)
                        QuicLogger.log("store buff with streamId " + streamId);

                    // 存储待发数据
                    pendingWrites.put(streamId, writeRetain);
                    // If the stream is already writable again, a flush is queued at once instead
                    // of waiting for a writable event; with no executor, the bytes wait for
                    // QUIC_EVENT_STREAM_WRITABLE.
                    if (writeExecutor != null && client.canWrite(streamId)) {
                        writeExecutor.execute(processWrite(streamId));
                    }
                    break;
                }
            }

            // The int cast means stream ids above Integer.MAX_VALUE wrap to other values.
            return (int) streamId;
        }
        reportWriteError("quic write error with null quic client");
        return -1;
    }

    @Override
    public final void setCallback(SocketKitDelegate.Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void readyForNextRead(int streamId) {
        // 缓冲区中还有数据时，往上层抛
        LinkedList<byte[]> datas = streamBuffers.get(streamId);
        if (datas != null && datas.size() > 0) {
            callback.onReadable(streamId);
        }
    }

    /**
     * 当前写缓冲区可以写数据时的回调
     */
    private Runnable processWrite(long streamId) {
        return () -> {
            // With no entry for the stream there is nothing to send, and only the log line runs.
            if (pendingWrites != null && pendingWrites.containsKey(streamId)) {
                if (QuicLogger.enabled)
                    QuicLogger.log("do stream writable " + streamId);

                byte[] bb = pendingWrites.get(streamId);

                int writeTotal = bb.length;
                while (true) {
                    int result = client.write(streamId, bb, bb.length, true);
                    if (result < 0) {
                        break;
                    }

                    writeTotal -= result;

                    byte[] retain = new byte[writeTotal];
                    System.arraycopy(bb, result, retain, 0, retain.length);
                    if (client.canWrite(streamId) && retain.length > 0) {
                        bb = retain;
                        continue;
                    }

                    // Keeps bb equal to the unsent tail, so the stored bytes match writeTotal.
                    bb = retain;
                    break;
                }

                // 存储待发数据
                if (writeTotal > 0) {
                    pendingWrites.replace(streamId, bb);
                } else {
                    pendingWrites.remove(streamId);
                }
            }

            if (QuicLogger.enabled)
                QuicLogger.log("QUIC_EVENT_STREAM_WRITABLE " + QUIC_EVENT_STREAM_WRITABLE + " stream_id " + streamId);
        };
    }

    @Override
    public final int read(ByteBuffer byteBuffer, int streamId) throws IOException {
        if (client == null) {
            return -1;
        }
        if (streamBuffers == null) {
            return -1;
        }

        LinkedList<byte[]> datas = null;
        int writeTotal = -1;
        try {
            datas = streamBuffers.get(streamId);
            if (datas == null || datas.size() <= 0) {
                return -1;
            }
            int capacity = byteBuffer.capacity();
            int remaining = byteBuffer.remaining();
            if (capacity <= 0 || remaining <= 0) {
                return -1;
            }
            synchronized (datas) {
                byte[] bb = datas.get(0);
                if (remaining >= bb.length) {
                    byteBuffer.put(bb);
                    datas.removeFirst();
                    writeTotal = bb.length;

                    if (QuicLogger.enabled)
                        QuicLogger.log(String.format("QUIC_EVENT_READ_DATA consume all  %d", writeTotal));
                } else {
                    byte[] read = new byte[remaining];
                    System.arraycopy(bb, 0, read, 0, read.length);
                    byteBuffer.put(read);

                    byte[] retain = new byte[bb.length - read.length];
                    System.arraycopy(bb, read.length, retain, 0, retain.length);
                    datas.removeFirst();
                    datas.addFirst(retain);

                    writeTotal = read.length;

                    if (QuicLogger.enabled)
                        QuicLogger.log(String.format("QUIC_EVENT_READ_DATA consume splice %d, retain %d ", read.length, retain.length));
                }
            }
        } catch (Exception exception) {
            QuicLogger.logTagged(TAG, "quic read exception");
            // Returns -1 unless the failure came after the byte count was set.
            return writeTotal;
        }

        try {
            // Puts back the same list object; replace has no effect if the stream's entry was
            // removed in the meantime, so a freed stream is not recreated.
            streamBuffers.replace(streamId, datas);
        } catch (Exception exception) {
            QuicLogger.logTagged(TAG, "quic read exception");
        }
        return writeTotal;
    }

    @Override
    public final void onReceiveQuicEvent(int event, int param, byte[] message, int length) {
        switch (event) {
            case QUIC_EVENT_CONN_SUCCESS:

                try {
                    timestamps.put("a03", System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The message bytes are decoded as the connection id; a null message throws
                    // here, and the catch leaves dcid unchanged.
                    dcid = new String(message);
                } catch (Exception e) {
                }

                // The callback gets the id before the success metric, which is sent off-thread
                // through ExecutorTask.
                if (callback != null) {
                    callback.onConnectSuccess(dcid);
                }

                final int errDetail = param;
                Runnable runnable = () -> {
                    try {
                        QuicLogger.logTagged(TAG, "quic connect success dcid " + dcid);
                        long now = 0;
                        Monitor.getInstance().pv4(now, "mquic_connect", 0, 5, 200, 10, 10, errDetail, "", "", 100);
                    } catch (Exception e) {
                    }
                };

                ExecutorTask.instance.execute(runnable);

                break;
            case QUIC_EVENT_CONN_CLOSED:
                if (callback != null) {
                    // A close after a successful connect is also reported to the callback as a
                    // connect failure.
                    callback.onConnectFailed(new ConnectException("quic connect closed."));
                }
                try {
                    QuicLogger.logTagged(TAG, "quic connect closed dcid " + new String(message));
                    long time = 0;
                    Monitor.getInstance().pv4(time, "mquic_closed", 0, 5, param, 10, 10, 10, "", "", 100);
                } catch (Exception e) {

                }
                break;
            case QUIC_EVENT_CONN_ERROR:
                QuicLogger.log("QUIC_EVENT_CONN_ERROR " + event);
                if (callback != null) {
                    callback.onConnectFailed(new ConnectException("quic connect err."));
                }

                if (param == -229) {
                    MQuicManager.setQuicVersionOk(false);
                }

                try {
                    long time = 0;
                    // message must hold a decimal integer; otherwise parseInt throws and the
                    // metric is skipped.
                    Monitor.getInstance().pv4(time, "mquic_connect", 0, 5, param, 10, 10, Integer.parseInt(new String(message)), "", "", 100);
                } catch (Exception e) {
                }
                break;
            case QUIC_EVENT_STREAM_WRITABLE:
                // param carries the stream id and is widened to long for the pendingWrites key.
                Runnable writeBlock = processWrite(param);

                if (MQuicConfig.switchSocketCb && writeExecutor != null) {
                    writeExecutor.execute(writeBlock);
                    return;
                }

                writeBlock.run();
                break;
            case QUIC_EVENT_READ_DATA:
                // The message array is queued as given, without copying, and length is used only
                // in the log line.
                int streamId = param;
                byte[] bb = message;
                int len = length;

                Runnable readBlock = () -> {
                    if (callback != null && client != null && streamBuffers != null) {
                        if (QuicLogger.enabled)
                            QuicLogger.log("QUIC_EVENT_READ_DATA processRead " + len);

                        // The get, create and put steps are not atomic; with readExecutor, all
                        // such blocks run one at a time on its single thread.
                        LinkedList<byte[]> datas = streamBuffers.get(streamId);
                        if (datas == null) {
                            datas = new LinkedList<>();
                        }
                        synchronized (datas) {
                            datas.add(bb);
                        }
                        streamBuffers.put(streamId, datas);
                        // Fires once for each chunk appended, even if earlier chunks are still
                        // unread.
                        callback.onReadable(streamId);
                    }

                    if (QuicLogger.enabled) {
                        String s = "###pkg### read-> streamID: " + param;
                        if (QuicLogger.enabled) {
                            Logger.e("QUIC-NET", "[" + "nTid: " + Process.myTid() + "]: " + s);
                        }
                        QuicLogger.log("QUIC_EVENT_READ_DATA " + event + ", param: " + param);
                    }
                };

                if (MQuicConfig.switchSocketCb && readExecutor != null) {
                    readExecutor.execute(readBlock);
                    return;
                }

                readBlock.run();
                break;
            // Runs on readExecutor so it is ordered after earlier read blocks for the same stream.
            // The entry is removed only when its queue is empty, so unread chunks stay available
            // to read.
            case QUIC_EVENT_STREAM_CLOSED: {
                Runnable closedBlock = () -> {
                    if (QuicLogger.enabled) {
                        QuicLogger.log("QUIC_EVENT_STREAM_CLOSED " + event + " stream_id " + param);
                    }

                    LinkedList<byte[]> datas = streamBuffers.get(param);
                    if (datas != null && datas.size() == 0) {
                        streamBuffers.remove(param);
                        if (QuicLogger.enabled)
                            QuicLogger.log(String.format("QUIC_EVENT_READ_DATA free key  %d", param));
                    }

                    if (QuicLogger.enabled)
                        QuicLogger.log(String.format("QUIC_EVENT_READ_DATA active key  %d", streamBuffers.size()));
                };

                if (MQuicConfig.switchSocketCb && readExecutor != null) {
                    readExecutor.execute(closedBlock);
                    return;
                }
                closedBlock.run();
                break;
            }
            case QUIC_EVENT_EARLY_DATA_ACCEPTED: {
                if (QuicLogger.enabled)
                    QuicLogger.log("Early data QUIC_EVENT_EARLY_DATA_ACCEPTED " + event + " accepted " + param);
                if (callback != null) {
                    // Only param 1 counts as accepted; any other value is reported as rejected.
                    callback.onEarlyDataAccepted(param == 1);
                }
                break;
            }
            default:
                QuicLogger.log("QUIC_EVENT_OTHER>>>" + event);
                break;
        }
    }

    /** Task for an engine-wide event of the native engine: it is logged. */
    public static Runnable newGlobalEventTask(final int type, final byte[] data, final java.util.HashMap<String, String> infoMap) {
        return () -> QuicLogger.logTagged(TAG, "quic global event " + type + " " + infoMap);
    }
}
