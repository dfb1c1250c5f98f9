/*
 * Lays out child views from a Yoga node tree. onMeasure turns the parent's measure spec into size
 * limits on rootNode and runs calculateLayout, but only when the parent is not another
 * MPContainerLayout. onLayout then walks the node tree and places each view stored as node data.
 * addChildView, addChildBefore and removeChildView keep the Yoga children, both child maps and the
 * Android child list in step. Drawing paints a box shadow parsed from the component's string, then
 * clips the children and draws the border over them, and touch interception can be handed to a
 * script event named by shouldStartDrag.
 */
package com.sankuai.waimai.machpro.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.yoga.YogaNode;
import com.sankuai.waimai.mach.manager_new.common._MFuncLog;
import com.sankuai.waimai.machpro.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.util.DisplayMetricsHelper;
import com.sankuai.waimai.machpro.util.MPUtil;
import com.sankuai.waimai.machpro.view.IMachViewContainer;
import com.sankuai.waimai.machpro.view.ViewMeasureFunction;
import com.sankuai.waimai.machpro.view.decoration.MPShadowHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MPContainerLayout extends ViewGroup implements IMachViewContainer{
    /**
     * Held weakly, so getComponent returns null when it is unset or its target has been collected;
     * every caller here checks for null.
     */
    public WeakReference<MPContainerComponent> componentRef;
    /**
     * Maps each child view to the Yoga node it was added with; entries leave in removeChildView.
     */
    public HashMap childNodes;
    /**
     * Weak values keep this map from holding components alive; layoutTree reads it to send
     * onFrameChanged to leaf children.
     */
    public HashMap<View, WeakReference<MPComponent>> childComponents = new HashMap<>();
    /**
     * Dereferenced without a null check in onMeasure, onLayout and the add and remove methods, so
     * a view made with the one-argument constructor needs setYogaNode first.
     */
    public YogaNode rootNode;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, used as the origin of the drag offsets sent
     * to shouldStartDrag.
     */
    public float touchDownX;
    public float touchDownY;
    public String shouldStartDrag;
    /**
     * Set from the script's answer on each move and cleared on down, up and cancel.
     */
    public boolean interceptingDrag = false;

    public MPContainerLayout(Context context) {
        super(context);
        this.childNodes = new HashMap();
    }

    public MPContainerLayout(Context context, YogaNode node) {
        super(context);
        this.rootNode = node;
        this.childNodes = new HashMap();
    }

    @Override
    public final void draw(Canvas canvas) {
        _MFuncLog.begin("MachPro_draw");
        // Reset on every frame so dispatchDraw only reports a shadow that this frame actually
        // painted.
        shadowDrawn = false;
        MPComponent component = getComponent();
        if (component != null) {
            String boxShadow = component.getBoxShadow();

            if (TextUtils.isEmpty(boxShadow)) {
                // 特别处理：当设置为空的时候，lastBoxShadow变为空
                lastBoxShadow = "";
            } else {
                // The string is parsed only when it changes, and the helper is reused across
                // frames.
                if (!boxShadow.equals(lastBoxShadow)) {
                    lastBoxShadow = boxShadow;
                    String[] params = boxShadow.split("\\s+");
                    // For example "0 2 4 #000" splits into four tokens and builds a helper, while
                    // three tokens drop it. lastBoxShadow already holds the bad string, so later
                    // frames skip parsing and stay shadowless until the string changes.
                    if (params.length != 4) {
                        shadowHelper = null;
                        super.draw(canvas);
                        _MFuncLog.end();
                        return;
                    }
                    shadowHelper = new MPShadowHelper(params);
                }

                // Painted before super.draw so the shadow lies under the background and content; a
                // zero width or height skips it.
                if (shadowHelper != null && this.getWidth() > 0 && this.getHeight() > 0) {
                    shadowHelper.setSize(this.getWidth(), this.getHeight());
                    shadowHelper.setRadii(component.getBorderRadii());
                    shadowHelper.draw(canvas);
                    shadowDrawn = true;
                }
            }
        }
        super.draw(canvas);
        _MFuncLog.end();
    }

    public MPShadowHelper shadowHelper;
    public boolean shadowDrawn;
    public String lastBoxShadow;

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // save and restore bound the clip to this call, and the border is drawn after the children
        // inside the same clip so it covers them.
        canvas.save();
        if (getClipChildren()) {
            MPUtil.clipCanvas(this, canvas, shadowDrawn);
        }
        super.dispatchDraw(canvas);
        final MPContainerComponent component = this.getComponent();
        if (component != null) {
            component.getBackgroundDrawable().drawBorder(canvas);
        }
        canvas.restore();
    }

    public void onPreMeasure() {
    }

    public void onPostMeasure() {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        _MFuncLog.begin("MachPro_measure");
        // 如果上级还是布局，不在此处measure，统一由上级管理
        if (!(getParent() instanceof MPContainerLayout)) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            // EXACTLY fixes the size, AT_MOST becomes a maximum (for example AT_MOST 1080 gives
            // setMaxHeight(1080)), and UNSPECIFIED clears the maximum only for flexible or red
            // packet contexts.
            if (heightMode == MeasureSpec.EXACTLY) {
                this.rootNode.setHeight((float) heightSize);
            } else if (heightMode == MeasureSpec.AT_MOST) {
                this.rootNode.setMaxHeight((float) heightSize);
            } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                MPContainerComponent component = this.getComponent();
                if (component != null && (component.mMachContext.isFlexibleHeight() || component.flexibleHeight || component.mMachContext.isRedPacketPage())) {
                    // NaN is Yoga's undefined value, so this removes any earlier height cap.
                    this.rootNode.setMaxHeight(Float.NaN);
                }
            }

            if (widthMode == MeasureSpec.EXACTLY) {
                this.rootNode.setWidth((float) widthSize);
            } else if (widthMode == MeasureSpec.AT_MOST) {
                this.rootNode.setMaxWidth((float) widthSize);
            } else if (widthMode == MeasureSpec.UNSPECIFIED) {
                MPContainerComponent component = this.getComponent();
                if (component != null && (component.mMachContext.isFlexibleWidth() || component.flexibleWidth || component.mMachContext.isRedPacketPage())) {
                    this.rootNode.setMaxWidth(Float.NaN);
                }
            }

            this.onPreMeasure();
            // Undefined owner sizes leave the node's own width, height and maximum values as the
            // only limits.
            this.rootNode.calculateLayout(Float.NaN, Float.NaN);
            this.onPostMeasure();
        }
        // Also runs for nested layouts, which read the result their outer layout computed.
        // Math.round turns 100.5 into 101.
        this.setMeasuredDimension(Math.round(this.rootNode.getLayoutWidth()), Math.round( this.rootNode.getLayoutHeight()));
        _MFuncLog.end();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        _MFuncLog.begin("MachPro_onLayout");
        // Children are placed relative to this view, so the walk starts at 0,0.
        this.layoutTree(this.rootNode, 0.0F, 0.0F);
        if (changed) {
            MPComponent component = this.getComponent();
            if (component != null) {
                component.onFrameChanged(left, top, right - left, bottom - top);
            }
        }
        _MFuncLog.end();
    }

    /**
     * Recurses depth first. A plain child's node offset is added to the origin passed to its
     * children, so a node at (10,20) under a plain child at (5,5) is laid out at (15,25).
     */
    public final void layoutTree(YogaNode node, float originX, float originY) {
        final View view = (View)node.getData();
        // A GONE view is skipped along with its whole subtree.
        if (view == null || view.getVisibility() == View.GONE) {
            return;
        }
        if (view != this) {
            float nodeX = node.getLayoutX();
            float nodeY = node.getLayoutY();
            int layoutX = Math.round(originX + nodeX);
            int layoutY = Math.round(originY + nodeY);
            int measuredWidth = Math.round(node.getLayoutWidth());
            int measuredHeight = Math.round(node.getLayoutHeight());
            // Read before layout, since layout changes these getters.
            boolean layoutNecessary = view.getLeft() != layoutX || view.getTop() != layoutY || view.getWidth() != measuredWidth || view.getHeight() != measuredHeight;
            // Measuring with EXACTLY at the Yoga size makes a nested MPContainerLayout skip
            // calculation and report that size.
            view.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
            view.layout(layoutX, layoutY, layoutX + measuredWidth, layoutY + measuredHeight);

            // 无需向子布局递归发送事件，子布局自己会发
            if (layoutNecessary && !(view instanceof MPContainerLayout)) {
                WeakReference<MPComponent> componentReference = childComponents.get(view);
                if (componentReference != null && componentReference.get() != null) {
                    componentReference.get().onFrameChanged(layoutX, layoutY, measuredWidth, measuredHeight);
                }
            }
        }

        int yogaChildCount = node.getChildCount();
        // The count is re-checked on each pass in case the node loses children during recursion.
        for (int i = 0; i < yogaChildCount && i < node.getChildCount(); i++) {
            if (this.equals(view)) {
                this.layoutTree(node.getChildAt(i), originX, originY);
            } else {
                // A nested container lays out its own subtree from its own onLayout.
                if (view instanceof MPContainerLayout) {
                    // 无需向子布局递归，子布局递归自己会搞
                    continue;
                }
                final float nodeX = node.getLayoutX();
                final float nodeY = node.getLayoutY();
                this.layoutTree(node.getChildAt(i), originX + nodeX, originY + nodeY);
            }
        }
    }

    public final void addChildView(View view, YogaNode childNode, MPComponent component, int index) {
        // Yoga does not allow children on a node that has a measure function.
        this.rootNode.setMeasureFunction(null);     // 清除measure function，让它变为容器
        this.childNodes.put(view, childNode);
        // The same index is used for the Yoga node and the view list, so the two orders must
        // already match.
        this.rootNode.addChildAt(childNode, index);

        if (component != null) {
            this.childComponents.put(view, new WeakReference<MPComponent>(component));
        }
        super.addView(view, index);
    }

    /**
     * The measure function is cleared even when child is null and the method returns.
     */
    public final void addChildBefore(View child, YogaNode yogaNode, MPComponent component, View smallerSibiling) {
        this.rootNode.setMeasureFunction(null);     // 清除measure function，让它变为容器

        if (child == null) {
            return;
        }

        int count = this.getChildCount();
        int insertIndex = count;

        // 我自己想要插在比我小一级的同级view之前
        if (smallerSibiling != null) {
            // indexOfChild gives -1 for a view that is not a child, which falls back to appending.
            // With three children and the sibling at 1, the child goes in at 1 and the sibling
            // moves to 2.
            insertIndex = this.indexOfChild(smallerSibiling);
        }

        if (insertIndex < 0) {
            insertIndex = this.getChildCount();
        }

        this.rootNode.addChildAt(yogaNode, insertIndex);
        this.childNodes.put(child, yogaNode);
        if (component != null) {
            this.childComponents.put(child, new WeakReference<MPComponent>(component));
        }
        super.addView(child, insertIndex);
    }

    /**
     * The view and map entries are removed even when node is not a child of rootNode.
     */
    public final void removeChildView(View view, YogaNode node) {
        super.removeView(view);
        this.childNodes.remove(view);
        this.childComponents.remove(view);

        for(int i = 0; i < this.rootNode.getChildCount(); ++i) {
            if (this.rootNode.getChildAt(i) == node) {
                this.rootNode.removeChildAt(i);
                // When the last child goes, the empty container gets a ViewMeasureFunction again
                // and is measured like a leaf.
                if (this.rootNode.getChildCount() <= 0 && !this.rootNode.isMeasureDefined()) {
                    this.rootNode.setMeasureFunction(new ViewMeasureFunction());
                }
                break;
            }
        }
    }

    public final void setComponent(MPContainerComponent component) {
        this.componentRef = new WeakReference(component);
    }

    public MPContainerComponent getComponent() {
        return this.componentRef == null ? null : this.componentRef.get();
    }

    @Override
    public final boolean hasOverlappingRendering() {
        // Returning false below API 23 lets the framework skip the offscreen buffer when alpha is
        // applied.
        return Build.VERSION.SDK_INT >= 23;
    }

    public void setYogaNode(YogaNode node) {
        this.rootNode = node;
    }

    /**
     * A null or empty name turns drag interception off.
     */
    public void setShouldStartDrag(String event) {
        this.shouldStartDrag = event;
    }

    // 拖动时由shouldStartDrag事件的返回值决定是否拦截
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!TextUtils.isEmpty(shouldStartDrag)) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = ev.getRawX();
                    touchDownY = ev.getRawY();
                    interceptingDrag = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Offsets and page positions are divided by density to give dp values: with
                    // density 3, a 30 px move sends x = 10.
                    float x = ev.getRawX() - touchDownX;
                    float y = ev.getRawY() - touchDownY;
                    MachMap map = new MachMap();
                    LruCache<String, Integer> cache = MPUtil.cache;
                    map.put("x", x / DisplayMetricsHelper.displayMetrics.density);
                    map.put("y", y / DisplayMetricsHelper.displayMetrics.density);
                    map.put("pageX", ev.getRawX() / DisplayMetricsHelper.displayMetrics.density);
                    map.put("pageY", ev.getRawY() / DisplayMetricsHelper.displayMetrics.density);
                    MachArray array = new MachArray();
                    array.add(map);
                    if (this.getComponent() != null) {
                        // Dispatched on each move while the result is false. Once interception
                        // returns true, Android stops calling this method for the rest of the
                        // gesture.
                        Object result = this.getComponent().dispatchEvent(shouldStartDrag, array);
                        interceptingDrag = MPUtil.toBoolean(result);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    interceptingDrag = false;
                    break;

            }
        }
        // Returning true passes the gesture to this view, and the child that held it receives
        // ACTION_CANCEL.
        if (interceptingDrag) {
            return interceptingDrag;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }
}
