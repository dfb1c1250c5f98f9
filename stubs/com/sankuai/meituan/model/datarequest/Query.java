// Stand-in for the model SDK's list query (city, area, category, sort of a deal list request).
package com.sankuai.meituan.model.datarequest;

public class Query {
    public long cityId = -1;
    public Long area;
    public Long cate;
    public String sort;
}
