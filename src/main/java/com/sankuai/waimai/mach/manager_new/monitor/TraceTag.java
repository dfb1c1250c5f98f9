/*
 * Declares an empty public class with no fields or methods.
 */
package com.sankuai.waimai.mach.manager_new.monitor;

public class TraceTag {
}
