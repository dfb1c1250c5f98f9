/*
 * Declares the login-related API methods. Each annotation binds a method to an API name and, where
 * given, a response or request type, and every method is marked extendable. Several names share a
 * response type: mtGetUserInfo, mtGetUserInfoSync and getUserInfo all use MtUserInfoResponse, and
 * login and mtLogin both use MtLoginResponse.
 */
package com.meituan.msi.adapter.mtlogin;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.IMsiContext;

public interface IMsiMtLogin extends IMsiApi {

    /**
     * This method and getMTUserInfoSync return their response directly; the other methods are
     * void.
     */
    @MsiApiMethod(isExtendable = true, name = "mtCheckSessionSync", response = MtCheckSessionResponse.class)
    public MtCheckSessionResponse checkSessionSync(IMsiContext iMsiContext);

    @MsiApiMethod(isExtendable = true, name = "mtGetUserInfo", response = MtUserInfoResponse.class)
    public void getMTUserInfo(IMsiContext ctx);

    @MsiApiMethod(isExtendable = true, name = "mtGetUserInfoSync", response = MtUserInfoResponse.class)
    public MtUserInfoResponse getMTUserInfoSync(IMsiContext ctx);

    @MsiApiMethod(isExtendable = true, name = "getUserInfo", response = MtUserInfoResponse.class)
    public void getUserInfo(IMsiContext iMsiContext);

    @MsiApiMethod(isExtendable = true, name = "login", response = MtLoginResponse.class)
    public void msiLogin(IMsiContext iMsiContext);

    @MsiApiMethod(isExtendable = true, name = "mtLogin", response = MtLoginResponse.class)
    public void msiMtLogin(IMsiContext iMsiContext);

    /**
     * This is the only method that declares a request type, so its parameter is typed as
     * MtLogoutParam.
     */
    @MsiApiMethod(isExtendable = true, name = "mtLogout", request = MtLogoutParam.class)
    public void msiMtLogout(MtLogoutParam mtLogoutParam, IMsiContext iMsiContext);

    /**
     * No response type is declared, unlike the other methods.
     */
    @MsiApiMethod(isExtendable = true, name = "mtCheckSession")
    public void mtCheckSession(IMsiContext iMsiContext);

}
