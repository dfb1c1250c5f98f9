/*
 * Holds three string values for a verify-login request, wrapped in Params when the object is
 * built, and checks that all three are present.
 */
package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.Param;

public class VerifyLoginParams extends DeviceInfoManagerParams {
    public Param<String> firstValue;
    public Param<String> secondValue;
    public Param<String> thirdValue;

    public VerifyLoginParams(String first, String second, String third) {
        this.firstValue = new Param<>(first);
        this.secondValue = new Param<>(second);
        this.thirdValue = new Param<>(third);
    }

    /**
     * Each field is dereferenced without a check, so call this only when isValid() returns true.
     */
    @Override
    public final void releaseSubParams() {
        firstValue.release();
        secondValue.release();
        thirdValue.release();
    }

    @Override
    public final boolean isValid() {
        // The constructor always creates all three Params, so these checks fail only if a field is
        // set to null afterward.
        if (firstValue == null) {
            return false;
        }
        if (secondValue == null) {
            return false;
        }
        if (thirdValue == null) {
            return false;
        }
        return true;
    }
}
