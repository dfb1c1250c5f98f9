/*
 * Fetches the device's risk-control fingerprint through an IPC task run in the process named by
 * MSIProcessUtil.processName and hands it back to the MSI caller. The nested task performs the
 * lookup and always reports success, with an unfilled result when no fingerprint manager exists.
 * For each call, the entry method wraps the context and builds the callback. It also reads a
 * grayscale switch once, which decides whether the IPC answer goes to that callback directly or
 * through a weak reference to it.
 */
package com.meituan.msi.addapter.fingerprint;

import com.meituan.android.common.fingerprint.FingerprintManager;
import com.meituan.android.singleton.FingerprintManagerSingleton;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.DefaultCustomCallback;
import com.meituan.msi.api.ICustomCallback;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.api.ipc.IPCTask;
import com.meituan.msi.api.ipc.MsiIPCInvokeManager;
import com.meituan.msi.api.ipc.MultiProcessCallBack;
import com.meituan.msi.bean.EmptyParam;
import com.meituan.msi.bean.IPCInvokeResponse;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.bean.MsiCustomContext;
import com.meituan.msi.context.IMsiContext;
import com.meituan.msi.log.ApiLog;
import com.meituan.msi.util.MsiGrayscaleConfig;
import com.meituan.msi.util.ipc.MSIProcessUtil;

import java.lang.ref.WeakReference;

public class IGetRiskControlFingerprint implements IMSIFingerprint {
    public static class GetRiskControlFingerprintIPC implements IPCTask<EmptyParam> {

        @Override
        public final EmptyParam getIPCParam() {
            return EmptyParam.INSTANCE;
        }

        @Override
        public final IPCInvokeResponse<FingerprintResult> execute(EmptyParam param) {
            // Every path sets success to true, so a missing manager shows up only in errorMessage
            // and in a result whose fingerprint was never set.
            IPCInvokeResponse<FingerprintResult> response = new IPCInvokeResponse<>();
            FingerprintManager fingerprintManager = FingerprintManagerSingleton.getFingerprintManager();
            FingerprintResult fingerprintResult = new FingerprintResult();
            if (fingerprintManager == null) {
                response.success = true;
                response.errorMessage = "fingerprintManager is null";
                response.data = fingerprintResult;
                return response;
            }
            String fp = fingerprintManager.getFingerprint();
            fingerprintResult.fingerprint = fp;
            response.success = true;
            response.data = fingerprintResult;
            return response;
        }
    }


    @Override
    @MsiApiDefaultImpl
    public final void getRiskControlFingerprintMsi(IMsiContext msiContext) {
        final MsiCustomContext msiCustomContext = new MsiCustomContext((MsiContext) msiContext);
        final DefaultCustomCallback originalCallback = new DefaultCustomCallback<>(msiCustomContext);
        GetRiskControlFingerprintIPC task = new GetRiskControlFingerprintIPC();
        // The callback is reached through this reference only while it is still held; if the
        // reference has been cleared by the time the IPC answers, the answer is dropped without
        // any reply.
        final WeakReference<ICustomCallback> reference = new WeakReference<>(originalCallback);
        // Read once per call, so the success and failure paths of this request follow the same
        // choice even if the switch changes in the meantime.
        final boolean shouldRemoveWeakRef = MsiGrayscaleConfig.isGrayscaleEnabled(
                "1233200_89475912_fix_weakreference", null);
        MultiProcessCallBack<FingerprintResult> callBack = new MultiProcessCallBack<FingerprintResult>() {
            @Override
            public void onSuccess(FingerprintResult res) {
                FingerprintResult result = res;
                ICustomCallback callback = reference.get();
                ApiLog.e("getRiskControlFingerprint onSuccess weak callback is " + (callback == null? "null":"not null") + "  original callback is " + (originalCallback == null? "null ":"not null") + " switch is " + shouldRemoveWeakRef);
                // With the switch on, the callback held directly by this closure is used,
                // bypassing the weak reference.
                if (shouldRemoveWeakRef && originalCallback != null) {
                    originalCallback.onSuccess(result);
                } else if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                ICustomCallback callback = reference.get();
                ApiLog.e("getRiskControlFingerprint onFail callback is " + (callback == null? "null":"not null") + "  original callback is " + (originalCallback == null? "null ":"not null") + " switch is " + shouldRemoveWeakRef);
                // Both branches report the same level-2 error 20002 with the IPC code and message;
                // the checks only decide whether any report is sent.
                if (shouldRemoveWeakRef && originalCallback != null) {
                    msiCustomContext.reportError(errorCode, errorMessage, MSIError.createLevel2Error(20002));
                } else if (callback != null) {
                    msiCustomContext.reportError(errorCode, errorMessage, MSIError.createLevel2Error(20002));
                }
            }

            @Override
            public Class<FingerprintResult> getRealResultClass() {
                return FingerprintResult.class;
            }
        };

        MsiIPCInvokeManager.invokeTask(MSIProcessUtil.processName, task, callBack);

    }
}
