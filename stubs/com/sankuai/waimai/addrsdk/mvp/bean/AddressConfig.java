// Stand-in for the address SDK's remote config answer: its A/B strategies.
package com.sankuai.waimai.addrsdk.mvp.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddressConfig {
    @SerializedName("new_ab_strategy_list")
    public List<AbStrategy> newAbStrategyList;

    public static class AbStrategy {
        @SerializedName("key")
        public String key;

        @SerializedName("strategy")
        public String strategy;
    }
}
