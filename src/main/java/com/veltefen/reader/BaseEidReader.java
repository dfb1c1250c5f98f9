/*
 * Turns reader events into listener callbacks on the main thread. initialize validates the
 * parameters, initializes the native SDK and registers its callbacks, then reports through
 * notifyInitSuccess or sendInitError. During a read, startRead, executeApdu, setCardState,
 * notifySuccess and reportError post what codes to the one main-looper handler, which calls
 * initListener or resultListener. Shared state lives in static MessageTypeProvider fields:
 * released suppresses read events, reading and cardState track the current read, and initCode
 * keeps the last init result. A delivered success or failure calls release() to end the cycle.
 */
package com.veltefen.reader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.veltefen.idocr.sdk.VelteFenSE;
import com.veltefen.idocr.sdk.bean.VeltefenInitParams;
import com.veltefen.idocr.sdk.bean.VeltefenResult;
import com.veltefen.idocr.sdk.listener.OnEidInitListener;
import com.veltefen.idocr.sdk.listener.OnGetResultListener;

public abstract class BaseEidReader implements VelteFenSE {

    /**
     * Bound to the main looper so every listener callback runs on the UI thread, whichever thread
     * reported the event; each case matches a what code posted by the methods below, and any other
     * code is ignored.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 20000000: // init success
                    if (initListener != null)
                        initListener.onSuccess();
                    break;
                case 21111111: // init failed
                    // arg1 carries the code set by sendInitError; with no initListener the failure
                    // is neither logged nor delivered.
                    int code = msg.arg1;
                    if (initListener != null) {
                        EidLogger.log("初始化失败，错误码:" + code, EidLogger.DEBUG);
                        initListener.onFailed(code);
                    }
                    break;
                case 10000001://开始读卡
                    if (resultListener != null) {
                        EidLogger.log("读卡开始", EidLogger.DEBUG);
                        resultListener.onStart();
                    }
                    break;
                case 10000002: // command executed
                    if (resultListener != null) {
                        EidLogger.log("指令执行", EidLogger.DEBUG);
                        resultListener.onApdu();
                    }
                    break;
                case 30000003: // read success
                    if (resultListener != null) {
                        // msg.obj must be an VeltefenResult. notifySuccess is the only poster
                        // shown, and it never posts null because a null result goes to
                        // reportErrorCode(-1).
                        VeltefenResult veltefenResult = (VeltefenResult) msg.obj;
                        EidLogger.log(" msg.obj:" + veltefenResult.getReqId(), EidLogger.DEBUG);
                        resultListener.onSuccess(veltefenResult);
                        release();
                    }
                    break;
                case 10000003: // card state changed
                    // Rechecks released at delivery, since a release can happen after the post.
                    // The listener gets the static cardState as it is now, not msg.arg1, which is
                    // 0 for these empty messages, so quick successive changes can deliver the
                    // latest state more than once.
                    if (resultListener != null && !MessageTypeProvider.released) {
                        EidLogger.log("read_card_status：" + msg.arg1, EidLogger.DEBUG);
                        resultListener.onCardState(MessageTypeProvider.cardState);
                    }
                    break;
                case 90000009: // read failed
                    EidLogger.log("ParamsManager.release:" + MessageTypeProvider.released, EidLogger.DEBUG);
                    if (resultListener != null && !MessageTypeProvider.released) {
                        final int errorCode = msg.arg1;
                        EidLogger.log("读卡失败，错误码:" + errorCode, EidLogger.DEBUG);
                        // obj is the bizid from reportError, an empty string when the error came
                        // through reportErrorCode.
                        String reqId = (String) msg.obj;
                        String errorMsg = ErrorMessages.get(errorCode);
                        resultListener.onFailed(errorCode, errorMsg, reqId);
                        release();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void reportError(int code, String bizid) {
        EidLogger.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~读卡失败~~~~~~~~~~~~~~~~~~~~~~~~~~~~~" + "错误码:" + code + "bizid:" + bizid, EidLogger.DEBUG);
        // Once released, errors are dropped entirely, so the NFC connection is not closed here
        // either.
        if (MessageTypeProvider.released) {
             return;
        }
        MessageTypeProvider.reading = false;
        // Reading stops and the tag is closed before the post, so the connection is shut even
        // though the listener hears of it later on the main thread.
        NfcManager.getInstance().closeReader();
        Message msg = new Message();
        msg.what = 90000009;
        msg.arg1 = code;
        msg.obj = bizid;
        handler.sendMessage(msg);

    }

    //返回读卡进度
    public void setCardState(int cardState) {
        EidLogger.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~卡片状态~~~~~~~~~~~~~~~~~~~~~~~~~~~~~" + cardState, EidLogger.DEBUG);
        EidLogger.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~卡片状态13~~~~~~~~~~~~~~~~~~~~~~~~~~~~~" + MessageTypeProvider.cardState, EidLogger.DEBUG);
        if (MessageTypeProvider.released) {
            return;
        }
        // Only changes are posted: reporting 3, 3, 5 in a row sends two messages.
        if (MessageTypeProvider.cardState != cardState) {//状态不一致进行状态监听
            MessageTypeProvider.cardState = cardState;//标记读卡当前状态
            handler.sendEmptyMessage(10000003);
        }
    }

    // Accepted environment id codes
    public final boolean isKnownCode(int errCode) {
        // Returns true only for the eight listed values; initialize rejects any other envId with
        // -13009.
        switch (errCode) {
            case 268:
            case 22616:
            case 26814:
            case 28135:
            case 52302:
            case 52705:
            case 53807:
            case 59409:
                return true;
        }
        return false;
    }

    public void startRead() {
        EidLogger.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~开始读卡~~~~~~~~~~~~~~~~~~~~~~~~~~~~~", EidLogger.DEBUG);
        if (MessageTypeProvider.released) {
            return;
        }
        handler.sendEmptyMessage(10000001);

    }

    public void executeApdu() {
        EidLogger.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~指令执行~~~~~~~~~~~~~~~~~~~~~~~~~~~~~", EidLogger.DEBUG);
        if (MessageTypeProvider.released) {
            return;
        }
        handler.sendEmptyMessage(10000002);
    }

    public void notifySuccess(VeltefenResult veltefenResult) {
        if (MessageTypeProvider.released) {
            return;
        }
        // Both branches stop the read and close NFC: the null branch through reportErrorCode, the
        // other inline before posting.
        if (veltefenResult == null) {
            reportErrorCode(-1);
        } else {
            MessageTypeProvider.reading = false;
            NfcManager.getInstance().closeReader();
            EidLogger.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~读卡成功~~~~~~~~~~~~~~~~~~~~~~~~~~~~~", EidLogger.DEBUG);
            Message msg = new Message();
            msg.what = 30000003;
            msg.obj = veltefenResult;
            handler.sendMessage(msg);
        }
    }

    /**
     * Unlike the read events there is no released check, so init failures are posted even after a
     * release; initCode is updated before the post so it is current when the listener runs.
     */
    public void sendInitError(int errorCode) {
        Message msg = new Message();
        msg.what = 21111111;
        msg.arg1 = errorCode;
        MessageTypeProvider.initCode = errorCode;
        handler.sendMessage(msg);
    }

    public void reportErrorCode(int errorCode) {
        reportError(errorCode, "");
    }

    public void notifyInitSuccess() {
        handler.sendEmptyMessage(20000000);
    }

    public OnEidInitListener initListener;

    public OnGetResultListener resultListener;

    /**
     * Flags are reset first so a reader released earlier can be initialized again. Checks stop at
     * the first failure: missing context or empty ip gives -13008, a null appId or one not 20
     * characters after trimming or rejected by Validator gives -13003, and a bad ip, a port
     * outside 2 to 65535 or an unknown envId gives -13009.
     */
    public void initialize(VeltefenInitParams veltefenInitParams, OnEidInitListener initListener) {
        this.initListener = initListener;
        try {
            MessageTypeProvider.released = false;
            MessageTypeProvider.reading = false;

            MessageTypeProvider.context = veltefenInitParams.getContext();
            String appId = veltefenInitParams.getAppid();
            int envId = veltefenInitParams.getEnvIdCode();
            String ip = veltefenInitParams.getIp();
            int port = veltefenInitParams.getPort();
            EidLogger.log("~~~~~~~~~appid~~~~~SN~~~~~" + veltefenInitParams.toString(), EidLogger.VERBOSE);

            if (MessageTypeProvider.context == null || TextUtils.isEmpty(ip)) {
                sendInitError(-13008);
                return;
            }

            if (appId == null) {
                sendInitError(-13003);
                return;
            }
            // Trimming comes after the emptiness test, so an ip of only spaces reaches
            // Validator.isValidIp as an empty string.
            ip = ip.trim();
            appId = appId.trim();

            if (appId.length() != 20 || !Validator.isValidAppId(appId)) {
                sendInitError(-13003);
                return;
            }

            if (!Validator.isValidIp(ip) || port <= 1 || port > 65535 || !isKnownCode(envId)) {
                sendInitError(-13009);
                return;
            }

            HistoryLoader.getInstance().setIp(ip);
            HistoryLoader.getInstance().setPort(port);

            // testEnv maps to 0 and otherwise 1; debug maps to 2 and otherwise 1.
            int code = MessageTypeProvider.nativeSdk.initSdk(
                    appId,
                    MessageTypeProvider.testEnv ? 0 : 1,
                    MessageTypeProvider.debug ? 2 : 1,
                    MessageTypeProvider.retryMode,
                    envId, "", "", "", 128, "",
                    ScrollRunnable.getContextInfo(MessageTypeProvider.context),
                    InitExtras.get());

            // Callbacks register in the order card, socket, monitor, timestamp, stopping at the
            // first nonzero code, which becomes the reported init error.
            if (code == 0) {
                code = MessageTypeProvider.nativeSdk.registerCardCallback();
                if (code == 0) {
                    code = MessageTypeProvider.nativeSdk.registerSocketCallback();
                    if (code == 0) {
                        code = MessageTypeProvider.nativeSdk.registerMonitorCallback();
                    }
                    if (code == 0) {
                        code = MessageTypeProvider.nativeSdk.registerTimestampCallback();
                    }
                }
            }
            EidLogger.log("初始化Code:" + code, EidLogger.DEBUG);
            MessageTypeProvider.initCode = code;
            if (code == 0) {
                notifyInitSuccess();
            } else {
                sendInitError(code);
            }
        } catch (Exception e) {
            // Any exception, including a NullPointerException from null parameters, is reported as
            // -93003.
            sendInitError(-93003);
        }
    }

    /**
     * A null listener is accepted and silences read callbacks, since the handler's read cases
     * check for null.
     */
    public void setResultListener(OnGetResultListener mOnReadListener) {
        if (mOnReadListener != resultListener) {
            resultListener = mOnReadListener;
        }
    }

}
