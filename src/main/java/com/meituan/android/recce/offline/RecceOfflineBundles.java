/*
 * A Serializable Gson model that maps business bundles to their horn config names and carries a
 * flag for test-environment bundles. The isTestEnv field has no @SerializedName, so Gson reads and
 * writes it under its field name.
 */
package com.meituan.android.recce.offline;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

@Keep
public class RecceOfflineBundles implements Serializable {

    private static final long serialVersionUID = 5159177877955561459L;

    /**
     *  业务bundle对应的hornConfigName列表
     */
    @SerializedName("bundleHornConfigNames")
    private HashMap<String, String> bundleHornConfigNames;

    /**
     * 是否为测试环境的离线包
     */
    private boolean isTestEnv;

    public HashMap<String, String> getBundleHornConfigNames() {
        return bundleHornConfigNames;
    }

    /**
     * False when the field is absent from parsed JSON and has never been set.
     */
    public boolean isTestEnv() {
        return isTestEnv;
    }

    @Override
    public String toString() {
        return "RecceOfflineBundles{" +
                "bundleHornConfigNames=" + bundleHornConfigNames +
                ", isTestEnv=" + isTestEnv +
                '}';
    }

    /**
     * Stores the given map reference; later changes to that map are seen through the getter.
     */
    public void setBundleHornConfigNames(HashMap<String, String> bundleHornConfigNames){
        this.bundleHornConfigNames = bundleHornConfigNames;
    }

    public void setTestEnv(boolean testEnv){
        isTestEnv = testEnv;
    }


}
