// Stand-in for MSI's getSwimlane request.
package com.meituan.msi.api.swimlane;

public class GetSwimlaneRequest {
    public String url;
}
