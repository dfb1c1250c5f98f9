/*
 * Wraps one Param for a device-info request; it counts as valid while that param is set and not a
 * RebindSms, and releasing sub-params releases that param.
 */
package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.Param;

public class OneParam<T> extends DeviceInfoManagerParams{
    public Param<T> param;

    public OneParam(Param<T> param) {
        this.param = param;
    }

    @Override
    public final boolean isValid() {
        // The cast to Object lets the instanceof check compile even though OneParam and RebindSms
        // sit in different branches of the hierarchy.
        return !((Object) this instanceof RebindSms) && param != null;
    }

    @Override
    public final void releaseSubParams() {
        param.release();
    }
}
