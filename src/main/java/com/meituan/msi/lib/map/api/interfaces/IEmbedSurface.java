/*
 * Declares one no-argument callback, hasSurface, for implementers to provide.
 */
package com.meituan.msi.lib.map.api.interfaces;

public interface IEmbedSurface {

    void hasSurface();

}
