/*
 * Exposes the result of an activity as a JSONObject.
 */
package com.sankuai.waimai.machpro.container;

import org.json.JSONObject;

public interface IActivityResult {
    JSONObject getActivityResult();
}
