/*
 * Reduces a load exception to a small integer code for monitoring. A null exception and any
 * unrecognized type give 6, timeouts give 5, download failures give 3, and cache failures are
 * split further by their own code field.
 */
package com.sankuai.waimai.mach.manager_new.monitor;

import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.download.exception.DownloadException;
import com.sankuai.waimai.mach.manager.download.exception.TimeoutException;
import com.sankuai.waimai.mach.manager.exception.BaseException;

public class _CatCodeHelper {

    /**
     * 将加载异常映射为监控上报用的错误码
     */
    public static int mapExceptionToCode(BaseException exception) {
        if (exception == null) {
            return 6;
        }

        // Checked before the cache and download branches, so a TimeoutException that is also one
        // of those types still yields 5.
        if (exception instanceof TimeoutException) {
            return 5;
        }

        if (exception instanceof CacheException) {
            // Example: a CacheException with code 17809 maps to 2, and any code other than 17807,
            // 17808 or 17809 gives 6.
            switch (exception.code) {
                case 17807:
                    return 4;

                case 17808:
                    return 5;

                case 17809:
                    return 2;

                default:
                    return 6;
            }
        }

        if (exception instanceof DownloadException) {

            return 3;
        }

        return 6;
    }

}
