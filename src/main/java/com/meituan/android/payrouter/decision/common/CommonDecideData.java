/*
 * Holds the decision configuration for one router call: a selected product type and a JSON object
 * keyed by product type. getProductData turns one product's entry, shaped like {"decisionType":
 * ..., "downgradeList": [...]}, into a ProductData with a destination adapter and an ordered list
 * of fallback adapters.
 */
package com.meituan.android.payrouter.decision.common;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.paybase.utils.GsonProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class CommonDecideData implements Serializable {

    private static final long serialVersionUID = -5485572131646650558L;
    private String productType;
    private JSONObject allData;

    public ProductData getProductData(String productType) {

        // An empty key or a missing config yields null, which CommonDecisionModule treats as
        // illegal data.
        if (TextUtils.isEmpty(productType) || allData == null) {
            return null;
        }

        try {
            JSONObject jsonObject = allData.optJSONObject(productType);
            if (jsonObject == null) {
                return null;
            }

            ProductData productData = new ProductData();
            // getString and getJSONArray throw when their key is missing. An entry that lacks
            // either decisionType or downgradeList therefore ends in the catch block and returns
            // null rather than a partial ProductData.
            productData.setDestAdapter(jsonObject.getString("decisionType"));

            JSONArray jsonArray = jsonObject.getJSONArray("downgradeList");
            if (jsonArray != null) {
                // Gson parses the array's text into an ArrayList<String>; the anonymous TypeToken
                // supplies the generic element type.
                List<String> downgradeList = GsonProvider.getGson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<String>>() {
                }.getType());
                productData.setDowngradeList(downgradeList);
            }
            return productData;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Keep
    public static class ProductData implements Serializable {

        private static final long serialVersionUID = -8491770053057948406L;
        private String decisionType;
        private List<String> downgradeList;

        public String getDestAdapter() {
            return decisionType;
        }

        public void setDestAdapter(String decisionType) {
            this.decisionType = decisionType;
        }

        public List<String> getDowngradeList() {
            // Returns a new empty list when none is set, so callers can iterate without a null
            // check, but anything added to that returned list is not stored.
            if (downgradeList == null) {
                return new ArrayList<>();
            } else {
                return downgradeList;
            }
        }

        public void setDowngradeList(List<String> downgradeList) {
            this.downgradeList = downgradeList;
        }
    }

    public JSONObject getAllData() {
        return allData;
    }

    public void setAllData(JSONObject allData) {
        this.allData = allData;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }
}
