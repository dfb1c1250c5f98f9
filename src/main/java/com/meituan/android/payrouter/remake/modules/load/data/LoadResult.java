/*
 * Parcelable outcome of a load, holding a string code, a message and optional downgrade data.
 * Success means the code is exactly "200". The static helpers treat a null result as a failure,
 * and prepareDowngrade derives downgrade data for every result that is not a success.
 */
package com.meituan.android.payrouter.remake.modules.load.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.meituan.android.payrouter.remake.modules.decision.data.DowngradeData;

/**
 * 加载结果. <br>
 */
@Keep public class LoadResult implements Parcelable {

    public static class Builder {

        public String code;
        public String message;
    }

    public static final String CODE_SUCCESS = "200";

    public static DowngradeData prepareDowngrade(LoadResult result) {
        // Returns null on success. A null result is wrapped as a fresh DowngradeData, and a failed
        // result wraps its own downgrade data, which may itself be null.
        return isSuccess(result) ? null : DowngradeData
            .wrapDowngradeDataFromBusiness(result == null ? new DowngradeData() : result.getDowngradeData());
    }

    public static boolean isSuccess(LoadResult result) {
        return result != null && CODE_SUCCESS.equals(result.getCode());
    }

    public static Builder success(String message) {
        Builder builder = new Builder();
        builder.code = CODE_SUCCESS;
        builder.message = message;
        return builder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * 转化为返回码. <br>
     * <p> 0: 成功 1:失败 2:降级 </p>
     *
     * @return 0: 成功 1:失败 2:降级
     */
    public int getConvertedCode() {
        // Example: code "200" gives 0; code "500" without downgrade data gives 1; code "500" with
        // downgrade data gives 2. Any code other than "200", including null, counts as a failure.
        return isSuccess() ? 0 : this.downgradeData == null ? 1 : 2;
    }

    public boolean isSuccess() {
        return CODE_SUCCESS.equals(code);
    }

    public String code;
    public String message;
    public DowngradeData downgradeData; // Optional.

    public LoadResult() {

    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DowngradeData getDowngradeData() {
        return downgradeData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.message);
        dest.writeParcelable(this.downgradeData, flags);
    }

    /**
     * Fields are read in the same order that writeToParcel writes them: code, message, then
     * downgrade data loaded with DowngradeData's class loader.
     */
    public LoadResult(Parcel in) {
        this.code = in.readString();
        this.message = in.readString();
        this.downgradeData = in.readParcelable(DowngradeData.class.getClassLoader());
    }

    public static final Parcelable.Creator<LoadResult> CREATOR = new Parcelable.Creator<LoadResult>() {
        @Override
        public LoadResult createFromParcel(Parcel source) {
            return new LoadResult(source);
        }

        @Override
        public LoadResult[] newArray(int size) {
            return new LoadResult[size];
        }
    };

}
