/*
 * Abstract class with no members, so subclasses inherit nothing but the type.
 */
package com.sankuai.waimai.foundation.router.interfaces;

public abstract class WMUriHook {
}
