// Stand-in for the map SDK's cache of pending camera moves: only the move kinds are used.
package com.sankuai.meituan.mapsdk.core;

public class TransformMoveCache {
    public enum TransformMoveCacheType { MOVE, ZOOM, ROTATE, TILT, BOUNDS }
}
