// Stand-in for MSI's getNetworkStatus request.
package com.meituan.msi.api.network;

import com.meituan.msi.api.common.MtPrivacyParam;

public class GetNetworkStatusParam {
    public MtPrivacyParam _mt;
}
