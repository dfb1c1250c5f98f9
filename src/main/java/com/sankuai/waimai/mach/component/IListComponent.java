package com.sankuai.waimai.mach.component;

/**
 * 列表类型组件的接口
 */
public interface IListComponent {
    /**
     * 返回列表的item数量
     */
    public int getItemCount();
}
