/*
 * Holds the decision state for one router type: product configs from two sources, the origin and
 * destination product, the current adapter, a trace of adapter types already moved to, and the
 * latest result. Product lookups check the runtime-supplied map first and then the map built at
 * construction from the template and router configs. The object is Parcelable, and it writes and
 * reads its fields in one fixed order.
 */
package com.meituan.android.payrouter.remake.modules.decision.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.payrouter.remake.config.RouterDecisionConfigManager;

import java.util.HashMap;
import java.util.Map;

@Keep
public class DecisionData implements Parcelable {

    private final String routerType;

    private String originProductType;

    private String destProductType;

    private String destAdapterType;

    /**
     * Runtime config, initially empty and replaced only by a non-empty map; it wins over
     * productDataFromRouter for the same product type.
     */
    private Map<String, DecisionProductTypeData> productData = new HashMap<>();

    /**
     * Filled once in the constructor from the template and router configs.
     */
    private Map<String, DecisionProductTypeData> productDataFromRouter = new HashMap<>();

    /**
     * Maps each adapter type moved to onto the adapter it came from; only the keys are consulted,
     * by hasNotDowngraded.
     */
    private Map<String, String> downgradeTrace = new HashMap<>();

    private DecisionResult currentDecisionResult;

    public DecisionData(String routerType, String productDataConfig) {
        this.routerType = routerType;
        initProductDataConfig(productDataConfig);
    }

    /**
     * The template config is parsed only when the shared configCache has no entry for this router
     * type, so later instances with the same router type reuse the cached map. putAll copies the
     * entries, so changing productDataFromRouter leaves the cache untouched. Router-loaded config
     * is merged last, so its entry overwrites a template entry with the same product type.
     */
    private void initProductDataConfig(String productDataConfig) {
        //先读取缓存
        Map<String, DecisionProductTypeData> configData =
                RouterDecisionConfigManager.configCache.get(routerType);

        if (configData == null) {
            //读取Template的配置
            configData = RouterDecisionConfigManager.parseDecisionConfig(productDataConfig);
            RouterDecisionConfigManager.configCache.put(routerType, configData);
        }
        if (!(CollectionUtils.isEmpty(configData))) {
            productDataFromRouter.putAll(configData);
        }

        //读取Router的配置
        configData = RouterDecisionConfigManager.loadDecisionConfig(routerType);
        if (!(CollectionUtils.isEmpty(configData))) {
            productDataFromRouter.putAll(configData);
        }
    }

    /**
     * If productData holds "p1" and productDataFromRouter holds "p1" and "p2", then "p1" comes
     * from productData and "p2" from the router map.
     */
    public DecisionProductTypeData getProductTypeData(String productType) {
        DecisionProductTypeData decisionProductTypeData = productData.get(productType);
        if (decisionProductTypeData != null) {
            return decisionProductTypeData;
        }
        return productDataFromRouter.get(productType);
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, DecisionProductTypeData> getProductData() {
        return productData;
    }

    //setter
    public void setOriginProductType(String originProductType) {
        this.originProductType = originProductType;
    }

    public void setDestProductType(String destProductType) {
        this.destProductType = destProductType;
    }

    /**
     * A null or empty map is ignored, so earlier runtime config is kept.
     */
    public void setProductData(Map<String, DecisionProductTypeData> productData) {
        if (!CollectionUtils.isEmpty(productData)) {
            this.productData = productData;
        }
    }

    /**
     * A repeated destAdapterType overwrites only the stored source, and the type still counts as
     * downgraded.
     */
    public void addDowngradeTrace(String destAdapterType, String currentAdapterType) {
        downgradeTrace.put(destAdapterType, currentAdapterType);
    }

    public void setDestAdapterType(String destAdapterType) {
        this.destAdapterType = destAdapterType;
    }


    public void setCurrentDecisionResult(DecisionResult currentDecisionResult) {
        this.currentDecisionResult = currentDecisionResult;
    }

    public String getDestProductType() {
        return this.destProductType;
    }

    public String getOriginProductType() {
        return originProductType;
    }

    public String getDestAdapterType() {
        return destAdapterType;
    }

    public String routerType() {
        return routerType;
    }

    public DecisionResult getCurrentDecisionResult() {
        return currentDecisionResult;
    }

    /**
     * Looks only at runtime config, not the router-side map.
     */
    public boolean isAvailableProductData() {
        return !(CollectionUtils.isEmpty(productData));
    }

    public boolean hasNotDowngraded(String downgradeType) {
        return !downgradeTrace.containsKey(downgradeType);
    }


    /**
     * True if either config source holds the product type.
     */
    public boolean isAvailableProductType(String productType) {
        return getProductTypeData(productType) != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order must match the Parcel constructor below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.routerType);
        dest.writeString(this.originProductType);
        dest.writeString(this.destProductType);
        dest.writeString(this.destAdapterType);
        dest.writeMap(this.productData);
        dest.writeMap(this.productDataFromRouter);
        dest.writeMap(this.downgradeTrace);
        dest.writeParcelable(this.currentDecisionResult, flags);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; the final routerType is assigned
     * here.
     */
    public DecisionData(Parcel in) {
        this.routerType = in.readString();
        this.originProductType = in.readString();
        this.destProductType = in.readString();
        this.destAdapterType = in.readString();
        this.productData = in.readHashMap(DecisionProductTypeData.class.getClassLoader());
        this.productDataFromRouter = in.readHashMap(DecisionProductTypeData.class.getClassLoader());
        this.downgradeTrace = in.readHashMap(String.class.getClassLoader());
        this.currentDecisionResult = in.readParcelable(DecisionResult.class.getClassLoader());
    }

    public static final Parcelable.Creator<DecisionData> CREATOR = new Parcelable.Creator<DecisionData>() {
        @Override
        public DecisionData createFromParcel(Parcel source) {
            return new DecisionData(source);
        }

        @Override
        public DecisionData[] newArray(int size) {
            return new DecisionData[size];
        }
    };
}
