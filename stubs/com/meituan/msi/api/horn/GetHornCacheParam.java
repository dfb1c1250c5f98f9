// Stand-in for MSI's getHornCache request.
package com.meituan.msi.api.horn;

public class GetHornCacheParam {
    public String type;
    public Object params;
}
