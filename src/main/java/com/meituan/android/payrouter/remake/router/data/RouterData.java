/*
 * Carries a router type and a business-data Bundle, created through the builder, create, or a
 * Parcel. Only routerType and businessData are written to and read from a Parcel.
 * finalDecisionResult and finalProductData are not parcelled and are null after a round trip.
 */
package com.meituan.android.payrouter.remake.router.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.meituan.android.payrouter.remake.modules.decision.data.DecisionResult;

@Keep
public class RouterData implements Parcelable {
    private String routerType;
    private Bundle businessData;

    private DecisionResult finalDecisionResult;
    private String finalProductData;

    public RouterData() {}

    /**
     * The argument becomes the builder's routerType.
     */
    public static Builder builder(@NonNull String resultData) {
        Builder builder = new Builder();
        builder.routerType = resultData;
        return builder;
    }
    public static RouterData create(@NonNull String routerType) {
        RouterData routerData = new RouterData();
        routerData.setRouterType(routerType);
        return routerData;
    }

    public static class Builder {
        public String routerType;
        public Bundle extras = new Bundle();
        public Bundle businessData = new Bundle();

        /**
         * Extras are merged into businessData, and extras win on equal keys. For example,
         * businessData {a:1} with extras {a:2, b:3} gives {a:2, b:3}. If businessData was set to
         * null, the extras Bundle itself is used.
         */
        public final RouterData build() {
            RouterData routerData = new RouterData();
            routerData.routerType = routerType;
            if (businessData == null) {
                businessData = extras;
            } else {
                // This changes the builder's own Bundle, and the result keeps that same object, so
                // building twice shares one Bundle.
                businessData.putAll(extras);
            }
            routerData.businessData = businessData;
            return routerData;
        }
    }

    public String getRouterType() {
        return routerType;
    }

    public void setRouterType(String routerType) {
        this.routerType = routerType;
    }

    /**
     * Creates an empty Bundle on first use, so callers such as RouterAdapterManager never receive
     * null.
     */
    public Bundle businessData() {
        if (businessData == null) {
            businessData = new Bundle();
        }
        return businessData;
    }

    public static final Creator<RouterData> CREATOR = new Creator<RouterData>() {
        @Override
        public RouterData createFromParcel(Parcel in) {
            return new RouterData(in);
        }

        @Override
        public RouterData[] newArray(int size) {
            return new RouterData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(routerType);
        dest.writeBundle(businessData);
    }

    /**
     * Reads fields in the same order writeToParcel writes them: the type string, then the Bundle.
     */
    public RouterData(Parcel in ) {
        routerType = in.readString();
        // Uses this class's loader to unmarshal the Bundle's contents.
        businessData = in.readBundle(getClass().getClassLoader());
    }
}
