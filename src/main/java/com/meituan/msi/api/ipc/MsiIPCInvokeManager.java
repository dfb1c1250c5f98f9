/*
 * Runs an IPCTask either in the current process or in another one. invokeTask packs the task's
 * class name and parameter into an IPCParam. In the main process it executes the task directly and
 * passes the raw response data on. Otherwise it sends the param as JSON to processName and, on
 * reply, converts the JSON data into the callback's result class.
 */
package com.meituan.msi.api.ipc;

import android.text.TextUtils;

import com.android.meituan.multiprocess.IPCManager;
import com.android.meituan.multiprocess.exception.TypeTransferExecption;
import com.android.meituan.multiprocess.invoker.IIPCInvokeCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.bean.EmptyParam;
import com.meituan.msi.bean.IPCInvokeResponse;
import com.meituan.msi.bean.IPCParam;
import com.meituan.msi.log.ApiLog;
import com.meituan.msi.util.ParamChekUtil;
import com.sankuai.common.utils.ProcessUtils;

public class MsiIPCInvokeManager {

    /**
     * Shared Gson, used only to turn the reply's JsonElement into the caller's result type.
     */
    public static final Gson gson = new GsonBuilder().serializeNulls().create();

    public static void invokeTask(String processName, IPCTask ipcTask, final MultiProcessCallBack callBack) {
        try {
            IPCParam ipcParam = new IPCParam();
            Object param = ipcTask.getIPCParam();
            // An EmptyParam leaves value unset, so no placeholder object is sent.
            if (!(param instanceof EmptyParam)) ipcParam.value = param;
            // The class name lets the receiving side rebuild the task with Class.forName, as the
            // invokers here do, so each task must be loadable by name and have a no-argument
            // constructor.
            ipcParam.name = ipcTask.getClass().getName();
            // 主进程内直接执行，否则跨进程调用
            if (ProcessUtils.isMainProcess(ApiPortalGlobalEnv.context)) {
                IPCInvokeResponse response = ipcTask.execute(ipcParam.value);
                ApiLog.e("主进程执行:" + (response.success ? "onFail" : "onSuccess"));
                if (response.success) {
                    callBack.onFail(500, response.errorMessage);
                } else {
                    callBack.onSuccess(response.data);
                }
            } else {
                IPCManager.invokeAsync(processName, ParamChekUtil.toJson(ipcParam), new IIPCInvokeCallback() {
                    @Override
                    public final void onCallback(Object callbackContent) throws TypeTransferExecption {
                        // The data is first parsed as a raw JsonElement, because its concrete type
                        // is known only from callBack.getRealResultClass.
                        IPCInvokeResponse<JsonElement> response = ParamChekUtil.fromJson((String) callbackContent, new TypeToken<IPCInvokeResponse<JsonElement>>() {
                        }.getType());
                        ApiLog.e("异步进程执行:"+(response.success ? "onFail" : "onSuccess"));
                        if (response.success) {
                            callBack.onFail(500, response.errorMessage);
                        } else {
                            JsonElement payload = response.data;
                            if (payload == null) {
                                // A reply with no data is reported as a failure with code 500.
                                callBack.onFail(500, "realResult is null");
                            } else {
                                try {
                                    Object result = gson.fromJson(payload, callBack.getRealResultClass());
                                    callBack.onSuccess(result);
                                } catch (Exception e) {
                                    // Any conversion error becomes an onFail with code 500 and the
                                    // exception's message.
                                    callBack.onFail(500, e.getMessage());
                                }
                            }
                        }

                    }
                });
            }
        } catch (TypeTransferExecption execption) {
            // Serialization failures are only logged; in that case the callback receives neither
            // onSuccess nor onFail.
            execption.printStackTrace();
            String message = execption.getMessage();
            ApiLog.e("跨进程框架执行异常:"+(TextUtils.isEmpty(message)?"":message));
        }
    }
}
