// Stand-in for the model SDK's city record.
package com.sankuai.meituan.model.dao;

public class City {
    public Long id;
    public String name;
    public String pinyin;
    public Double lat;
    public Double lng;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
