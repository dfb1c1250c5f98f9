/*
 * Final router class whose nested Builder holds a string-keyed map of WMUriResult values, empty
 * when built.
 */
package com.sankuai.waimai.foundation.router;

import java.util.HashMap;
import java.util.Map;

public final class WMUriRouter {

    public static class Builder {
        private final Map<String, WMUriResult> wmUriResultMap = new HashMap<>();
    }
}
