// Stands in for the Roo design resource fetcher's entry: where a remote image resource is fetched
// from, its size in pixels and the density it was drawn for.
package com.meituan.roodesign.resfetcher.plugin;

public class RooResourceItem {
    public final String url;
    public final int width;
    public final int height;
    public final int density;

    public RooResourceItem(String url, int width, int height, int density) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.density = density;
    }
}
