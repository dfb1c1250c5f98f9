// Stands in for the badge (device identity report) SDK's producer: the host answers each
// identity value when the engine asks for it.
package com.meituan.android.common.badge;

import java.util.List;

public interface BadgeProducer {
    String uuId();

    String unionId();

    String oneId();

    String cityId();

    String userId();

    String accountPhone();

    String dpId();

    String channel();

    String dxId();

    String pushToken();

    String posSN();

    List<CustomizedProvider> customizedInfo();

    String appHash();
}
