/*
 * Declares an empty public class with no fields or methods.
 */
package com.meituan.passport.api.webapi;

public class UnfreezeBindPhoneApi {
}
