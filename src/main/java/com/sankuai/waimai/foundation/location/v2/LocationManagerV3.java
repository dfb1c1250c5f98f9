package com.sankuai.waimai.foundation.location.v2;

import com.sankuai.waimai.foundation.location.IOrderReverseAddressReporter;
import com.sankuai.waimai.foundation.location.v2.callback.AddressCheckCallback;
import com.sankuai.waimai.foundation.location.v2.callback.DeviceLocateCallback;
import com.sankuai.waimai.foundation.utils.DoubleUtil;
import com.sankuai.waimai.router.Router;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 外卖的地址管理器。
 */
public class LocationManagerV3 {

    /**
     * Created once when the class initialises; all callbacks reach the manager through this shared
     * instance.
     */
    public static final LocationManagerV3 instance = new LocationManagerV3();
    public final CheckAddressDelegate checkAddressDelegate = new CheckAddressDelegate();
    public final PoiAddressDelegate poiAddressDelegate = new PoiAddressDelegate();
    /**
     * Pending address-check callbacks. Dispatch locks on this list and clears it, so each
     * registration fires once.
     */
    public final ArrayList<AddressCheckCallback> addressCheckCallbacks = new ArrayList<>();
    public final ArrayList<DeviceLocateCallback> deviceLocateCallbacks = new ArrayList<>();

    {
        // Reading the field makes sure IntervalLocateDelegate is initialised before the reporter lookup.
        int interval = IntervalLocateDelegate.INITIAL_STATE;
        new AtomicInteger(0);
    }

    /**
     * Field initialisers and instance blocks run in source order, so this lookup runs after the
     * block above.
     */
    public final IOrderReverseAddressReporter orderReverseAddressReporter = (IOrderReverseAddressReporter) Router.getService(IOrderReverseAddressReporter.class, "sgc");

    // True when the location was obtained without permission and sits exactly on the fallback coordinates.
    public final boolean isNearFallbackPoint(WMLocation wmLocation) {
        if (wmLocation != null && !wmLocation.hasLocatedPermission && DoubleUtil.isEqual(wmLocation.getLatitude(), 40.240957) && DoubleUtil.isEqual(wmLocation.getLongitude(), 116.176188)) {
            return true;
        }
        return false;
    }
}
