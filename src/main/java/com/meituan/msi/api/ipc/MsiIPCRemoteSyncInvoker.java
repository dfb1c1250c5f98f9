/*
 * Synchronous counterpart of the remote invoker. It parses the JSON IPCParam, loads and
 * instantiates the named IPCTask by reflection, runs it with the param's value and returns the
 * response as a JSON string.
 */
package com.meituan.msi.api.ipc;

import com.android.meituan.multiprocess.invoker.ISyncTaskInvoker;
import com.meituan.msi.bean.IPCInvokeResponse;
import com.meituan.msi.bean.IPCParam;
import com.meituan.msi.log.ApiLog;
import com.meituan.msi.util.ParamChekUtil;

public class MsiIPCRemoteSyncInvoker implements ISyncTaskInvoker {
    @Override
    public final Object invoke(Object s) {
        IPCParam param = ParamChekUtil.fromJson((String) s, IPCParam.class);
        IPCTask ipcTask;
        String result;
        try {
            ipcTask = newTask(param.name);
            result = ParamChekUtil.toJson(ipcTask.execute(param.value));
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
            ApiLog.e("failed to invoke in remote process: " + e.getMessage());
            // On a reflection failure the caller still gets a JSON response, built from a freshly
            // constructed IPCInvokeResponse.
            result = ParamChekUtil.toJson(new IPCInvokeResponse<>());
        }
        return result;
    }

    private static IPCTask newTask(String name) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Loads the class without initializing it and rejects classes that are not IPCTask with
        // ClassNotFoundException, so every rejection takes the same failure path.
        Class<?> cls = Class.forName(name, false, MsiIPCRemoteSyncInvoker.class.getClassLoader());
        if (!IPCTask.class.isAssignableFrom(cls)) {
            throw new ClassNotFoundException(name);
        }
        return (IPCTask) cls.newInstance();
    }
}
