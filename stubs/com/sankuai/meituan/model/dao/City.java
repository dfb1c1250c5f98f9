// Stand-in for the platform's stored city record (no member is called by the project's code).
package com.sankuai.meituan.model.dao;

public class City {
    public Long id;
    public String name;
}
