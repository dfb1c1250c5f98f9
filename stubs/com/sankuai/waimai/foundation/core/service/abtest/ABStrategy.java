// Stand-in for an A/B experiment assignment: the experiment group's name.
package com.sankuai.waimai.foundation.core.service.abtest;

public class ABStrategy {
    public String expName;
}
