// Stand-in for Phoenix's CDN-recovery rule (from its remote config): which hosts it covers, the error codes that trigger it, the hosts to retry on.
package com.meituan.phoenix.data;

import java.util.List;

public class PhoenixData {
    public String cityId;
    public List<String> errorCodeList;
    public List<CDNMatchItem> matchList;

    public static class CDNMatchItem {
        public String phoenixKey;
        /** The hosts this rule covers. */
        public List<String> match;
        public List<CDNReplaceItem> replaceList;
    }

    public static class CDNReplaceItem {
        public String host;
        public int tryCount;
    }
}
