/*
 * Utility class for the list package; it declares no members.
 */
package com.sankuai.waimai.machpro.list;

public class MPListUtil {
}
