// Stands in for the address SDK's address config bean (its A/B strategies).
package com.sankuai.waimai.addrsdk.mvp.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AddressConfig implements Serializable {
    @SerializedName("new_ab_strategy_list")
    public List<AbStrategy> newAbStrategyList;

    public static class AbStrategy implements Serializable {
        @SerializedName("exp_name")
        public String expName;
        @SerializedName("strategy")
        public String strategy;
    }
}
