// Stands in for MSI's start/stopUserStepCountUpdate request: the privacy scene token.
package com.meituan.android.msi.step;

import com.meituan.msi.api.common.MtPrivacyParam;

public class UserStepCountUpdateParam {
    public MtPrivacyParam _mt;
}
