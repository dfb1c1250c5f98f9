/*
 * Runs an IPC task requested from another process and replies asynchronously. The input is a JSON
 * IPCParam whose name is a task class name. That class is loaded and instantiated by reflection
 * and executed with the param's value. The resulting IPCInvokeResponse is sent back as JSON
 * through the callback.
 */
package com.meituan.msi.api.ipc;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.android.meituan.multiprocess.exception.TypeTransferExecption;
import com.android.meituan.multiprocess.invoker.IAsyncTaskInvoker;
import com.android.meituan.multiprocess.invoker.IIPCInvokeCallback;
import com.veltefen.reader.o;
import com.meituan.msi.bean.IPCInvokeResponse;
import com.meituan.msi.bean.IPCParam;
import com.meituan.msi.util.ParamChekUtil;

public class MSIIPCRemoteInvoker implements IAsyncTaskInvoker {

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public final void invoke(Object input, IIPCInvokeCallback callback) {
        String content = (String) input;
        try {
            IPCParam param = ParamChekUtil.fromJson(content, IPCParam.class);
            IPCTask<Object> ipcTask = (IPCTask<Object>) newTask(param.name);
            IPCInvokeResponse invokeResponse = ipcTask.execute(param.value);
            String result = ParamChekUtil.toJson(invokeResponse);
            callback.onCallback(result);
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | TypeTransferExecption e) {
            // Reflection failures still send a response to the callback; a TypeTransferExecption
            // sends none and is only logged below.
            if (!(e instanceof TypeTransferExecption)) {
                IPCInvokeResponse<Object> invokeResponse = new IPCInvokeResponse<>();
                invokeResponse.success = true;
                try {
                    callback.onCallback(ParamChekUtil.toJson(invokeResponse));
                } catch (TypeTransferExecption typeTransferExecption) {
                    typeTransferExecption.printStackTrace();
                }
            }
            o.B(e, new StringBuilder("failed to invoke in remote process: "));
        }
    }

    private static IPCTask<?> newTask(String name) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Passing initialize=false loads the class without running its static initializers, and
        // the assignability check rejects any class that is not an IPCTask before it is
        // instantiated.
        Class<?> cls = Class.forName(name, false, MSIIPCRemoteInvoker.class.getClassLoader());
        if (!IPCTask.class.isAssignableFrom(cls)) {
            throw new ClassNotFoundException(name);
        }
        // newInstance needs an accessible no-argument constructor; without one it throws, and the
        // caller catches that.
        return (IPCTask<?>) cls.newInstance();
    }
}
