// Stand-in for the passport SDK's parameters of a request about one phone number.
package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.Param;
import com.meituan.passport.pojo.Mobile;

import java.util.Map;

public class MobileParams extends DeviceInfoManagerParams {
    public Param<Mobile> mobile;

    @Override
    public void fillParams(Map<String, Object> paramMap) {
        super.fillParams(paramMap);
        Mobile value = mobile.get();
        if (value != null) {
            putIfNotNull(paramMap, "mobile", value.number);
            putIfNotNull(paramMap, "countrycode", value.countryCode);
        }
        addFieldMap(paramMap);
    }

    /** A subclass's own fields, put after the number. */
    public void addFieldMap(Map<String, Object> map) {
    }

    @Override
    public boolean isValid() {
        return super.isValid() && mobile != null;
    }

    @Override
    public void releaseSubParams() {
        if (mobile != null) {
            mobile.release();
        }
    }
}
