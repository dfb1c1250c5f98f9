// Stands in for the waimai A/B test strategy (the experiment group a key falls into).
package com.sankuai.waimai.foundation.core.service.abtest;

public class ABStrategy {
    public String expName;
}
