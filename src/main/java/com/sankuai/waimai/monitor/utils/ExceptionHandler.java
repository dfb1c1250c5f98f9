/*
 * Groups three empty nested types: a plain class, a checked exception and an unchecked exception.
 */
package com.sankuai.waimai.monitor.utils;

public class ExceptionHandler {

    public class ERROR {
    }

    public static class ErrorCodeThrowable extends Exception {
    }


    public class ServerException extends RuntimeException {

    }

}
