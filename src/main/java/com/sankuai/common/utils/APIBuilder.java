/*
 * The constructor creates a JSONObject and a HashMap and keeps neither.
 */
package com.sankuai.common.utils;

import java.util.HashMap;

import org.json.JSONObject;

public class APIBuilder {

    public APIBuilder() {
        new JSONObject();
        new HashMap<>();
    }
}
