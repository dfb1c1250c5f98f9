// Stand-in for MSI's device clock answer.
package com.meituan.msi.api.time;

public class GetCurrentTimeResponse {
    public long deviceTime;
    public long deviceStartupTime;
    public long systemSleepTime;
}
