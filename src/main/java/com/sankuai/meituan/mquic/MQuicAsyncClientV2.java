/*
 * Wraps a native QUIC client that identifies one connection by the string id mCid. startConnecion
 * obtains that id from nativeInitQuicClientV2 and closeConn clears it. Every instance accessor
 * returns a neutral value (null, false or -1) while mCid is empty, and otherwise forwards to the
 * matching native call with the id. Events come up through the JNI-section methods. Per-connection
 * events go to the QuicEventCallback, and the first delivering thread is recorded in mTid. Global
 * events are queued on ExecutorTask. Static storage helpers expose the "mquic" CIPStorageCenter
 * area by key.
 */
package com.sankuai.meituan.mquic;

import com.dianping.nvtunnelkit.core.ExecutorTask;
import com.dianping.nvtunnelkit.utils.StringUtils;
import com.meituan.android.cipstorage.CIPStorageCenter;

import dianping.com.nvlinker.NVLinker;

import java.util.HashMap;

public class MQuicAsyncClientV2 {
    private static final String TAG = "MQuicAsyncClient";

    /**
     * Quic事件回调
     */
    private final QuicEventCallback mQuicEventCallback;
    /**
     * Volatile so that the lock-free accessors see the id written by startConnecion or cleared by
     * closeConn. An empty value means no live connection.
     */
    private volatile String mCid;
    private static final int QUIC_EVENT_CONN_ERROR = 100;
    private static final int QUIC_EVENT_CONN_SUCCESS = 101;
    private static final int QUIC_EVENT_CONN_CLOSED = 102;
    private static final int QUIC_EVENT_READ_DATA = 103;
    private static final int QUIC_EVENT_STREAM_CLOSED = 104;
    private static final int QUIC_EVENT_STREAM_WRITABLE = 105;
    private static final int QUIC_EVENT_CONN_MIGRATE = 106;
    private static final int QUIC_EVENT_EARLY_DATA_ACCEPTED = 107;
    private static final int QUIC_EVENT_LOG = 200;
    private static final int QUIC_EVENT_CUSTOM_REPORT = 201;
    /**
     * Stays -1 until the first per-connection event arrives, and after that holds that thread's
     * id. Linux thread ids are positive, so before then isQuicNativeThread is false for every
     * caller.
     */
    private volatile long mTid = -1;
    private final Object mLock = new Object();

    private static CIPStorageCenter mCipStorageCenter;

    static {
        // Native logging is switched on only here, during class initialization. Setting
        // QuicLogger.enabled later, for example through MQuicManager.debug, does not call
        // nativeInitLogV2 again.
        if (QuicLogger.enabled) {
            nativeInitLogV2(true);
        }
        // Built once per process from NVLinker.context. All static storage helpers below read and
        // write through this instance, so it must exist before they run.
        mCipStorageCenter = CIPStorageCenter.instance(NVLinker.context, "mquic");
    }


    public MQuicAsyncClientV2(QuicEventCallback quicEventCallback) {
        this.mQuicEventCallback = quicEventCallback;
    }


    //--------------------------------------------native method-----------------------------------
    private native String nativeInitQuicClientV2();

    private native void nativeStartConnectV2(String cid, String host, int port, byte[] cert);

    private native boolean nativeCanWriteV2(String cid, long streamId);

    private native int nativeWriteRealDataV2(String cid, long streamId, byte[] data, int offset, boolean isEnd);

    private native void nativeWriteDataV2(String cid, byte[] data, int len, boolean isEnd);

    private native byte[] nativeGetMquicHandshakeDataV2(String cid);

    private native boolean nativeIsConnectedV2(String cid);

    private native void nativeCloseConnV2(String cid);

    private static native void nativeInitLogV2(boolean enable);

    public static native void nativeSetConfigV2(MQuicConfig config);

    public static native void nativeSetSwitchV2(int key, int value);

    private static native boolean nativeIs0rttCompliantV2();

    private native long nativeCreateStreamV2(String cid);

    private native byte[] nativeGetMquicHandshakeTraceV2(String cid);

    private native byte[] nativeGetMquicMonitorDataV2(String cid, long sinceMilliSecond);

    //-----------------------------------------jni method-----------------------------------------///

    private static void processQuicGlobalEvent(final int type, int code, byte[] data, int streamId, HashMap<String, String> infoMap) {
        // 全局事件交由MQuicSocketImplCid生成的任务在任务线程中处理
        ExecutorTask.instance.execute(MQuicSocketImplCid.newGlobalEventTask(type, data, infoMap));
    }

    private void processQuicEvent(int type, int code, byte[] data, int streamId) {
        // Records the delivering thread only once. Later events from other threads do not replace
        // it.
        if (mTid == -1) {
            mTid = android.os.Process.myTid();
        }
        if (mQuicEventCallback != null) {
            mQuicEventCallback.onReceiveQuicEvent(type, code, data, streamId);
        }
    }

    //--------------------------------------exe methods--------------------------------------------
    private void exeTask(Runnable task) {
        // On the recorded event thread the task runs inline without taking mLock. A call made from
        // inside an event callback therefore does not wait on the lock. Any other thread runs the
        // task under mLock.
        if (isQuicNativeThread()) {
            task.run();
            return;
        }
        synchronized (mLock) {
            task.run();
        }
    }

    private boolean isQuicNativeThread() {
        return android.os.Process.myTid() == mTid;
    }


    //--------------------------------------------common methods-----------------------------------
    public byte[] getMquicHandshakeData() {
        if (StringUtils.isEmpty(mCid)) {
            return null;
        }
        return nativeGetMquicHandshakeDataV2(mCid);
    }

    public boolean isConnected() {
        if (StringUtils.isEmpty(mCid)) {
            return false;
        }
        return nativeIsConnectedV2(mCid);
    }

    /**
     * Synchronized on the instance, like startConnecion, so a close cannot interleave with the id
     * assignment. Clearing mCid to "" puts every accessor back on its empty-id branch, and a
     * second call returns immediately.
     */
    public synchronized void closeConn() {
        if (StringUtils.isEmpty(mCid)) {
            return;
        }
        nativeCloseConnV2(mCid);
        mCid = "";
    }

    public synchronized void startConnecion(final String host, final int port, final byte[] data) {
        // If the native side yields no id, no connect is attempted and the client stays in the
        // empty state. The data argument is passed to native code as its cert parameter.
        mCid = nativeInitQuicClientV2();
        if (StringUtils.isEmpty(mCid)) {
            return;
        }
        nativeStartConnectV2(mCid, host, port, data);
    }

    public boolean canWrite(long streamId) {
        if (StringUtils.isEmpty(mCid)) {
            return false;
        }
        return nativeCanWriteV2(mCid, streamId);
    }

    /**
     * Returns -1 without touching native code when there is no connection. Otherwise it returns
     * whatever nativeWriteRealDataV2 reports for this stream and offset.
     */
    public int write(long streamId, byte[] data, int offset, boolean isEnd) {

        if (StringUtils.isEmpty(mCid)) {
            return -1;
        }
        return nativeWriteRealDataV2(mCid, streamId, data, offset, isEnd);

    }

    /**
     * Returns -1 when there is no connection, otherwise the stream id allocated by native code.
     */
    public long createStream() {
        if (StringUtils.isEmpty(mCid)) {
            return -1;
        }
        return nativeCreateStreamV2(mCid);
    }

    public static boolean is0rttCompliant() {
        return nativeIs0rttCompliantV2();
    }

    public byte[] getMquicHandshakeTrace() {
        if (StringUtils.isEmpty(mCid)) {
            return null;
        }
        return nativeGetMquicHandshakeTraceV2(mCid);
    }

    /**
     * sinceMilliSecond is passed straight to native code to select monitor data. Returns null when
     * no connection id is set.
     */
    public byte[] getMquicMonitorData(long sinceMilliSecond) {
        if (StringUtils.isEmpty(mCid)) {
            return null;
        }
        return nativeGetMquicMonitorDataV2(mCid, sinceMilliSecond);
    }

    public static boolean storageIsExist(String key) {
        return mCipStorageCenter.isExist(key);
    }

    public static boolean storageWriteData(String key, byte[] data) {
        return mCipStorageCenter.setBytes(key, data);
    }

    public static boolean storageWriteString(String key, String data) {
        return mCipStorageCenter.setString(key, data);
    }

    public static boolean storageRemove(String key) {
        return mCipStorageCenter.remove(key);
    }

    /**
     * Passes null as the default, so an absent key reads back as null. storageReadString does the
     * same for strings.
     */
    public static byte[] storageReadData(String key) {
        return mCipStorageCenter.getBytes(key, null);
    }

    public static String storageReadString(String key) {
        return mCipStorageCenter.getString(key, null);
    }

    /**
     * Receives per-connection events with the raw event type (one of the QUIC_EVENT_* values), a
     * code, a payload and a stream id. It runs on the native event thread that processQuicEvent
     * records.
     */
    public interface QuicEventCallback {
        void onReceiveQuicEvent(int type, int code, byte[] data, int streamId);

    }


}
