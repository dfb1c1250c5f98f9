/*
 * Empty marker interface; WMUriRouter.Builder keeps instances of it in a string-keyed map.
 */
package com.sankuai.waimai.foundation.router;

public interface WMUriResult {
}
