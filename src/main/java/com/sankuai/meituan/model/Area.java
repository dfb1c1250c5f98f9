/*
 * Plain data holder for an area's id, name and parent id.
 */
package com.sankuai.meituan.model;

public class Area {
    public long areaId;
    public String name;
    public long parentId;
}
