// Stand-in for the multi-process IPC library's asynchronous task runner face.
package com.android.meituan.multiprocess.invoker;

public interface IAsyncTaskInvoker {
    void invoke(Object input, IIPCInvokeCallback callback);
}
