package com.meituan.passport;

/**
 * Declares a constants class that holds no fields or methods.
 */
public class LoginStringTypeConstant {
}
