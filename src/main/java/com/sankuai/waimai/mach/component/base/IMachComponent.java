package com.sankuai.waimai.mach.component.base;

import android.content.Context;
import android.view.View;

import com.sankuai.waimai.mach.node.RenderNode;

/**
 * 组件
 *
 */
public interface IMachComponent<V extends View> {

    /**
     * 创建组件对象的View
     *
     * @param context 上下文
     * @param node    组件对应节点
     */
    V onCreateView(
            Context context, RenderNode<V> node);

    /**
     * 解除绑定
     */
    void onUnbind();

    /**
     * 重新绑定新的节点，在该方法中获取对应组件的属性值，并更新 UI
     */
    void onBind(RenderNode<V> node, boolean reBind);

    /**
     * 创建 View 后调用
     */
    void onViewCreated(V v);

    /**
     * 获取对象的View
     */
    V getView();
}
