// Stands in for the AB-test SDK's response envelope: the server data in its body.
package com.sankuai.meituan.abtestv2.mode;

public class ABTestResponseBody {
    public ABTestServerData body;
}
