/*
 * Declares an empty class in the location v2 package, with no members.
 */
package com.sankuai.waimai.foundation.location.v2;

public class DeliveryAddressListSaveUtil {
}
