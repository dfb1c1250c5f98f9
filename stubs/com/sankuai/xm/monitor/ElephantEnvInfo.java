// Stands in for the IM SDK's monitoring environment: the user the reports are about.
package com.sankuai.xm.monitor;

public class ElephantEnvInfo {
    public volatile long uid;
}
