// Stand-in for the greenDAO order model of the bundled model SDK: a plain model that Gson binds.
package com.sankuai.meituan.model.dao;

public class Order {
    private Long id;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
}
