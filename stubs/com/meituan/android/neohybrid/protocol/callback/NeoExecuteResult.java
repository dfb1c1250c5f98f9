// Stands in for NeoHybrid's kernel execution result: a code (200 on success), a message and the data.
package com.meituan.android.neohybrid.protocol.callback;

public class NeoExecuteResult {
    public final int code;
    public final String message;
    public final String data;

    public NeoExecuteResult(int code, String message, String data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }
}
