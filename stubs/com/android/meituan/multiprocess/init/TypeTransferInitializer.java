// Stand-in for the multi-process IPC library's type converter registry (none registered here).
package com.android.meituan.multiprocess.init;

public class TypeTransferInitializer {
}
