package com.sankuai.waimai.mach.manager.exception;

/**
 * Unchecked, so callers need not declare it. The no-argument constructor leaves code at 0.
 */
public abstract class BaseException extends RuntimeException {

    /**
     * 错误码
     */
    public int code;

    /**
     * 无参构造函数，用于子类指定错误码
     */
    public BaseException() {

    }

    /**
     * 指定错误码的构造函数
     * @param code 错误码
     */
    public BaseException(int code) {
        this.code = code;
    }

    /**
     * 获取错误码对应的文案
     * @param code 错误码
     * @return 错误码文案
     */
    public abstract String describeCode(int code);

    /**
     * 获取当前错误对应的文案
     * @return 当前错误对应的文案
     */
    public final String getDescription() {
        // Looked up on every call, so the text follows the public code field if it changes.
        return describeCode(code);
    }
}
