/*
 * Declares one callback that binds a template node's child views.
 */
package com.sankuai.waimai.mach.model;

import com.sankuai.waimai.mach.TemplateNode;

public interface IBinder {

    /**
     * 绑定所有需要layout的子view，绑定的属性：排列方式等
     */
    void onBind(TemplateNode node);
    
}
