/*
 * Represents the outcome of one decision step. It extends DowngradeData, which carries the target
 * product and adapter types and the extras, and adds success and fatal-error flags plus a message.
 * The factory methods build the three kinds: success sets both targets, fail sets only a message,
 * and fatalError is a fail with the fatal flag set. The static checks treat a null result as fatal
 * and as not valid. When parcelled, superclass fields are written before this class's own.
 */
package com.meituan.android.payrouter.remake.modules.decision.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.meituan.android.paybase.utils.GsonProvider;

@Keep
public class DecisionResult extends DowngradeData {

    private boolean success;
    private boolean fatalError;
    private String message;

    public DecisionResult() {

    }

    public DecisionResult(DowngradeData downgradeData) {
        super(downgradeData);
    }

    /**
     * A null result counts as fatal.
     */
    public static boolean isFatalError(DecisionResult decisionResult) {
        return decisionResult == null || decisionResult.isFatalError();
    }


    /**
     * Checks only that both targets are non-empty, not the success flag; a result can be valid
     * without being successful.
     */
    public static boolean isValid(DecisionResult decisionResult) {
        return decisionResult != null
                && !TextUtils.isEmpty(decisionResult.getDestProductType())
                && !TextUtils.isEmpty(decisionResult.getDestAdapterType());
    }

    /**
     * Requires non-empty targets as well as the success flag.
     */
    public static boolean isSuccess(DecisionResult decisionResult) {
        return isValid(decisionResult) && decisionResult.isSuccess();
    }

    public static DecisionResult success(String destProductType, String destAdapterType) {

        return success(destProductType, destAdapterType, null);
    }

    /**
     * extra may be null.
     */
    public static DecisionResult success(String destProductType, String destAdapterType, Bundle extra) {

        DecisionResult decisionResult = new DecisionResult();
        decisionResult.setSuccess(true);
        decisionResult.setDestProductType(destProductType);
        decisionResult.setDestAdapterType(destAdapterType);
        decisionResult.setDowngradeExtras(extra);
        return decisionResult;

    }

    /**
     * The success and fatal flags stay false.
     */
    public static DecisionResult fail(String message) {

        DecisionResult decisionResult = new DecisionResult();
        decisionResult.setMessage(message);
        return decisionResult;
    }

    public static DecisionResult fatalError(String message) {
        DecisionResult decisionResult = fail(message);
        decisionResult.setFatalError(true);
        return decisionResult;
    }

    /**
     * Copies the extras and the fromBusiness flag onto the given result in place and returns that
     * same object. If either argument is null, the result comes back unchanged.
     */
    public static DecisionResult getWithDowngradeExtras(DecisionResult decisionResult, DowngradeData downgradeData) {
        if (decisionResult != null && downgradeData != null) {
            decisionResult.setDowngradeExtras(downgradeData.getDowngradeExtras());
            decisionResult.setFromBusiness(downgradeData.isFromBusiness());
        }
        return decisionResult;
    }

    public boolean isFatalError() {
        return fatalError;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Booleans are written as single bytes, after the superclass fields, in the order the
        // Parcel constructor reads them.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeByte(this.fatalError ? (byte) 1 : (byte) 0);
        dest.writeString(this.message);
    }

    public DecisionResult(Parcel in) {
        // The superclass must read its fields first so this class's fields are read from the right
        // position.
        super(in);
        this.success = in.readByte() != 0;
        this.fatalError = in.readByte() != 0;
        this.message = in.readString();
    }

    public static final Parcelable.Creator<DecisionResult> CREATOR = new Parcelable.Creator<DecisionResult>() {
        @Override
        public DecisionResult createFromParcel(Parcel source) {
            return new DecisionResult(source);
        }

        @Override
        public DecisionResult[] newArray(int size) {
            return new DecisionResult[size];
        }
    };

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setFatalError(boolean fatalError) {
        this.fatalError = fatalError;
    }

    @NonNull
    @Override
    public String toString() {
        // Renders all serializable fields as JSON through Gson.
        return GsonProvider.getInstance().toJson(this);
    }
}
