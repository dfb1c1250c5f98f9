// Stand-in for the passport SDK's parameters of an SMS-code send: the number and how the send goes on.
package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.Param;

import java.util.Map;

public class SmsParams extends MobileParams {
    /** Whether the code goes by voice call instead of SMS. */
    public Param<Boolean> booleanParam;
    /** Whether a refused send offers to call customer service. */
    public Param<Boolean> showCustomerService = new Param<>(false);
    /** The request code of an earlier send; empty for a new one. */
    public Param<String> requestCode = new Param<>("");
    public Param<Boolean> needConfirm = new Param<>(false);

    @Override
    public void fillParams(Map<String, Object> paramMap) {
        super.fillParams(paramMap);
        if (booleanParam != null) {
            putIfNotNull(paramMap, "voice", booleanParam.get());
        }
        if (requestCode != null) {
            putIfNotNull(paramMap, "requestCode", requestCode.get());
        }
    }

    /** Whether the person agreed to log in with the number's existing account. */
    public boolean loginAuthConfirm;
}
