// Stand-in for the MAPI risk SDK's signing scope (JSON from MTGuard's risk config): signed hosts, excluded hosts and URL prefixes, and which channels the risk check is on for.
package com.meituan.android.risk.mapi.bean;

import java.util.List;

public class RiskConfigInfo {
    public List<String> white_host;
    public List<String> black_host;
    public List<String> black_url;
    public RiskSwitch available;

    public static class RiskSwitch {
        public boolean mapi = true;
    }
}
