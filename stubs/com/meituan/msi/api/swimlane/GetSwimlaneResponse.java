// Stand-in for MSI's getSwimlane result.
package com.meituan.msi.api.swimlane;

public class GetSwimlaneResponse {
    public String url;
}
