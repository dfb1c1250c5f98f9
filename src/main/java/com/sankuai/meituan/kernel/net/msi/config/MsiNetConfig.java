/*
 * Holds the network data source and raw call factory that MsiNetConfigManager fills in; Builder
 * carries only a data source.
 */
package com.sankuai.meituan.kernel.net.msi.config;

import com.meituan.msi.api.network.INetDataSource;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public class MsiNetConfig {

    public INetDataSource dataSource;
    public RawCall.Factory callFactory;

    public static final class Builder {

        public INetDataSource dataSource;
    }
}
