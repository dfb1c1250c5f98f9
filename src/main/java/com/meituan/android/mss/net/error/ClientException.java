/*
 * Carries a client-side failure, either as a wrapped Throwable (type 0) or as a custom reason code
 * (type 1). MssError holds one of these next to a server-side error, and toString prints the
 * throwable as its message only.
 */
package com.meituan.android.mss.net.error;

/**
 * 客户端异常
 * 
 */
public class ClientException {

    /**
     * 异常类型，0-Throwable 异常类型，1-自定义异常类型
     */
    public int exceptionType = 0;
    /**
     * 自定义异常原因
     */
    public int reasonType;
    /**
     * 异常的真实 throwable
     */
    public Throwable throwable;

    public String reason;

    public ClientException(Throwable throwable) {
        this.throwable = throwable;
        exceptionType = 0;
    }

    /**
     * Marks the error as the custom type 1 and keeps the given reason code and cause.
     */
    public ClientException(int exceptionType, int reasonType, Throwable throwable) {
        this.exceptionType = 1;
        this.reasonType = reasonType;
        this.throwable = throwable;
    }

    /**
     * Describes a missing upload file: the readable reason and an IllegalArgumentException share
     * the same text, and the type stays 0.
     */
    public ClientException() {
        super();

        reason = "待上传文件不存在";
        throwable = new IllegalArgumentException("待上传文件不存在");
    }

    @Override
    public final String toString() {
        return "ClientException{" +
                "exceptionType=" + this.exceptionType +
                ", reasonType=" + this.reasonType +
                ", throwable=" + (throwable != null ? throwable.getMessage() : "null") +
                ", reason=\'" + this.reason + '\'' +
                '}';
    }
}
