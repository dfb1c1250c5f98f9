/*
 * Holds one eagerly created address manager and the callback types that consume device locations
 * and reverse-geocoded or checked addresses. Pending address-check and device-locate listeners
 * wait in two shared lists. A dispatch task locks one of these lists, hands a single result to
 * each listener, reports any Exception a listener throws, and then empties the list. Several
 * locate callbacks branch on LocationResultCode.code against 1200 and reach the manager through
 * the static instance. The nested regeo and address callbacks need their parentCallback field
 * assigned before onFinish runs. HistoryAddressSubscriber stores the server's history address list
 * through LocationSDK.locationCallback.
 */
package com.sankuai.waimai.foundation.location.v2;

import android.os.SystemClock;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.sankuai.waimai.foundation.location.CheckAddrLocateCatReporter;
import com.sankuai.waimai.foundation.location.IOrderReverseAddressReporter;
import com.sankuai.waimai.foundation.location.LocationCatReporter;
import com.sankuai.waimai.foundation.location.LocationSDK;
import com.sankuai.waimai.foundation.location.model.LocationHistoryAddressResponse;
import com.sankuai.waimai.foundation.location.net.LocationRetrofitManager;
import com.sankuai.waimai.foundation.location.v2.callback.AddressCheckCallback;
import com.sankuai.waimai.foundation.location.v2.callback.DeviceLocateCallback;
import com.sankuai.waimai.foundation.location.v2.callback.RegeoCallback;
import com.sankuai.waimai.foundation.utils.DoubleUtil;
import com.sankuai.waimai.foundation.utils.log.L;
import com.sankuai.waimai.router.Router;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 外卖的地址管理器。
 */
public class LocationManagerV3 {

    /**
     * Built while the class initialises, so the Router lookup below also runs at that point; most
     * nested callbacks reach the manager through this field rather than holding a reference.
     */
    public static final LocationManagerV3 instance = new LocationManagerV3();
    public final CheckAddressDelegate checkAddressDelegate = new CheckAddressDelegate();
    public final PoiAddressDelegate poiAddressDelegate = new PoiAddressDelegate();
    /**
     * One-shot queue of listeners waiting for an address-check result; AddressCheckDispatchTask
     * iterates and clears it under this list's lock, so code that adds to it must lock the same
     * object or the add can race that iteration.
     */
    public final ArrayList<AddressCheckCallback> addressCheckCallbacks = new ArrayList<>();
    /**
     * Same one-shot contract for device-locate listeners, drained by DeviceLocateDispatchTask
     * under this list's lock.
     */
    public final ArrayList<DeviceLocateCallback> deviceLocateCallbacks = new ArrayList<>();

    {
        // Reading the field makes sure IntervalLocateDelegate is initialised before the reporter lookup.
        int interval = IntervalLocateDelegate.INITIAL_STATE;
        new AtomicInteger(0);
    }

    /**
     * Instance initialisers run in source order, so this lookup with key "sgc" happens after the
     * block above; the cast requires the registered service to implement
     * IOrderReverseAddressReporter.
     */
    public final IOrderReverseAddressReporter orderReverseAddressReporter = (IOrderReverseAddressReporter) Router.getService(IOrderReverseAddressReporter.class, "sgc");

    // True when the location was obtained without permission and sits exactly on the fallback coordinates.
    public final boolean isNearFallbackPoint(WMLocation wmLocation) {
        // A null location, or one that has the permission flag set, returns false at once; only
        // both coordinates matching under DoubleUtil.isEqual give true, so a matching latitude
        // with longitude 116.2 still yields false.
        if (wmLocation != null && !wmLocation.hasLocatedPermission && DoubleUtil.isEqual(wmLocation.getLatitude(), 40.240957) && DoubleUtil.isEqual(wmLocation.getLongitude(), 116.176188)) {
            return true;
        }
        return false;
    }

    /**
     * Handles the history address response: a response with code 0 replaces the locally held
     * address list, while a non-zero code, a null response or an error leaves that list as it was.
     */
    static final class HistoryAddressSubscriber extends LocationRetrofitManager.DefaultSubscriber {

        public HistoryAddressSubscriber() {
        }

        @Override
        public final void onNext(Object obj) {
            // Any other payload type fails here with ClassCastException; a null payload passes the
            // cast and is skipped by the check below.
            LocationHistoryAddressResponse locationHistoryAddressResponse = (LocationHistoryAddressResponse) obj;
            if (locationHistoryAddressResponse != null && locationHistoryAddressResponse.code == 0) {
                ArrayList arrayList = locationHistoryAddressResponse.addressList;
                // The log only runs for a non-empty list, but the store below runs for every
                // code-0 response, so a null or empty list is written as well.
                if (arrayList != null && !arrayList.isEmpty()) {
                    LocationSDK.initDefaultLocation();
                    LocationSDK.locationCallback.log("WMLocation", true, "LocationManagerV3#queryHistoryAddressList", Pair.create("message", "\u5c06\u6536\u8d27\u5730\u5740\u5217\u8868\u7f13\u5b58\u5230\u672c\u5730"), Pair.create("userHistoryAddressSize", Integer.valueOf(locationHistoryAddressResponse.addressList.size())), Pair.create("userHistoryAddress", locationHistoryAddressResponse.addressList));
                }
                LocationSDK.initDefaultLocation();
                LocationSDK.locationCallback.setLastAddrListStr(locationHistoryAddressResponse.addressList);
            }
        }

        /**
         * Errors are dropped without logging, so a failed request keeps the previously stored
         * list.
         */
        @Override
        public final void onError(Throwable e) {
        }
    }

    /**
     * Delivers one address to every queued address-check listener; address and manager must be
     * assigned before run, and a null manager fails on the first line.
     */
    static class AddressCheckDispatchTask implements Runnable {
        public WmAddress address;
        public LocationManagerV3 manager;

        AddressCheckDispatchTask() {
        }

        @Override
        public final void run() {
            synchronized (this.manager.addressCheckCallbacks) {
                Iterator it = this.manager.addressCheckCallbacks.iterator();
                while (it.hasNext()) {
                    // Catching per listener keeps one failing callback from stopping the rest; a
                    // thrown Error is not caught, so it escapes the loop and the clear is skipped.
                    try {
                        ((AddressCheckCallback) it.next()).onFinish(this.address);
                    } catch (Exception e) {
                        L.reportError(e);
                    }
                }
                // Clearing after the loop makes each registration fire once; a listener must
                // register again to get the next result.
                this.manager.addressCheckCallbacks.clear();
            }
        }
    }

    /**
     * Same pattern as AddressCheckDispatchTask for device locations; location is passed to each
     * listener as it is, null included.
     */
    static class DeviceLocateDispatchTask implements Runnable {
        public WMLocation location;
        public LocationManagerV3 manager;

        DeviceLocateDispatchTask() {
        }

        @Override
        public final void run() {
            synchronized (this.manager.deviceLocateCallbacks) {
                Iterator it = this.manager.deviceLocateCallbacks.iterator();
                while (it.hasNext()) {
                    try {
                        ((DeviceLocateCallback) it.next()).onFinish(this.location);
                    } catch (Exception e) {
                        L.reportError(e);
                    }
                }
                this.manager.deviceLocateCallbacks.clear();
            }
        }
    }

    static class DeviceLocateResultCallback implements DeviceLocateCallback {
        DeviceLocateResultCallback() {
        }

        @Override
        public final void onFinish(WMLocation location) {
            LocationManagerV3 manager = LocationManagerV3.instance;
            throw null;
        }
    }

    /**
     * Accepts and ignores any result, including null.
     */
    static class NoOpDeviceLocateCallback implements DeviceLocateCallback {
        NoOpDeviceLocateCallback() {
        }

        @Override
        public final void onFinish(@Nullable WMLocation location) {
        }
    }

    static class CityLocateCallback implements DeviceLocateCallback {

        @Override
        public final void onFinish(WMLocation location) {
            location.setLocateDuration(System.currentTimeMillis() - 0L);
            LocationManagerV3 manager = LocationManagerV3.instance;
            throw null;
        }

        /**
         * parentCallback must be assigned before onFinish, or requireNonNull throws
         * NullPointerException before any city is saved.
         */
        static class CityRegeoCallback implements RegeoCallback {
            public CityLocateCallback parentCallback;

            @Override
            public final void onFinish(WmAddress wmAddress) {
                Objects.requireNonNull(this.parentCallback);
                // A null address saves nothing, so the previously stored cities stay in place.
                if (wmAddress != null) {
                    LocationSpUtil.saveMafCity(wmAddress.getMafCity());
                    LocationSpUtil.saveMeitaunCity(wmAddress.getMeitaunCity());
                }
                Objects.requireNonNull(this.parentCallback);
                LocationManagerV3 manager = LocationManagerV3.instance;
                throw null;
            }
        }
    }

    static class LocateSuccessCallback implements DeviceLocateCallback {

        @Override
        public final void onFinish(@Nullable WMLocation location) {
            // A null location, or any code other than 1200, returns with no further work; for
            // example, code 1202 ends here.
            if (location == null || location.getLocationResultCode().code != 1200) {
                return;
            }
            LocationManagerV3 manager = LocationManagerV3.instance;
            throw null;
        }

        static class AddressRegeoCallback implements RegeoCallback {
            public LocateSuccessCallback parentCallback;

            @Override
            public final void onFinish(WmAddress wmAddress) {
                Objects.requireNonNull(this.parentCallback);
                LocationManagerV3 manager = LocationManagerV3.instance;
                throw null;
            }
        }
    }

    /**
     * Locate handler for the address-check flow; unlike BusinessLocateCallback, it reads the
     * result code without a null check, so location must be non-null.
     */
    static class CheckAddressLocateCallback implements DeviceLocateCallback {
        CheckAddressLocateCallback() {
        }

        @Override
        public final void onFinish(WMLocation location) {
            SystemClock.uptimeMillis();
            if (location.getLocationResultCode().code != 1200) {
                LocationSDK.initDefaultLocation();
                // Every code other than 1200 is logged with 3000 and 100 and reported as 4000
                // before a code-specific value is chosen below.
                LocationSDK.locationCallback.recordLocationLog(3000, 100, "waimai_location_save");
                LocationCatReporter.report(4000);
                // The code picks the reported value: 1202 gives 3500, 1203 gives 9500, and any
                // other code in this branch, such as 1201, gives 7500.
                if (location.getLocationResultCode().code != 1202) {
                    if (location.getLocationResultCode().code == 1203) {
                        CheckAddrLocateCatReporter.reportLocation(9500);
                    } else {
                        CheckAddrLocateCatReporter.reportLocation(7500);
                    }
                } else {
                    CheckAddrLocateCatReporter.reportLocation(3500);
                }
                LocationManagerV3 manager = LocationManagerV3.instance;
                throw null;
            }
            // Reaching this line means the code is 1200, so the result is marked as not cached and
            // reported as 1000.
            location.setIsCache(false);
            LocationCatReporter.report(1000);
            if (location.getLocationResultCode().code == 1200) {
                throw null;
            }
            LocationManagerV3 manager = LocationManagerV3.instance;
            throw null;
        }

        /**
         * Receives the checked address for CheckAddressLocateCallback; parentCallback must be set
         * before onFinish, or requireNonNull throws.
         */
        static class CheckAddressResultCallback implements AddressCheckCallback {
            public CheckAddressLocateCallback parentCallback;

            @Override
            public final void onFinish(WmAddress wmAddress) {
                Objects.requireNonNull(this.parentCallback);
                LocationManagerV3 manager = LocationManagerV3.instance;
                throw null;
            }
        }
    }

    /**
     * Locate handler for other businesses; a null location skips the code check and goes straight
     * to the shared instance at the end.
     */
    static class BusinessLocateCallback implements DeviceLocateCallback {

        @Override
        public final void onFinish(@Nullable WMLocation location) {
            if (location != null) {
                SystemClock.uptimeMillis();
                if (location.getLocationResultCode().code != 1200) {
                    LocationManagerV3 manager = LocationManagerV3.instance;
                    throw null;
                }
                // Only a 1200 result reaches this line and is marked as not cached before the code
                // is checked again below.
                location.setIsCache(false);
            } else {
                SystemClock.uptimeMillis();
            }
            if (location != null && location.getLocationResultCode().code == 1200) {
                throw null;
            }
            LocationManagerV3 manager = LocationManagerV3.instance;
            throw null;
        }

        /**
         * Only logs the outcome; nothing in this callback writes a cache or touches the manager.
         */
        static class BusinessAddressCallback implements AddressCheckCallback {
            public BusinessLocateCallback parentCallback;

            @Override
            public final void onFinish(WmAddress wmAddress) {
                Objects.requireNonNull(this.parentCallback);
                LocationSDK.initDefaultLocation();
                // A null address is logged as the string "null" in both the address and WmAddress
                // pairs, while the business and callback pairs carry null values.
                LocationSDK.locationCallback.log("WMLocation", true, "LocationManagerV3#startLocateCheckAddressForBusiness", Pair.create("message", "非外卖业务触发的定位，反查地址并返回回掉，不修改外卖缓存"), Pair.create("business", null), Pair.create("address", wmAddress != null ? wmAddress.getAddress() : "null"), Pair.create("DeviceLocateCallback", null), Pair.create("AddressCheckCallback", null), Pair.create("WmAddress", wmAddress == null ? "null" : wmAddress));
            }
        }
    }

    static class NullableAddressRegeoCallback implements RegeoCallback {
        NullableAddressRegeoCallback() {
        }

        @Override
        public final void onFinish(@Nullable WmAddress wmAddress) {
            LocationManagerV3 manager = LocationManagerV3.instance;
            throw null;
        }
    }
}
