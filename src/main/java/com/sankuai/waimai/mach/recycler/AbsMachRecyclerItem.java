/*
 * Abstract base type for recycler items; it declares no members.
 */
package com.sankuai.waimai.mach.recycler;

public abstract class AbsMachRecyclerItem {

}
