/*
 * Builds the request parameters for a password login. The account is identified either by an
 * encrypted phone number with country code or, when a login ticket is set, by that ticket instead.
 */
package com.meituan.passport.pojo.request;

import androidx.annotation.RestrictTo;

import com.meituan.passport.clickaction.Param;
import com.meituan.passport.encryption.EncryptionUtils;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.utils.LoginDynamicConfigUtil;

import java.util.Map;

/**
 * <p>
 * FileName: AccountLoginParams
 */

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class AccountLoginParams extends DeviceInfoManagerParams {
    public Param<Mobile> mobile;
    public Param<String> password;
    public Param<String> loginAuthTicket;

    @Override
    public void fillParams(Map<String, Object> paramMap) {
        // The parent's entries go in first, so any key put below under the same name replaces
        // them.
        super.fillParams(paramMap);

        // isValid guarantees mobile is set whenever the ticket is absent, so mobile.get() is
        // reached only on this path.
        if (loginAuthTicket == null) {
            putIfNotNull(paramMap, "encryptUser", EncryptionUtils.encryptUser(mobile.get().number));
            putIfNotNull(paramMap, "countryCode", mobile.get().countryCode);
        } else {  //异地一键登录
            putIfNotNull(paramMap, "login_auth_ticket", loginAuthTicket.get());
        }

        // The password is sent on both paths, since isValid rejects a null password Param before
        // buildParamMap calls this.
        putIfNotNull(paramMap, "pwd", EncryptionUtils.encryptPassword(password.get()));

        putIfNotNull(paramMap, "extra_param", LoginDynamicConfigUtil.getInstance().getExtraParam("pwd_login"));
    }

    @Override
    public final boolean isValid() {
        if (password == null) return false;
        return loginAuthTicket != null || mobile != null;
    }

    @Override
    public final void releaseSubParams() {
        if (mobile != null) mobile.release();
        if (password != null) password.release();
        if (loginAuthTicket != null) loginAuthTicket.release();
    }


}
