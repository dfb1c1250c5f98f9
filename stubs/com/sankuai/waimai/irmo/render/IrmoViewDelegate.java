// Stands in for the effects SDK's host-view delegate (border radius of the effect view, events the engines pass up).
package com.sankuai.waimai.irmo.render;

import java.util.Map;

public interface IrmoViewDelegate {
    float[] getIrmoViewBorderRadius();

    void onEvent(String event, Map<String, Object> params);
}
