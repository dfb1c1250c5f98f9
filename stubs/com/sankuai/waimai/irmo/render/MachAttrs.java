// Stand-in for the effects renderer's attributes: the page's extra values.
package com.sankuai.waimai.irmo.render;

import java.util.Map;


public class MachAttrs {
    public Map<String, Object> extras;
    public String bundleName;
    /** The effect's source: a URL or the effect's JSON, and extra params (JSON text and parsed). */
    public String effectUrl;
    public String effectJson;
    public String extraParams;
    public Map<String, Object> extraParamsMap;
    public boolean autoPlay;
    public boolean preDownload;
}
