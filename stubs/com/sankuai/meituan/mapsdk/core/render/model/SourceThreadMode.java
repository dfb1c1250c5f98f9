// Stand-in for the map SDK's source update thread choice.
package com.sankuai.meituan.mapsdk.core.render.model;

public enum SourceThreadMode { RenderThread, MainThread }
