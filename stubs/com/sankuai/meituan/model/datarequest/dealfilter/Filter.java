// Stand-in for the group platform's deal list filter (one filter and its selectable values).
package com.sankuai.meituan.model.datarequest.dealfilter;

import java.util.Map;

public class Filter {
    private String name;
    private String selectkey;
    private String showtype;
    private String type;
    private Map<String, String> values;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSelectkey() {
        return selectkey;
    }

    public void setSelectkey(String selectkey) {
        this.selectkey = selectkey;
    }

    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<String, String> getValues() {
        return values;
    }

    public void setValues(Map<String, String> values) {
        this.values = values;
    }
}
