// Stands in for the network controller's strategy contract (told when the page's network feature type changes).
package com.sankuai.meituan.kernel.net.controller.strategy;

public interface NetStrategyInterface {
    int getStrategyFeatureType();

    void featureTypeChange(int oldFeatureType, int newFeatureType, NetStrategyManager.NetStrategyConfig config);
}
