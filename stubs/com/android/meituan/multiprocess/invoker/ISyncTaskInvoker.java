// Stand-in for the multi-process IPC library's synchronous task runner face.
package com.android.meituan.multiprocess.invoker;

public interface ISyncTaskInvoker {
    Object invoke(Object input);
}
