package com.meituan.umc.library;

/**
 * 返回码
 */
public interface ResultCode {
}
