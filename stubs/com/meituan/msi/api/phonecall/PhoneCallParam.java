// Stand-in for MSI's makePhoneCall request.
package com.meituan.msi.api.phonecall;

import com.meituan.msi.api.common.MtPrivacyParam;

public class PhoneCallParam {
    public String phoneNumber;
    public PhoneCallMtParam _mt;

    public static class PhoneCallMtParam extends MtPrivacyParam {
        public boolean dealSpecialTel;
    }
}
