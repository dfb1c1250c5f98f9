/*
 * Holds one favorited item as public fields: its id, source, price and collect time. The
 * constructor stores its cityId argument in the field ci.
 */
package com.sankuai.android.favorite.rx.model;

import com.sankuai.model.NoProguard;

@NoProguard
public class CollectDetail {
    public String collectId;

    public int source;

    public long price;

    public long collectTime;

    public int ci;

    public CollectDetail(String collectId, int source, long price, long collectTime, int cityId) {
        this.collectId = collectId;
        this.source = source;
        this.price = price;
        this.collectTime = collectTime;
        this.ci = cityId;
    }
}
