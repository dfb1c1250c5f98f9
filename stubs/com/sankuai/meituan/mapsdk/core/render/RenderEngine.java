// Stand-in for the map SDK's native render engine (no drawing).
package com.sankuai.meituan.mapsdk.core.render;

public class RenderEngine implements IRenderEngine {
}
