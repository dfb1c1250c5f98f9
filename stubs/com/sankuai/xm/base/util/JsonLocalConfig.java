// Stands in for the IM SDK's local JSON configuration: the parsed object a subclass reads in parseConfig.
package com.sankuai.xm.base.util;

import org.json.JSONObject;

public abstract class JsonLocalConfig {
    public JSONObject configJson;

    public abstract void parseConfig() throws Exception;
}
