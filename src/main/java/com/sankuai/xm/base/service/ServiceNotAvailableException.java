/*
 * Checked exception declared by IServiceFetcher.fetchService; the second constructor also keeps
 * the underlying cause.
 */
package com.sankuai.xm.base.service;

public class ServiceNotAvailableException extends Exception {
    public ServiceNotAvailableException(String detailMessage) {
        super(detailMessage);
    }

    public ServiceNotAvailableException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
