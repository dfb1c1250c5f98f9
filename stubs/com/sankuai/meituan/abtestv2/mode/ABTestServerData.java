// Stands in for the AB-test SDK's server answer: the strategies of the requested tests.
package com.sankuai.meituan.abtestv2.mode;

import java.util.List;

public class ABTestServerData {
    public List<ABTestStrategyBean> tasks;
}
