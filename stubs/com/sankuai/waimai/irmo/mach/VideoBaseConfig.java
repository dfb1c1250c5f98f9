// Stands in for the effects SDK's video play config.
package com.sankuai.waimai.irmo.mach;

import com.sankuai.waimai.irmo.render.bean.layers.IrmoLayerInfo;

public class VideoBaseConfig {
    public IrmoLayerInfo layerInfo;
    public String url;
    public String localPath;
    public int playCount = 1;
    public boolean clearLastFrame;
    public int volumeControlVisible;
}
