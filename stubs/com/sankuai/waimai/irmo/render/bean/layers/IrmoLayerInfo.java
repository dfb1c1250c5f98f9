// Stand-in for one layer of an irmo effect: kind, target view, parameters and the resources it draws from.
package com.sankuai.waimai.irmo.render.bean.layers;

import java.util.ArrayList;

public class IrmoLayerInfo {
    public int effectType;
    public String targetId;
    public EffectParams effectParams;
    public String rootPath;
    public ArrayList assets;
}
