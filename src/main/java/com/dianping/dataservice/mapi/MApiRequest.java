/*
 * Request contract for the mapi layer: on top of HttpRequest it adds the model decoder, a default
 * cache type, a statistics switch and a Yoda flag, and redeclares input.
 */
package com.dianping.dataservice.mapi;

import com.dianping.archive.DecodingFactory;
import com.dianping.dataservice.http.HttpRequest;

import java.io.InputStream;

public interface MApiRequest<T> extends HttpRequest {
    /**
     * 默认为 null.
     *
     * @return MApiRequest对应的DecodingFactory
     */
    public DecodingFactory<T> decoder();

    public CacheType defaultCacheType();

    /**
     * @return 是否关闭统计日志。默认为 false
     */
    public boolean disableStatistics();

    public boolean enableYoda();

    @Override
    public InputStream input();
}
