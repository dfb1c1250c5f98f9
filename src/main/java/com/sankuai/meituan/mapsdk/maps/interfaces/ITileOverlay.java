package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * Tile layer handle. getId, remove and setZIndex follow the IMapElement contract; the rest apply
 * only to tiles.
 */
public interface ITileOverlay extends IMapElement {
    /**
     * 返回图层 id
     *
     * @return id
     */
    @Override
    String getId();

    /**
     * 移除
     */
    @Override
    void remove();

    /**
     * 清除缓存
     */
    void clearTileCache();

    /**
     * 设置图层的在地图中的显示在 Z 轴上的顺序
     *
     * @param zIndex
     */
    @Override
    void setZIndex(float zIndex);

    /**
     * 重新刷新图层
     */
    void reload();

    /**
     *
     * 设置缓存的路径
     *
     * @param path
     */
    void setDiskCacheDir(String path);
}
