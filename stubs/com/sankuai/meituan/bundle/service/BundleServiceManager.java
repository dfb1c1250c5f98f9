// Stand-in for the bundle service SDK's manager (bundle downloads come from the maker's CDN; none here): holds the CDN config.
package com.sankuai.meituan.bundle.service;

import com.sankuai.meituan.bundle.service.entity.CDNConfigEntity;

public class BundleServiceManager {
    /** The CDN config from remote config, or null while none was read. */
    public static volatile CDNConfigEntity cdnConfig;
}
