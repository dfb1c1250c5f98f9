// Stand-in for the passport SDK's factory of its network services and per-country phone-number controllers.
package com.meituan.passport;

import com.meituan.passport.country.phonecontroler.ChinaPhoneControler;
import com.meituan.passport.country.phonecontroler.DefaultPhoneControler;
import com.meituan.passport.country.phonecontroler.IPhoneControler;
import com.meituan.passport.country.phonecontroler.TaiWanPhoneControler;
import com.meituan.passport.service.AccountLoginService;
import com.meituan.passport.service.BPSendSmsCodeService;
import com.meituan.passport.service.BindMobileLoginService;
import com.meituan.passport.service.BindMobileService;
import com.meituan.passport.service.INetWorkService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.service.SmsRequestCodeService;

public class ControlerInstance {
    private static final ControlerInstance INSTANCE = new ControlerInstance();

    public static ControlerInstance getInstance() {
        return INSTANCE;
    }

    /** A new service of the given NetWorkServiceType each call, or null for an unknown type. */
    public INetWorkService getNetWorkService(int type) {
        switch (type) {
            case NetWorkServiceType.TYPE_ACCOUNT_LOGIN:
                return new AccountLoginService();
            case NetWorkServiceType.TYPE_REQUESTCODE:
                return new SmsRequestCodeService();
            case NetWorkServiceType.TYPE_BIND_MOBILE_LOGIN:
                return new BindMobileLoginService();
            case NetWorkServiceType.TYPE_BP_SEND_SMS_CODE:
                return new BPSendSmsCodeService();
            case NetWorkServiceType.TYPE_BIND_PHONE:
                return new BindMobileService();
            default:
                return null;
        }
    }

    /** The number rules of a country code: mainland China (86), Taiwan (886), else the plain ones. */
    public IPhoneControler getPhoneControler(int countryCode) {
        if (countryCode == 86) {
            return new ChinaPhoneControler();
        }
        if (countryCode == 886) {
            return new TaiWanPhoneControler();
        }
        return new DefaultPhoneControler();
    }
}
