// Stand-in for the on-device intention engine's result: a named intention and its info map.
package com.sankuai.waimai.alita.core.intention;

import java.util.Map;

public class AlitaIntention {
    private final String name;
    private final Map<String, Object> info;

    public AlitaIntention(String name, Map<String, Object> info) {
        this.name = name;
        this.info = info;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getInfo() {
        return info;
    }
}
