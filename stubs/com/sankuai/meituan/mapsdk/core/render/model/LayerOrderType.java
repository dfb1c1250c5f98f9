// Stand-in for the map render engine's layer ordering relative to the base map's symbols (value is the engine's code).
package com.sankuai.meituan.mapsdk.core.render.model;

public enum LayerOrderType {
    SymbolUnder(0), SymbolAbove(1);

    public final int value;

    LayerOrderType(int value) {
        this.value = value;
    }
}
