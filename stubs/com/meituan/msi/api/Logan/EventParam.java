// Stand-in for MSI's loganEvent request.
package com.meituan.msi.api.Logan;

import java.util.Map;


public class EventParam {
    public String logTag;
    public String logDesc;
    public Map<String, Object> logDetails;
}
