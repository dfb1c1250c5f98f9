/*
 * Declares an empty public class with no fields, methods or nested types.
 */
package com.sankuai.waimai.mach.js;

public class EventConstant {
}
