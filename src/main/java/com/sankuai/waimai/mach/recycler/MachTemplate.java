/*
 * Empty class used as the template type delivered to MachLogicList.Callback.onSuccess.
 */
package com.sankuai.waimai.mach.recycler;

public class MachTemplate {
}
