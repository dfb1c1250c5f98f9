/*
 * Declares one callback that receives a width and height for layout.
 */
package com.sankuai.waimai.mach.model;

public interface ILayout {

    /*
    * 布局所有子view，设置布局位置
    * */
    void onLayout(int width, int height);

}
