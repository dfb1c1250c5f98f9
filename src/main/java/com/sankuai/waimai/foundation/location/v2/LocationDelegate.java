package com.sankuai.waimai.foundation.location.v2;

/**
 * Package-private, and it declares no fields or methods.
 */
class LocationDelegate {
}
