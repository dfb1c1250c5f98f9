/*
 * Empty interface with no methods, serving only as a type marker.
 */
package com.sankuai.waimai.foundation.router.interfaces;

public interface WMPage {
}
