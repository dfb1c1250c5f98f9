// Stand-in for MSI's getHornCache answer.
package com.meituan.msi.api.horn;

public class GetHornCacheResponse {
    public Object content;
}
