/*
 * Holds a count-based discount rule, filled either by Gson through the serialized names or by hand
 * from an org.json object. The outer parseJson creates a fresh DiscountByCount and hands it the
 * "discount_by_count" sub-object. Both parse methods catch every exception and carry on with
 * whatever values were set.
 */
package com.sankuai.waimai.platform.domain.core.activities;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sankuai.waimai.foundation.utils.SerialExecutor;
import com.sankuai.waimai.foundation.utils.log.L;

import java.io.Serializable;

import org.json.JSONObject;

@Keep
public class ActivityPolicy implements Serializable {

    @SerializedName("discount_by_count")
    @Expose
    public DiscountByCount discountByCount;

    @Keep
    public static class DiscountByCount implements Serializable {
        @SerializedName("count")
        @Expose
        public int count;
        @SerializedName("discount")
        @Expose
        public double discount;

        /**
         * Reads count with optInt, which gives 0 when the key is absent, and discount with
         * optDouble, which gives NaN when absent. If the outer parser passes a null object, the
         * first call throws, the catch takes it, and both fields stay at 0 and 0.0.
         */
        public void parseJson(JSONObject jsonObject) {
            try {
                count = jsonObject.optInt("count");
                discount = jsonObject.optDouble("discount");
            } catch (Exception e) {
                SerialExecutor executor = L.executor;
            }
        }

        public int getCount() {
            return count;
        }

        public double getDiscount() {
            return discount;
        }
    }


    /**
     * Returns without touching the field on null input. Otherwise it replaces discountByCount with
     * a new instance, so a missing "discount_by_count" key still leaves a non-null object holding
     * zeros.
     */
    public void parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            discountByCount = new DiscountByCount();
            JSONObject discountObject = jsonObject.optJSONObject("discount_by_count");
            discountByCount.parseJson(discountObject);
        } catch (Exception e) {
            SerialExecutor executor = L.executor;
        }
    }

    public DiscountByCount getDiscountByCount() {
        return discountByCount;
    }

}
