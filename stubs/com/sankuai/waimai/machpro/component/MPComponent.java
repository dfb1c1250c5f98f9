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
        this.mYogaNode = YogaNodeFactory.create();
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
}
