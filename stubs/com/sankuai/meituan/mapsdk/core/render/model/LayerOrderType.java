// Stand-in for the map render engine's layer ordering relative to the base map's symbols.
package com.sankuai.meituan.mapsdk.core.render.model;

public enum LayerOrderType {
    SymbolUnder, SymbolAbove
}
