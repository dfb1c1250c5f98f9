/*
 * Empty interface declaring no methods, usable only as a type marker.
 */
package com.sankuai.waimai.foundation.router.interfaces;

public interface SCPage2 {
}
