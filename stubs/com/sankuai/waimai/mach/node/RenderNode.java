// Stand-in for Mach's render-tree node (Mach render engine, not rebuilt here): tree links, tag, styles and the node's view.
package com.sankuai.waimai.mach.node;

import android.content.Context;
import android.view.View;

import com.facebook.yoga.YogaNode;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.TemplateNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RenderNode<V extends View> {
    public RenderNode parent;
    public ArrayList<RenderNode> children = new ArrayList<>();
    public String uuid;
    public String machTag;
    public Mach mach;
    public Context context;
    public VirtualNode virtualNode;
    public boolean suppressLayout;
    public String overflow;
    public String[] boxShadow;
    public V view;
    public float left;
    public float top;
    public String resourcePath;
    public YogaNode yogaNode;
    public com.sankuai.waimai.mach.component.base.MachComponent<V> component;
    public com.sankuai.waimai.mach.model.value.Border border;
    public float borderRadius;
    public float borderTopLeftRadius;
    public float borderTopRightRadius;
    public float borderBottomLeftRadius;
    public float borderBottomRightRadius;
    public float elevation;
    public final LayoutNode layoutNode = new LayoutNode();

    /** The node's laid-out size, read from its Yoga node. */
    public class LayoutNode {
        public float getWidth() {
            return yogaNode == null ? 0 : yogaNode.getLayoutWidth();
        }

        public float getHeight() {
            return yogaNode == null ? 0 : yogaNode.getLayoutHeight();
        }
    }
    public Map<String, Object> styles = new HashMap<>();

    public RenderNode() {
    }

    public RenderNode(com.sankuai.waimai.mach.component.base.MachComponent<V> component) {
        this.component = component;
    }

    public void setComponent(com.sankuai.waimai.mach.component.base.MachComponent<V> component) {
        this.component = component;
    }

    public void addChild(RenderNode child) {
        children.add(child);
    }

    public void setMach(Mach mach) {
        this.mach = mach;
        if (mach != null && mach.getActivity() != null) {
            this.context = mach.getActivity();
        }
    }

    /** Binds the component (if any) to this node: it reads the node's attributes and styles. */
    public void onBind(TemplateNode templateNode) {
        if (component != null) {
            component.mach = mach;
            component.onBind(this, false);
        }
    }

    /** The component makes the node's view once; without a component there is none. */
    public V onCreateView(Context context) {
        if (view == null && component != null) {
            view = component.onCreateView(context, this);
            component.onViewCreated(view);
        }
        return view;
    }

    public V getView() {
        return component != null && component.getView() != null ? component.getView() : view;
    }

    public void updateView(View view) {
    }

    public Map<String, Object> getStyles() {
        return styles;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public String getResourcePath() {
        return resourcePath;
    }
}
