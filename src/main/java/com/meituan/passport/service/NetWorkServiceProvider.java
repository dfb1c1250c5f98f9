/*
 * Exposes an untyped INetWorkService for callers to configure and send.
 */
package com.meituan.passport.service;

public interface NetWorkServiceProvider {
    INetWorkService getNetWorkService();
}
