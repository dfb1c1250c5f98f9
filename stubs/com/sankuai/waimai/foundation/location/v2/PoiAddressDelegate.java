// Stands in for the waimai location SDK's POI address delegate (SDK class not in the first commit).
package com.sankuai.waimai.foundation.location.v2;

public class PoiAddressDelegate {
}
