// Stands in for the AB-test SDK's response envelope: the server data under "body".
package com.sankuai.meituan.abtestv2.mode;

public class ABTestResponseBody {
    public ABTestServerData body;
}
