/*
 * Lets an object report and change whether it responds to clicks.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

public interface IClickable {

    boolean isClickable();

    void setClickable(boolean clickable);
}
