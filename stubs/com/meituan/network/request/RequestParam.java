// Stands in for the container network API's request parameters (here only the _mt parameter group's type).
package com.meituan.network.request;

public class RequestParam {
    /** The _mt group of a request's parameters. */
    public static class RequestMtparam {
    }
}
