// Stand-in for the MTGuard security SDK (native signing, encryption and device-risk checks): no native library here.
package com.meituan.android.common.mtguard;

import android.content.Context;

import java.util.Map;

public final class MTGuard {
    public static volatile String sPackageName;
    public static volatile String dataDir;
    public static volatile String sPic;
    public static volatile String sSec;
    public static volatile String sAppKey;
    public static volatile long sFirstLaunchTime;
    public static volatile String DfpId;
    public static volatile Context sSystemContext;
    /** The native library never loads here; signers see it as not loaded. */
    public static volatile boolean loadInitSuccess;
    public static volatile boolean appInitSuccess;

    private MTGuard() {
    }

    /** Keeps what the native side would read back through ShellBridge. */
    public static synchronized void init(Context context) {
        if (appInitSuccess || context == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sSystemContext = app;
        sPackageName = app.getPackageName();
        dataDir = app.getApplicationInfo() != null ? app.getApplicationInfo().dataDir : null;
        sFirstLaunchTime = System.currentTimeMillis();
        appInitSuccess = true;
    }

    /** No native signer: callers send the request unsigned. */
    public static Map<String, String> requestSignatureForBabelV4(String method, String url, String userAgent,
            String contentEncoding, String contentType, byte[] body) {
        return null;
    }

    /** No fingerprint without the native library. */
    public static String deviceFingerprintData(com.meituan.android.common.dfingerprint.DFPInfoProvider provider) {
        return null;
    }

    public static String getRiskConfig() {
        return null;
    }

    /** No native cipher: callers treat null as a failed encryption. */
    public static byte[] encryptAppMode(byte[] data, byte[] edk, byte[] dk) {
        return null;
    }

    public static String getEnvCheckDyn() {
        return "";
    }

    public static boolean isEmu() {
        return false;
    }

    public static boolean isRoot() {
        return false;
    }

    public static boolean hasMalware() {
        return false;
    }

    public static boolean isDarkSystem() {
        return false;
    }

    public static boolean isVirtualLocation() {
        return false;
    }

    public static boolean isRemoteCall() {
        return false;
    }

    public static boolean isSigCheckOK() {
        return true;
    }

    public static boolean inSandBox() {
        return false;
    }

    public static boolean isHook() {
        return false;
    }

    public static boolean isDebug() {
        return false;
    }

    public static boolean isProxy() {
        return false;
    }

    public static boolean isCameraHack() {
        return false;
    }
}
