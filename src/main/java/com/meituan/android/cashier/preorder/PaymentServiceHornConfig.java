/*
 * Gson-mapped remote config that gates component preloading, names the pages to preload on, and
 * gates the prefetch-params call.
 */
package com.meituan.android.cashier.preorder;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.Set;

@JsonBean
public class PaymentServiceHornConfig implements Serializable {

    /**
     * Page keys in the "biz,entry,component" form built by getPageBundleName. The set is null when
     * the key is absent.
     */
    @SerializedName("preload_pages")
    private Set<String> preloadPages;

    @SerializedName("enable_prefetch_params")
    private boolean enablePrefetchParams;

    @SerializedName("enable_preload_component")
    private boolean enablePreloadComponent;


    public Set<String> getPreloadPages() {
        return preloadPages;
    }

    public boolean getEnablePrefetchParams() {
        return enablePrefetchParams;
    }

    public boolean getEnablePreloadComponent() {
        return enablePreloadComponent;
    }
}
