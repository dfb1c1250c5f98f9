/*
 * Holds a provider that creates one AddressController with its no-argument constructor on the
 * first get and returns that same object on every later get.
 */
package com.meituan.android.singleton;

import com.sankuai.meituan.address.AddressController;

public class AddressControllerSingleton {
    public static final LazySingletonProvider<AddressController> addressControllerProvider = new LazySingletonProvider<AddressController>() {
        @Override
        public final AddressController create() {
            return new AddressController();
        }

    };
}
