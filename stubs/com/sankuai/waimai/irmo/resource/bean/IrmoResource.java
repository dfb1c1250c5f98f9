// Stands in for the effects SDK's loaded resource bundle (its unpacked root folder).
package com.sankuai.waimai.irmo.resource.bean;

public class IrmoResource {
    public String rootPath;
}
