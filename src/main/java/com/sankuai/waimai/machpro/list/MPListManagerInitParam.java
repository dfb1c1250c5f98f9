/*
 * Holds initialization parameters for the list manager; it declares no fields or methods.
 */
package com.sankuai.waimai.machpro.list;

public class MPListManagerInitParam {
}
