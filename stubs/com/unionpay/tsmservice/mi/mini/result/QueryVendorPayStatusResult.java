// Stands in for the UnionPay TSM service's vendor-pay status answer: its data bundle.
package com.unionpay.tsmservice.mi.mini.result;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class QueryVendorPayStatusResult implements Parcelable {
    public Bundle a;

    public QueryVendorPayStatusResult() {
    }

    public QueryVendorPayStatusResult(Parcel in) {
        a = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(a);
    }

    public static final Creator<QueryVendorPayStatusResult> CREATOR = new Creator<QueryVendorPayStatusResult>() {
        @Override
        public QueryVendorPayStatusResult createFromParcel(Parcel in) {
            return new QueryVendorPayStatusResult(in);
        }

        @Override
        public QueryVendorPayStatusResult[] newArray(int size) {
            return new QueryVendorPayStatusResult[size];
        }
    };
}
