// Stand-in for MachPro's UI component base (the MachPro JS engine is not in the build): a native view made on demand, its Yoga node, background and radii, attributes and event dispatch (no JS to receive events).
package com.sankuai.waimai.machpro.component;

import android.view.View;

import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaNodeFactory;
import com.sankuai.waimai.machpro.base.MachArray;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.view.decoration.MPBackgroundDrawable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class MPComponent<V extends View> {
    public MPContext mMachContext;
    public YogaNode mYogaNode;
    public V mView;
    public boolean flexibleWidth;
    public boolean flexibleHeight;
    public long nativeNodePtr;
    public boolean jsNodeReleased;
    public String boxShadow;
    public final float[] borderRadii = new float[8];
    public MPBackgroundDrawable backgroundDrawable;
    public final Map<String, Object> attributes = new HashMap<>();
    public final Set<String> eventListeners = new HashSet<>();

    public MPComponent(MPContext context) {
        this.mMachContext = context;
        this.mYogaNode = createYogaNode();
    }

    /** Yoga's nodes live in its native library; where it is not loaded (a JVM host) there is no node. */
    private static YogaNode createYogaNode() {
        try {
            return YogaNodeFactory.create();
        } catch (LinkageError e) {
            return null;
        }
    }

    public abstract V createView();

    public V getView() {
        if (mView == null) {
            mView = createView();
        }
        return mView;
    }

    public YogaNode getYogaNode() {
        return mYogaNode;
    }

    public void setNativeNodePtr(long ptr) {
        nativeNodePtr = ptr;
    }

    public boolean isJSNodeReleased() {
        return jsNodeReleased;
    }

    public float[] getBorderRadii() {
        return borderRadii;
    }

    public MPBackgroundDrawable getBackgroundDrawable() {
        if (backgroundDrawable == null) {
            backgroundDrawable = new MPBackgroundDrawable();
        }
        return backgroundDrawable;
    }

    public String getBoxShadow() {
        return boxShadow;
    }

    public void resetBoxShadow() {
        boxShadow = null;
    }

    public void updateAttribute(String field, Object value) {
        attributes.put(field, value);
    }

    public void addEventListener(String eventName) {
        eventListeners.add(eventName);
    }

    public void removeEventListener(String eventName) {
        eventListeners.remove(eventName);
    }

    /** The JS side of the component would get the event; there is no JS engine, so nothing answers. */
    public Object dispatchEvent(String eventName, MachArray args) {
        return null;
    }

    public void onAttachToParent() {
    }

    public void onFrameChanged(int left, int top, int width, int height) {
    }

    public void requestLayout() {
        if (mView != null) {
            mView.requestLayout();
        }
    }

    public void onDestroy() {
        jsNodeReleased = true;
    }

    // Render commands of the page's script (MPRenderUtils), applied to the native views.
    public final Map<String, Object> properties = new HashMap<>();
    public com.sankuai.waimai.machpro.base.MachMap animation;

    public void appendChildComponent(MPComponent<? extends View> child, MPComponent<? extends View> before) {
        if (child == null) {
            return;
        }
        View parentView = getView();
        View childView = child.getView();
        View beforeView = before != null ? before.getView() : null;
        if (parentView instanceof com.sankuai.waimai.machpro.component.view.MPContainerLayout) {
            ((com.sankuai.waimai.machpro.component.view.MPContainerLayout) parentView).addChildBefore(childView, child.getYogaNode(), child, beforeView);
        } else if (parentView instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) parentView;
            int index = beforeView != null ? group.indexOfChild(beforeView) : -1;
            group.addView(childView, index);
        }
        child.onAttachToParent();
    }

    public void removeChild(MPComponent<? extends View> child) {
        if (child == null || child.mView == null) {
            return;
        }
        View parentView = getView();
        if (parentView instanceof com.sankuai.waimai.machpro.component.view.MPContainerLayout) {
            ((com.sankuai.waimai.machpro.component.view.MPContainerLayout) parentView).removeChildView(child.mView, child.getYogaNode());
        } else if (parentView instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) parentView).removeView(child.mView);
        }
    }

    public void _setAttribute(String name, Object value) {
        updateAttribute(name, value);
    }

    public void _addEventListener(String eventName) {
        addEventListener(eventName);
    }

    public void _removeEventListener(String eventName) {
        removeEventListener(eventName);
    }

    public void _setProperty(String name, Object value) {
        properties.put(name, value);
    }

    /** The property goes back to its default look. */
    public void _removeProperty(String name) {
        properties.remove(name);
        com.sankuai.waimai.machpro.util.ViewPropertyHelper.resetStyleProperty(this, name);
    }

    /** Animations are driven by the page's script; the callback hears at once that it ended. */
    public void _setAnimation(com.sankuai.waimai.machpro.base.MachMap animation, com.sankuai.waimai.machpro.bridge.MPJSCallBack callBack) {
        this.animation = animation;
        if (callBack != null) {
            callBack.invoke(null);
        }
    }

    private static com.sankuai.waimai.machpro.base.MachMap layout(float x, float y, View view) {
        float density = view.getResources().getDisplayMetrics().density;
        com.sankuai.waimai.machpro.base.MachMap map = new com.sankuai.waimai.machpro.base.MachMap();
        map.put("x", x / density);
        map.put("y", y / density);
        map.put("width", view.getWidth() / density);
        map.put("height", view.getHeight() / density);
        return map;
    }

    /** Position in the parent and size, in dp. */
    public com.sankuai.waimai.machpro.base.MachMap getViewLayoutInfo() {
        return mView == null ? null : layout(mView.getLeft(), mView.getTop(), mView);
    }

    /** Position on the screen and size, in dp. */
    public com.sankuai.waimai.machpro.base.MachMap getViewLayoutInScreen() {
        if (mView == null) {
            return null;
        }
        int[] location = new int[2];
        mView.getLocationOnScreen(location);
        return layout(location[0], location[1], mView);
    }

    /** Position relative to the target's view and size, in dp. */
    public com.sankuai.waimai.machpro.base.MachMap measureInView(MPComponent<? extends View> target) {
        if (mView == null || target == null || target.mView == null) {
            return null;
        }
        int[] mine = new int[2];
        int[] theirs = new int[2];
        mView.getLocationOnScreen(mine);
        target.mView.getLocationOnScreen(theirs);
        return layout(mine[0] - theirs[0], mine[1] - theirs[1], mView);
    }

    public void _onDestroy() {
        onDestroy();
    }

    public void measureAsync(final com.sankuai.waimai.machpro.bridge.MPJSCallBack callBack) {
        if (callBack != null && mView != null) {
            mView.post(new Runnable() {
                @Override
                public void run() {
                    callBack.invoke(getViewLayoutInfo());
                }
            });
        }
    }

    private static com.sankuai.waimai.machpro.bridge.MPJSCallBack callbackIn(Object[] args) {
        if (args != null) {
            for (int i = args.length - 1; i >= 0; i--) {
                if (args[i] instanceof com.sankuai.waimai.machpro.bridge.MPJSCallBack) {
                    return (com.sankuai.waimai.machpro.bridge.MPJSCallBack) args[i];
                }
            }
        }
        return null;
    }

    public void measureInViewAsync(Object[] args) {
        measureAsync(callbackIn(args));
    }

    public void measureInWindowAsync(Object[] args) {
        final com.sankuai.waimai.machpro.bridge.MPJSCallBack callBack = callbackIn(args);
        if (callBack != null && mView != null) {
            mView.post(new Runnable() {
                @Override
                public void run() {
                    callBack.invoke(getViewLayoutInScreen());
                }
            });
        }
    }
}
