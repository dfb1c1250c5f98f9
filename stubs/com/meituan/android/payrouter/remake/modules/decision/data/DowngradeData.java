// Stands in for the pay router's downgrade target: the product and adapter to fall back to, with extras.
package com.meituan.android.payrouter.remake.modules.decision.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class DowngradeData implements Parcelable {
    private String destProductType;
    private String destAdapterType;
    private String downgradeInfo;
    private Bundle downgradeExtras;
    private boolean fromBusiness;

    public DowngradeData() {
    }

    public DowngradeData(DowngradeData other) {
        if (other != null) {
            destProductType = other.destProductType;
            destAdapterType = other.destAdapterType;
            downgradeInfo = other.downgradeInfo;
            downgradeExtras = other.downgradeExtras;
            fromBusiness = other.fromBusiness;
        }
    }

    public DowngradeData(Parcel in) {
        destProductType = in.readString();
        destAdapterType = in.readString();
        downgradeInfo = in.readString();
        downgradeExtras = in.readBundle(getClass().getClassLoader());
        fromBusiness = in.readByte() != 0;
    }

    public static DowngradeData create(String destProductType) {
        DowngradeData data = new DowngradeData();
        data.destProductType = destProductType;
        return data;
    }

    public static DowngradeData create(String destProductType, String downgradeInfo) {
        DowngradeData data = create(destProductType);
        data.downgradeInfo = downgradeInfo;
        return data;
    }

    public static boolean isValid(DowngradeData data) {
        return data != null && (!TextUtils.isEmpty(data.destProductType) || !TextUtils.isEmpty(data.destAdapterType));
    }

    public static DowngradeData wrapDowngradeDataFromBusiness(DowngradeData data) {
        DowngradeData wrapped = new DowngradeData(data);
        wrapped.fromBusiness = true;
        return wrapped;
    }

    public String getDestProductType() {
        return destProductType;
    }

    public void setDestProductType(String destProductType) {
        this.destProductType = destProductType;
    }

    public String getDestAdapterType() {
        return destAdapterType;
    }

    public void setDestAdapterType(String destAdapterType) {
        this.destAdapterType = destAdapterType;
    }

    public String getDowngradeInfo() {
        return downgradeInfo;
    }

    public Bundle getDowngradeExtras() {
        return downgradeExtras;
    }

    public void setDowngradeExtras(Bundle downgradeExtras) {
        this.downgradeExtras = downgradeExtras;
    }

    public boolean isFromBusiness() {
        return fromBusiness;
    }

    public void setFromBusiness(boolean fromBusiness) {
        this.fromBusiness = fromBusiness;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(destProductType);
        dest.writeString(destAdapterType);
        dest.writeString(downgradeInfo);
        dest.writeBundle(downgradeExtras);
        dest.writeByte(fromBusiness ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<DowngradeData> CREATOR = new Parcelable.Creator<DowngradeData>() {
        @Override
        public DowngradeData createFromParcel(Parcel source) {
            return new DowngradeData(source);
        }

        @Override
        public DowngradeData[] newArray(int size) {
            return new DowngradeData[size];
        }
    };
}
