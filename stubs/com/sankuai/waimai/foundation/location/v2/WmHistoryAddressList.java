// Stands in for the waimai location SDK's history address list model (SDK class not in the first commit).
package com.sankuai.waimai.foundation.location.v2;

import org.json.JSONObject;

public class WmHistoryAddressList {
    public static class SimpleAddressItem {
        public String address;
        public double latitude;
        public double longitude;

        public static SimpleAddressItem fromJson(JSONObject json) {
            SimpleAddressItem item = new SimpleAddressItem();
            item.address = json.optString("address");
            item.latitude = json.optDouble("latitude");
            item.longitude = json.optDouble("longitude");
            return item;
        }
    }
}
