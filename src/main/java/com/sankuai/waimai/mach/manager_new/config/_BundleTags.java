/*
 * Declares an empty class with no fields or methods.
 */
package com.sankuai.waimai.mach.manager_new.config;

public class _BundleTags {
}
