// Stand-in for the greenDAO point-of-interest model of the bundled model SDK: a plain model that Gson binds.
package com.sankuai.meituan.model.dao;

public class Poi {
    private Long id;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
}
