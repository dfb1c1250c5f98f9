/*
 * Exposes a single string identifier through one getter.
 */
package com.bumptech.glide.load.data;

public interface RealOriginalId {
    String getOriginalId();
}
