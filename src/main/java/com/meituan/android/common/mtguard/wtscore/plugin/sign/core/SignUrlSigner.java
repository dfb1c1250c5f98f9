/*
 * Adds signature headers to an outgoing request and reports a status code for every call. The
 * three public entry points differ only in the POST flag, body and method, and all of them reach
 * buildSignedUri. That method packs the request into a SignMaterial, passes it to native bridge
 * command 120 and merges any returned map into the caller's header map. The first call caches a
 * hash of the process name and whether that name equals the package name, and those cached values
 * choose the report code on every later call. When the library did not load, the original URI
 * comes back unchanged.
 */
package com.meituan.android.common.mtguard.wtscore.plugin.sign.core;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.common.dfingerprint.DFPConfigs;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.common.mtguard.ShellBridge;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;

import java.lang.reflect.Method;
import java.net.URI;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;

public final class SignUrlSigner {

        /**
         * Written only inside the class lock in buildSignedUri; processHash stays within 0 to 999.
         */
        public static boolean firstRun = true;
        public static int processHash = 0;
        public static boolean processMatchesPackage = false;

        /**
         * API 28 and above use the public Application method, and older releases read
         * ActivityThread through reflection. Null on failure later maps to hash 0 and to a
         * non-main process.
         */
        public static String getCurrentProcessName() {
                if (Build.VERSION.SDK_INT >= 28) {
                        return Application.getProcessName();
                }
                try {
                        Class<?> cls = Class.forName("android.app.ActivityThread");
                        Method declaredMethod = cls.getDeclaredMethod("currentProcessName", new Class[0]);
                        return (String) declaredMethod.invoke(null, new Object[0]);
                } catch (Throwable e) {
                        MTGuardLog.setErrorLogan(e);
                        return null;
                }
        }

        /**
         * GET signing passes no body and no explicit method.
         */
        public static URI signGet(Context context, URI uri, String userAgent,
                        String contentType, Map<String, String> httpHeaders, Map<String, String> queryParams) {
                return buildSignedUri(uri, false, null, userAgent, contentType, httpHeaders, null, queryParams);
        }

        public static URI signPost(Context context, URI uri, byte[] postBody, String userAgent, String contentType, Map<String, String> httpHeaders,
                        Map<String, String> queryParams) {
                return buildSignedUri(uri, true, postBody, userAgent, contentType, httpHeaders, null, queryParams);
        }

        public static URI signPostWithMethod(Context context, URI uri, byte[] postBody, String userAgent, String contentType, Map<String, String> httpHeaders,
                        String httpMethod, Map<String, String> queryParams) {
                // The method string is upper-cased in buildSignedUri before it reaches the
                // material.
                return buildSignedUri(uri, true, postBody, userAgent, contentType, httpHeaders, httpMethod, queryParams);
        }

        public static URI buildSignedUri(URI originalUri, boolean isPost, byte[] postBody,
                        String userAgent, String contentType, Map httpHeaders, String httpMethod, Map queryParams) {
                long startTime = System.currentTimeMillis();

                // Without a successful library load, code 9005 is reported and the headers are
                // left untouched.
                if (!MTGuard.loadInitSuccess) {
                        DFPConfigs.report("s/m", 9005, 0, 0, 0);
                        return originalUri;
                }

                // Signing still goes ahead before app init succeeds, and the target is only
                // logged.
                if (!MTGuard.appInitSuccess && originalUri != null) {
                        MTGuardLog.setLogan(
                                        "add sign before appInitSuccess:" + originalUri.getScheme()
                                                        + originalUri.getHost() + originalUri.getPath());
                }

                SignMaterial material = new SignMaterial(
                                originalUri, isPost, postBody, userAgent, contentType);

                if (!TextUtils.isEmpty(httpMethod)) {
                        material.setHttpMethod(httpMethod.toUpperCase(Locale.getDefault()));
                }

                URI finalUri = null;
                Map signResult = null;

                try {
                        // A failure here leaves finalUri null, and the method then returns null
                        // even though headers may still be signed.
                        Uri.Builder builder = Uri.parse(material.getOriginalUri().toASCIIString()).buildUpon();
                        finalUri = URI.create(builder.toString());
                } catch (Throwable e) {
                        MTGuardLog.setErrorLogan(e);
                }

                // The query parameters, not the HTTP headers, are what the material receives as
                // its headers.
                material.setHeaders(queryParams);

                try {
                        Object[] result = ShellBridge.main3(120, new Object[]{material});
                        // Only a Map in the first slot counts, and any other shape is treated like
                        // no result.
                        if (result != null && result.length > 0 && (result[0] instanceof Map)) {
                                signResult = (Map) result[0];
                        }
                } catch (Throwable e) {
                        MTGuardLog.setErrorLogan(e);
                }

                if (signResult != null) {
                        // httpHeaders must be non-null whenever signing succeeds, or putAll throws
                        // NullPointerException.
                        httpHeaders.putAll(signResult);
                } else {
                        DFPConfigs.report("s/m", 9001, 0, 0, 0);
                }

                long endTime = System.currentTimeMillis();

                // The lock lets exactly one caller run the first-call setup, and later callers
                // only read the cached fields.
                synchronized (SignUrlSigner.class) {
                if (firstRun) {
                        firstRun = false;
                        String processName = getCurrentProcessName();

                        if (!TextUtils.isEmpty(processName)) {
                                String trimmed = processName.trim();
                                if (TextUtils.isEmpty(trimmed)) {
                                        processHash = 0;
                                } else {
                                        CRC32 crc32 = new CRC32();
                                        crc32.update(trimmed.getBytes());
                                        // CRC32 values are non-negative, so the remainder lies in
                                        // 0 to 999; a value of 3141592653 gives 653.
                                        processHash = (int) (crc32.getValue() % 1000);
                                }
                        } else {
                                processHash = 0;
                        }

                        // 检测当前进程是否为主进程
                        String currentProcessName = getCurrentProcessName();
                        if (!TextUtils.isEmpty(currentProcessName) && !TextUtils.isEmpty(MTGuard.sPackageName)) {
                                processMatchesPackage = MTGuard.sPackageName.equals(currentProcessName);
                        } else {
                                processMatchesPackage = false;
                        }

                        // Logs the time from the recorded first launch to the end of this first
                        // signing.
                        MTGuardLog.setLogan("siua first cost:" + (endTime - MTGuard.sFirstLaunchTime));

                        if (originalUri != null) {
                                MTGuardLog.setLogan(
                                                "first add sign:" + originalUri.getScheme() +
                                                                originalUri.getHost() + originalUri.getPath());
                        }
                }
                }

                // Every branch below overwrites this starting value.
                int reportCode = 3000;
                int signLength = 0;

                if (signResult != null && !signResult.isEmpty()) {
                        // The sign length reported is the length of the "mtgsig" value, or 0 when
                        // it is absent or no signature came back.
                        String signValue = (String) signResult.get("mtgsig");
                        if (signValue != null) {
                                signLength = signValue.length();
                        }
                }

                // For a non-main process with hash 653 the code is 3653 before init and 4653 after
                // it.
                if (!MTGuard.appInitSuccess) {
                        // 如果 SDK 没初始化成功
                        if (processMatchesPackage) {
                                // 2001: 加签时主进程 SDK 没有初始化
                                reportCode = 2001;
                        } else {
                                // 3000+process hash（0~999）：加签时非主进程 SDK 没有初始化
                                reportCode = 3000 + processHash;
                        }
                } else {
                        // 如果 SDK 初始化成功
                        if (processMatchesPackage) {
                                // 2002: 加签时主进程 SDK 已初始化
                                reportCode = 2002;
                        } else {
                                // 4000+process hash（0~999）：加签时非主进程 SDK 已初始化
                                reportCode = 4000 + processHash;
                        }
                }

                // The duration runs from entry to endTime, which is read before the first-call
                // setup, so that setup's cost is not counted.
                DFPConfigs.report("s/m", reportCode, signLength, 0, endTime - startTime);

                return finalUri;
        }
}
