/*
 * Declares an empty class in the location utilities package, with no members.
 */
package com.sankuai.waimai.foundation.location.utils;

public class LocationMapUtil {
}
