package com.sankuai.statictunnel.download;

import com.sankuai.statictunnel.common.Header;

import java.util.Map;

/**
 * Collects each header into headers. A repeated name keeps only the last value put.
 */
class DownloadManagerCore$1 implements Header.Traveler {
    public Map headers;

    @Override
    public final void onHeader(String str, String str2) {
        this.headers.put(str, str2);
    }
}
