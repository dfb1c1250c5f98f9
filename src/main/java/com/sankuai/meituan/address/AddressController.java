/*
 * Takes the first IAddressProvider registered with ServiceLoader under "met_address_provider".
 */
package com.sankuai.meituan.address;

import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址相关处理
 */
public class AddressController {

    public IAddressProvider addressProvider;

    public interface OnAddressChangedListener {
        void onAddressChanged(PTAddressInfo addressInfo);
    }

    public AddressController() {
        new ArrayList<>();
        List<IAddressProvider> providers = ServiceLoader.getServiceInstances(IAddressProvider.class,
                "met_address_provider", null);
        // addressProvider stays null when nothing is registered or when the first entry is null,
        // so callers must check it.
        if (providers != null && providers.size() > 0 && providers.get(0) != null) {
            addressProvider = providers.get(0);
        }
    }

}
