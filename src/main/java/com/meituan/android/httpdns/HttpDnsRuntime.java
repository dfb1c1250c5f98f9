/*
 * Process-wide hooks; Builder.build falls back to dnsListener when none is given.
 */
package com.meituan.android.httpdns;

 public class HttpDnsRuntime {
    public static volatile IConfigInit configInit;
    public static volatile IDnsListener dnsListener;
}
