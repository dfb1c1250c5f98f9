/*
 * Declares the per-service factory whose createService CommonServiceRegistry overrides;
 * fetchService may throw ServiceNotAvailableException.
 */
package com.sankuai.xm.base.service;

public interface IServiceFetcher<T> {
    T fetchService() throws ServiceNotAvailableException;

    T getFetchedService();

    T createService();

    boolean isAvailable();
}
