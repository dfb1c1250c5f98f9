/*
 * Declares a one-method callback, display(), taking no arguments and returning nothing.
 */
package com.sankuai.waimai.irmo.render;

public interface PlayCallback {
    void display();
}
