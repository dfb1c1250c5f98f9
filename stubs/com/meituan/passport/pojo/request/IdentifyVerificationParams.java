// Stand-in for the passport SDK's parameters of a login resumed after identity verification (carrier token and its codes).
package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.Param;

public class IdentifyVerificationParams extends BaseParams {
    public Param<String> accessToken = new Param<>("");
    public Param<String> operatorType = new Param<>("");
    public Param<String> authCode = new Param<>("");
    public Param<String> authId = new Param<>("");
}
