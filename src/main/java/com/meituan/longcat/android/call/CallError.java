/*
 * Lists reasons a call ended, each paired with a fixed integer code from 0 to 5.
 */
package com.meituan.longcat.android.call;

/**
 * 通话断开原因枚举
 */
public enum CallError {
    Unknown(0),
    ConnectError(1),
    UserHangup(2),
    ServerHangup(3),
    ServerLimited(4),
    AuthDeny(5);

    public final int code;

    CallError(int code) {
        this.code = code;
    }
}
