package com.sankuai.waimai.machpro.instance;

public class MPRenderCommand {
    /**
     * 组件操作类型
     * 添加子组件
     * 添加子组件
     * 删除子组件
     * 设置属性
     * 添加事件
     * 移除事件
     * 设置逻辑属性
     * 删除逻辑属性
     * 设置动画
     * 获取布局信息
     * 获取布局信息
     * 获取相对于指定view的布局信息
     * 销毁组件
     * 异步获取布局信息
     * 异步获取布局信息
     * 异步获取布局信息
     */
    public final int opType;

    // 本次操作需要的参数
    public final Object[] args;

    /**
     * The operations listed above follow the order of cases 1 to 16 in executeComponentCommand.
     * args is kept as passed.
     */
    public MPRenderCommand(int opType, Object[] args) {
        this.opType = opType;
        this.args = args;
    }

}
