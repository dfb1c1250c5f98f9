// Stand-in for MSI's sendSms request.
package com.meituan.msi.api.sendmessage;

import com.meituan.msi.api.common.MtPrivacyParam;

public class SendSMSParams {
    public String phoneNumber;
    public String content;
    public MtPrivacyParam _mt;
}
