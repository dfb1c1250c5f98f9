// Stands in for MSI's getUserStepCount request: the privacy scene token.
package com.meituan.android.msi.step;

import com.meituan.msi.api.common.MtPrivacyParam;

public class GetStepParam {
    public MtPrivacyParam _mt;
}
