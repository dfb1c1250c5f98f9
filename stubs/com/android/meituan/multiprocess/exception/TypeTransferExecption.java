// Stand-in for the multi-process IPC library's type conversion error.
package com.android.meituan.multiprocess.exception;

public class TypeTransferExecption extends Exception {
    public TypeTransferExecption(String message) {
        super(message);
    }
}
