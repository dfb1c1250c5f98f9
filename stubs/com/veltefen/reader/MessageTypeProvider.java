// Stands in for the eID reader SDK's shared session state and native engine handle
// (com.veltefen.reader.MessageTypeProvider); the native engine is not present, so init reports an error.
package com.veltefen.reader;

import android.content.Context;

public final class MessageTypeProvider {
    public static volatile boolean released;
    public static volatile boolean reading;
    public static volatile int cardState;
    public static volatile int initCode;
    public static Context context;
    public static boolean testEnv;
    public static boolean debug;
    public static int retryMode;
    public static final NativeSdk nativeSdk = new NativeSdk();

    private MessageTypeProvider() {
    }

    /** Front of the native reading engine (libeidjni); absent here. */
    public static final class NativeSdk {
        public static final int ERROR_NOT_LOADED = -93003;

        public int initSdk(String appId, int env, int logLevel, int retryMode, int envIdCode, String a, String b,
                           String c, int bufferSize, String d, String contextInfo, String extras) {
            return ERROR_NOT_LOADED;
        }

        public int registerCardCallback() {
            return ERROR_NOT_LOADED;
        }

        public int registerSocketCallback() {
            return ERROR_NOT_LOADED;
        }

        public int registerMonitorCallback() {
            return ERROR_NOT_LOADED;
        }

        public int registerTimestampCallback() {
            return ERROR_NOT_LOADED;
        }
    }
}
