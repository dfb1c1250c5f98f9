// Stand-in for the risk SDK's request-signing scope (JSON from MTGuard's risk config): hosts that are signed, hosts and URL prefixes that are not.
package com.meituan.android.risk.mtretrofit.bean;

import java.util.List;

public class RiskConfigInfo {
    public List<String> white_host;
    public List<String> black_host;
    public List<String> black_url;
}
