/*
 * Drives NFC reading of identity and travel documents. loadEidjniSo makes the eidjni native
 * library available, loading it directly or downloading it through DynLoader first, and records
 * success in soLoaded. startRead checks its input, arms a timeout and enables reader mode. When a
 * tag arrives, startRead hands it, according to action, to the EidLinkSE reader held by
 * EidLinkSEManager. disableReaderMode turns reader mode off again. Failures reach the caller
 * through OnGetResultListener: code 0 when NFC is unavailable or cannot be enabled, 10002 on
 * timeout, and 10000 for other errors.
 */
package com.meituan.android.identifycardrecognizer.utils;

import android.app.Activity;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.veltefen.idocr.sdk.EidLinkSE;
import com.veltefen.idocr.sdk.listener.OnGetResultListener;
import com.meituan.android.identifycardrecognizer.EidLinkSE.EidLinkSEManager;
import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.DynLoaderDownloadCallBack;
import com.meituan.android.loader.DynParams;
import com.meituan.android.paybase.utils.LoganUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NFCIdentifyUtils {

    /**
     * Becomes true after a load succeeds, either directly or after a download; nothing here sets
     * it back to false.
     */
    public static boolean soLoaded = false;


    public static boolean disableReaderMode(Activity activity) {
        try {
            // Returns false for a missing, destroyed or finishing Activity, so no NFC call is made
            // on it. True means reader mode was disabled or the device has no adapter.
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
            NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
            if (adapter != null) {
                adapter.disableReaderMode(activity);
            }
            return true;
        } catch(Exception e) {
            LoganUtils.reportCommonException("NFCIdentifyUtils_disableReaderMode", e.getMessage(), null);
            return false;
        }
    }


    public static void loadEidjniSo() {
        try {
            // When DynLoader reports the library as present, it is loaded at once. Otherwise a
            // download starts and loading happens in the success callback, so soLoaded may become
            // true only after this method returns.
            if (DynLoader.available("eidjni", 1)) {
                if (DynLoader.load("eidjni")) {
                    soLoaded = true;
                    LoganUtils.logMessage("DynLoader插件可用，libeidjni.so文件加载成功", null);
                } else {
                    LoganUtils.logMessage("DynLoader插件可用，但libeidjni.so文件加载失败", LoganUtils.errorTags);
                }
            } else {
                List<String> soFileParams = new ArrayList<>();
                soFileParams.add("eidjni");
                // The builder's params object is used directly and given only the so file list
                // naming the one library to fetch.
                DynParams dynParams = new DynParams.DynParamsBuilder().params;
                dynParams.soFileParams = soFileParams;
                DynLoader.toggleDownload(new DynLoaderDownloadCallBack() {
                    @Override
                    public void onDynDownloadSuccess() {
                        if (DynLoader.load("eidjni")) {
                            soLoaded = true;
                            LoganUtils.logMessage("DynLoader手动加载成功，libeidjni.so文件加载成功", null);
                        } else {
                            LoganUtils.logMessage("DynLoader手动加载成功，但libeidjni.so文件加载失败", LoganUtils.errorTags);
                        }
                    }

                    @Override
                    public void onDynDownloadFailure() {
                        // A failed download leaves soLoaded false; nothing is retried here.
                        LoganUtils.logMessage("DynLoader手动加载失败，libeidjni.so文件加载失败", LoganUtils.errorTags);
                    }
                }, dynParams, false);
            }
        } catch (Exception e) {
            // Loader exceptions are reported, not thrown, so callers can learn of a failed load
            // only through soLoaded.
            LoganUtils.reportCommonException("NFCIdentifyUtils_dynLoadSo", e.getMessage(), null);
        }
    }

    /**
     * Needs a live Activity; otherwise it returns without calling the listener at all. data
     * carries timeout and, for travel reads, identifyId, birthDate and endTime, and action picks
     * the document type.
     */
    public static void startRead(Activity activity, OnGetResultListener onGetResultListener, JSONObject data, String action) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        if (data == null) {
            onGetResultListener.onFailed(10000, "传入data为空", "");
            return;
        }
        // optInt yields 0 when timeout is absent or not a number, which gives the delayed check a
        // zero delay.
        int timeout = data.optInt("timeout");
        //读tag超时
        boolean[] onGetTag = new boolean[] {true};
        // new Handler() binds to the calling thread's Looper, so startRead must run on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(() -> {
            if (onGetTag[0]) {
                onGetResultListener.onFailed(10002, "NFC识读超时", "");
            }
        }, timeout);
        //NFC读卡模块开启读卡
        try {
            NfcAdapter mNfcAdapter = NfcAdapter.getDefaultAdapter(activity);
            // A missing or switched-off adapter fails with code 0 and clears the flag so no
            // timeout report follows.
            if (mNfcAdapter == null || !mNfcAdapter.isEnabled()) {
                onGetTag[0] = false;
                onGetResultListener.onFailed(0, "NFC不可用", "");
                return;
            }
            final Bundle options = new Bundle();
            // Sets the reader's presence-check delay to 300 milliseconds.
            options.putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, 300);
            mNfcAdapter.enableReaderMode(activity, tag -> {
                try {
                    // Cleared first, so any tag that arrives stops the timeout report even if the
                    // read below fails.
                    onGetTag[0] = false;
                    if (tag == null) {
                        onGetResultListener.onFailed(10000, "读取tag为空", "");
                        return;
                    }
                    // Identity reads need only the tag. Travel reads need all three fields
                    // non-empty; an empty birthDate, for example, fails with code 10000 before the
                    // reader is touched.
                    if (TextUtils.equals(action, "startNFCIdentityRead")) {
                        EidLinkSEManager manager = EidLinkSEManager.getInstance(activity);
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing() && onGetResultListener != null) {
                            EidLinkSE velteFenSE = manager.velteFenSE;
                            // With no reader on the manager, the listener gets neither success nor
                            // failure, though the start message is still logged.
                            if (velteFenSE != null) {
                                velteFenSE.readIDCard(1, tag, onGetResultListener);
                            }
                        }
                        LoganUtils.logMessage("开始身份证件识读，action是startNFCIdentityRead", null);
                    } else if (TextUtils.equals(action, "startNFCTravelRead")) {
                        String identifyId = data.optString("identifyId");
                        String birthDate = data.optString("birthDate");
                        String endTime = data.optString("endTime");
                        if (!TextUtils.isEmpty(identifyId) && !TextUtils.isEmpty(birthDate) && !TextUtils.isEmpty(endTime)) {
                            LoganUtils.logMessage("开始旅行证件识读，action是startNFCTravelRead", null);
                            EidLinkSEManager manager = EidLinkSEManager.getInstance(activity);
                            if (activity != null && !activity.isDestroyed() && !activity.isFinishing() && onGetResultListener != null) {
                                EidLinkSE velteFenSE = manager.velteFenSE;
                                if (velteFenSE != null) {
                                    // The port is set on the reader before readTravel, which
                                    // receives the tag and the three fields.
                                    velteFenSE.setHttpReadTravelPort(1444);
                                    manager.velteFenSE.readTravel(tag, identifyId, birthDate, endTime, true, onGetResultListener);
                                }
                            }
                        } else {
                            onGetResultListener.onFailed(10000, "三要素不合法", "");
                        }
                    } else {
                        onGetResultListener.onFailed(10000, "传入参数action异常", "");
                    }
                } catch(Exception e) {
                    // Exceptions inside the tag callback are reported and also sent to the
                    // listener as a 10000 failure.
                    LoganUtils.reportCommonException("NFCIdentifyUtils_tag", e.getMessage(), null);
                    onGetResultListener.onFailed(10000, "读取tag异常", "");
                }
            }, NfcAdapter.FLAG_READER_NFC_A
                    | NfcAdapter.FLAG_READER_NFC_B
                    | NfcAdapter.FLAG_READER_NFC_F
                    | NfcAdapter.FLAG_READER_NFC_V
                    | NfcAdapter.FLAG_READER_NFC_BARCODE, options);
        } catch (Exception e) {
            // Clears the flag so a failure to enable reader mode is reported only once, as code 0,
            // not also as a timeout.
            onGetTag[0] = false;
            LoganUtils.reportCommonException("NFCIdentifyUtils_enableReaderMode", e.getMessage(), null);
            onGetResultListener.onFailed(0, "NFC开启异常", "");
        }
    }

}
