// Stand-in for a loaded irmo resource bundle: the folder its files were unpacked into.
package com.sankuai.waimai.irmo.resource.bean;

public class IrmoResource {
    public String bundleId;
    public String rootPath;
}
