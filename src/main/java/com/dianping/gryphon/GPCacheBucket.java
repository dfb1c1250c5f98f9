/*
 * Declares the two cache bucket constants, DEFAULT and JS_RESOURCE.
 */
package com.dianping.gryphon;

public enum GPCacheBucket {
    DEFAULT,
    JS_RESOURCE;

    GPCacheBucket() {
    }
}
