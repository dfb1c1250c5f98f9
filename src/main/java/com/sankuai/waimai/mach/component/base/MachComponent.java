/*
 * Abstract base for components that own one Android View built from a RenderNode. onBind stores
 * the node; on a rebind it refreshes the view's MachLayoutParams, either patching them in place or
 * reapplying them, and then reruns onViewCreated. onViewCreated applies accessibility, focus,
 * animation, transition and hit-slop attributes read from the node. Subclasses supply createView
 * and refresh, and resetGroupState calls refresh on every bind. The hit-slop path calls
 * applyHitSlop on the parent component, which keeps one MPHitSlopDelegate per container view.
 */
package com.sankuai.waimai.mach.component.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.animator.MachAnimator;
import com.sankuai.waimai.mach.animator.MachTransition;
import com.sankuai.waimai.mach.component.BaseGroupComponent;
import com.sankuai.waimai.mach.component.scroller.ScrollerComponent;
import com.sankuai.waimai.mach.expose.MachExpose;
import com.sankuai.waimai.mach.lifecycle.LifecycleObserver;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.mach.manager.monitor.MonitorManager;
import com.sankuai.waimai.mach.model.value.Border;
import com.sankuai.waimai.mach.node.RenderNode;
import com.sankuai.waimai.mach.utils.MachUtil;
import com.sankuai.waimai.mach.utils.UiUtil;
import com.sankuai.waimai.mach.widget.MachLayoutParams;
import com.sankuai.waimai.mach.widget.decorations.BoxShadow;
import com.sankuai.waimai.machpro.MPHornConfig;
import com.sankuai.waimai.machpro.util.MPUtil;
import com.sankuai.waimai.machpro.view.MPHitSlopDelegate;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Only node is serialized; the view, host, animator, transition and hit-slop delegate are
 * transient and come back null after deserialization.
 */
public abstract class MachComponent<V extends View> extends LifecycleObserver implements IMachComponent<V>, Serializable {
    private static final long serialVersionUID = 2;

    /**
     * Replaced on every onBind call, and never cleared by onUnbind.
     */
    public RenderNode<V> node;
    /**
     * Set by onViewCreated and cleared by onUnbind; the delayed runnables below read this field
     * when they run, not when they are posted.
     */
    public transient V view;
    public transient Mach mach;
    public transient MachAnimator animator;
    public transient MachTransition transition;
    public transient MPHitSlopDelegate hitSlopDelegate;

    @Override
    public final V getView() {
        return view;
    }

    public abstract V createView(Context context);

    /**
     * The node argument is ignored; the subclass builds the view from the context alone.
     */
    @Override
    public final V onCreateView(Context context, RenderNode<V> node) {
        return createView(context);
    }

    public final boolean isNotEmpty(String var) {
        return !TextUtils.isEmpty(var);
    }

    /**
     * Only works when this component's own view is a ViewGroup, because the delegate forwards
     * touches for children of that container. The delegate is created on first use and reused, so
     * each call adds another target area to it.
     */
    public final void applyHitSlop(View target, int left, int top, int right, int bottom, boolean useRawTouch) {
        if (target == null || !(view instanceof ViewGroup)) {
            return;
        }
        if (hitSlopDelegate == null) {
            hitSlopDelegate = new MPHitSlopDelegate((ViewGroup) view);
        }
        hitSlopDelegate.addTouchArea(target, left, top, right, bottom);
        // One flag shared by the whole delegate, so the most recent call decides raw-touch
        // handling for every registered target.
        hitSlopDelegate.useRawTouch = useRawTouch;
    }


    /**
     * A first bind (reBind false) only resets group state, which calls refresh. A rebind also
     * refreshes layout params and then reruns onViewCreated, so animation, transition, focus and
     * hit-slop are set up again for the new node.
     */
    @Override
    @CallSuper
    public final void onBind(RenderNode<V> node, boolean reBind) {
        this.node = node;
        if (!reBind) {
            resetGroupState();
        } else {
            // Layout params are refreshed only when a view exists, its params are
            // MachLayoutParams, and the node has a virtual node; otherwise the code goes straight
            // to the group reset.
            if (view != null) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams instanceof MachLayoutParams) {
                    if (node.virtualNode != null) {
                        MachExpose machExpose = node.virtualNode.getMachExpose();
                        MachLayoutParams layoutParams1 = (MachLayoutParams) layoutParams;
                        // A new params object is filled from the new node so it can be compared
                        // with the current params before anything on the view changes.
                        MachLayoutParams machLayoutParams = new MachLayoutParams(layoutParams1);
                        machLayoutParams.renderNode = this.node;
                        machLayoutParams.setMachExpose(machExpose);
                        machLayoutParams.mach = this.mach;
                        machLayoutParams.border = node.border;
                        machLayoutParams.setBorderRadius(node.borderRadius, node.borderTopLeftRadius,
                                node.borderTopRightRadius, node.borderBottomLeftRadius, node.borderBottomRightRadius);
                        // A shadow array of length 2 or less is not turned into a BoxShadow, so
                        // the new params keep whatever shadow the copy carried.
                        if (node.boxShadow != null && node.boxShadow.length > 2) {
                            machLayoutParams.boxShadow = new BoxShadow(node.boxShadow);
                        }
                        machLayoutParams.elevation = node.elevation;
                        //设置宽高
                        YogaNode yogaNode = node.yogaNode;
                        // Position and size come from the node's computed layout and are truncated
                        // to ints, for example a width of 120.7 becomes 120. yogaNode is used
                        // without a null check.
                        machLayoutParams.leftMargin = (int) this.node.getLeft();
                        machLayoutParams.topMargin = (int) this.node.getTop();
                        machLayoutParams.width = (int) yogaNode.getLayoutWidth();
                        machLayoutParams.height = (int) yogaNode.getLayoutHeight();
                        machLayoutParams.logReport = mach.getLogReport();
                        // When the global optimization flag is on, the host biz matches the given
                        // name and isSameLayout finds no visual difference, only the binding
                        // fields of the existing params are updated. This skips setLayoutParams
                        // and the node's updateView.
                        if (MPHornConfig.getInstance().optimizedEnabled && "waimai".equals(mach.getBiz())
                                && isSameLayout(layoutParams1, machLayoutParams)) {
                            //布局参数未变化时只更新绑定信息
                            layoutParams1.renderNode = this.node;
                            layoutParams1.setMachExpose(machExpose);
                            layoutParams1.mach = mach;
                            layoutParams1.logReport = layoutParams1.mach.getLogReport();
                        } else {
                            // Otherwise the freshly built params replace the old ones on the view.
                            resetLayoutParams(machLayoutParams, yogaNode);
                        }

                    }
                }
            }

            // Runs after the layout params are settled, so refresh and onViewCreated see the new
            // node and params.
            resetGroupState();
            onViewCreated(view);
        }
    }

    /**
     * 比较新旧布局参数的尺寸、边距、圆角、边框、阴影等是否一致
     */
    private static boolean isSameLayout(MachLayoutParams oldParams, MachLayoutParams newParams) {
        // Covers size, all four margins, each corner radius, border width, color and style, box
        // shadow and elevation; any difference means the layout must be reapplied.
        if (oldParams == newParams) {
            return true;
        }
        // Float.compare is used rather than ==, so two NaN radii count as equal while 0.0 and -0.0
        // count as different.
        if (oldParams.width != newParams.width || oldParams.height != newParams.height
                || oldParams.leftMargin != newParams.leftMargin
                || oldParams.topMargin != newParams.topMargin
                || oldParams.rightMargin != newParams.rightMargin
                || oldParams.bottomMargin != newParams.bottomMargin
                || Float.compare(newParams.borderRadius, oldParams.borderRadius) != 0
                || Float.compare(newParams.borderTopLeftRadius, oldParams.borderTopLeftRadius) != 0
                || Float.compare(newParams.borderTopRightRadius, oldParams.borderTopRightRadius) != 0
                || Float.compare(newParams.borderBottomRightRadius, oldParams.borderBottomRightRadius) != 0
                || Float.compare(newParams.borderBottomLeftRadius, oldParams.borderBottomLeftRadius) != 0) {
            return false;
        }
        Border oldBorder = oldParams.border;
        Border newBorder = newParams.border;
        if (oldBorder != null) {
            if (newBorder == null || !(oldBorder.width == newBorder.width
                    && oldBorder.color == newBorder.color
                    && oldBorder.style == newBorder.style)) {
                return false;
            }
        } else if (newBorder != null) {
            return false;
        }
        BoxShadow oldShadow = oldParams.boxShadow;
        // Shadows are equal when both are null or when BoxShadow.equals says so.
        if (oldShadow != null ? !oldShadow.equals(newParams.boxShadow) : newParams.boxShadow != null) {
            return false;
        }
        // Elevations are compared with equals, and a null elevation matches only another null.
        Float oldElevation = oldParams.elevation;
        Float newElevation = newParams.elevation;
        return oldElevation != null ? oldElevation.equals(newElevation) : newElevation == null;
    }

    /**
     * For views that are not ViewGroups, the node's layout padding plus border on each edge
     * becomes the view's padding, truncated to an int. For example, padding 4.6 plus border 1
     * gives 5. ViewGroups keep their existing padding.
     */
    private void resetLayoutParams(MachLayoutParams layoutParams, YogaNode yogaNode) {
        if (!(view instanceof ViewGroup)) {
            int padding_left = (int) (yogaNode.getLayoutPadding(YogaEdge.LEFT) + yogaNode.getLayoutBorder(YogaEdge.LEFT));
            int padding_top = (int) (yogaNode.getLayoutPadding(YogaEdge.TOP) + yogaNode.getLayoutBorder(YogaEdge.TOP));
            int padding_right = (int) (yogaNode.getLayoutPadding(YogaEdge.RIGHT) + yogaNode.getLayoutBorder(YogaEdge.RIGHT));
            int padding_bottom = (int) (yogaNode.getLayoutPadding(YogaEdge.BOTTOM) + yogaNode.getLayoutBorder(YogaEdge.BOTTOM));
            view.setPadding(padding_left, padding_top, padding_right, padding_bottom);
        }
        // The view takes the new params first, and then the node updates the view.
        view.setLayoutParams(layoutParams);
        node.updateView(view);
    }

    /**
     * A node with a box shadow switches its parent group component to custom clipping with child
     * clipping turned off. The parent component is found through node.parent and changes only when
     * it is a BaseGroupComponent. The method then always calls the subclass's refresh.
     */
    public final void resetGroupState() {
        if (node.boxShadow != null) {//阴影
            MachComponent<?> parentComponent = node.parent != null ? node.parent.component : null;
            if (parentComponent instanceof BaseGroupComponent) {
                BaseGroupComponent machGroupComponent = (BaseGroupComponent) parentComponent;
                machGroupComponent.useCustomClip = true;
                machGroupComponent.customClipChildren = false;
            }
        }
        refresh();
    }

    /**
     * View 创建后处理无障碍、焦点、动画、过渡及 hit-slop 属性
     */
    @Override
    @CallSuper
    public void onViewCreated(V v) {
        // The view is stored first because every later step reads the field rather than the
        // argument.
        view = v;
        //无障碍及焦点相关属性
        try {
            Map<String, Object> customAttrsMap = this.getAttrs();
            if (customAttrsMap != null && !customAttrsMap.isEmpty()) {
                String attr_accessibility_label = "";
                String attr_accessibility_hint = "";
                String attr_accessible = "";
                String attr_important_for_accessibility = "";
                String value;

                for (Map.Entry<String, Object> entry : customAttrsMap.entrySet()) {
                    String key = entry.getKey();
                    // A null attribute value becomes an empty string, so it counts the same as an
                    // absent key in the checks below.
                    value = (entry.getValue() == null ? "" : entry.getValue().toString());
                    switch (key) {
                        case "accessibility-label":
                            attr_accessibility_label = value;
                            break;
                        case "accessibility-hint":
                            attr_accessibility_hint = value;
                            break;
                        case "accessible":
                            attr_accessible = value;
                            break;
                        case "important-for-accessibility":
                            attr_important_for_accessibility = value;
                            break;
                    }
                }

                // Label and hint are joined with a comma, for example label "Buy" and hint "Tap
                // twice" give "Buy,Tap twice". If only one is set, it is used alone.
                String accessibility = "";
                if (!TextUtils.isEmpty(attr_accessibility_label)) {
                    accessibility += attr_accessibility_label;
                }
                if (!TextUtils.isEmpty(attr_accessibility_hint)) {
                    if ("".equals(accessibility)) {
                        accessibility = attr_accessibility_hint;
                    } else {
                        accessibility += "," + attr_accessibility_hint;
                    }
                }

                boolean needAccessibilityDelegate = false;
                if (!TextUtils.isEmpty(accessibility)) {
                    view.setFocusable(true);
                    view.setContentDescription(accessibility);
                    needAccessibilityDelegate = true;
                }

                // "false" removes focusability even if a label just made the view focusable, but
                // the content description stays set and the delegate flag keeps its value.
                if ("false".equals(attr_accessible)) {
                    view.setFocusable(false);
                } else if ("true".equals(attr_accessible)) {
                    // 显式的声明可用
                    view.setFocusable(true);
                    needAccessibilityDelegate = true;
                }

                if ("auto".equals(attr_important_for_accessibility)) {
                    view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                } else if ("yes".equals(attr_important_for_accessibility)) {
                    view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                } else if ("no".equals(attr_important_for_accessibility)) {
                    view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                } else if ("no-hide-descendants".equals(attr_important_for_accessibility)) {
                    view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                }

                // For ImageViews that expose accessibility text, the node info's class name is
                // replaced with an empty string.
                if (needAccessibilityDelegate && view instanceof ImageView) {
                    ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
                        @Override
                        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                            super.onInitializeAccessibilityNodeInfo(host, info);
                            if (host instanceof ImageView) {
                                info.setClassName("");
                            }
                        }
                    });
                }

                // The delay defaults to 100 ms and never goes below 100. For example, "50" gives
                // 100 and "300" gives 300. A value that is not a String or does not parse also
                // falls back to 100.
                if (MachUtil.shouldRequestFocus(view.getContext())) {
                    int requestFocusInterval = 100;
                    if (customAttrsMap.get("request-focus-interval") != null && !TextUtils.isEmpty(customAttrsMap.get("request-focus-interval").toString())) {
                        try {
                            requestFocusInterval = Integer.parseInt((String) customAttrsMap.get("request-focus-interval"));
                            if (requestFocusInterval < 100) {
                                requestFocusInterval = 100;
                            }
                        } catch (Exception ignored) {
                            requestFocusInterval = 100;
                        }
                    }

                    if (customAttrsMap.get("request-focus") != null && "true".equals(customAttrsMap.get("request-focus").toString())) {
                        view.setFocusable(true);
                        view.setFocusableInTouchMode(true);
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Reads the field at run time, so if onUnbind cleared the view
                                // before the delay ran, no focus is requested.
                                if (view != null) {
                                    view.requestFocus();
                                }
                            }
                        }, requestFocusInterval);
                    }
                }
            }
        } catch (Exception ignored) {
        }

        try {
            // Returning here also skips the hit-slop step below.
            if (view == null || node == null) {
                //使用前再判断，view 已创建才能使用
                return;
            }

            // 动画属性
            if (animator == null || !view.equals(animator.getTarget())) {
                // The animator is rebuilt only when none exists or it targets a different view,
                // and only if the styles contain "animation". Any animator that exists is started
                // on every call, including rebinds.
                Map<String, Object> styles = node.getStyles();
                animator = styles.containsKey("animation") ? new MachAnimator(view, styles) : null;
            }
            if (animator != null) {
                animator.start();
            }
            // 过渡属性
            if (transition != null && view.equals(transition.getTarget())) {
                // A transition on the same view is reused and fed the new styles. Otherwise one is
                // created only when "transition-property" or "transition" is present, and is set
                // to null when neither is.
                transition.applyTransition(view, node.getStyles());
            } else {
                Map<String, Object> styles = node.getStyles();
                transition = !styles.containsKey("transition-property") && !styles.containsKey("transition") ? null : new MachTransition(view, styles);
            }
        } catch (Exception e) {
            // Animation and transition errors are reported with the bundle's machId and extras
            // when available; otherwise they are reported as "unknown" with an empty map.
            MachBundle machBundle = mach == null ? null : mach.getMachBundle();
            if (machBundle == null) {
                new MonitorManager().reportException("unknown", new HashMap<>(), e);
            } else {
                new MonitorManager().reportException(machBundle.machId, machBundle.extras, e);
            }
        }

        // The hit-slop area is registered on the parent component's container, not on this view.
        // The parent's view must be a ViewGroup, or applyHitSlop does nothing.
        if (view != null) {
            //手动设置 hit-slop，这里的 hitslop 是针对父容器生效的
            String hitSlop = getAttr("hit-slop");
            if (!TextUtils.isEmpty(hitSlop)) {
                String hitSlopDelay = getAttr("hit-slop-delay");
                try {
                    final int left, top, right, bottom;
                    RenderNode parentNode = node.parent;
                    MachComponent parentComponent = parentNode != null ? parentNode.component : null;
                    // Values are split on single spaces, like CSS shorthand: one value for all
                    // edges, two for vertical then horizontal, three for top, horizontal, bottom,
                    // four for top, right, bottom, left. Each value goes through
                    // parseHitSlopValue, and an unparsable one becomes 0.
                    String[] arrays = hitSlop.split(" ");
                    if (arrays == null || arrays.length == 0) {
                        return;
                    }
                    // hit-slop: "all"
                    // hit-slop: "vertical horizontal"
                    // hit-slop: "top horizontal bottom"
                    // hit-slop: "top right bottom left"
                    if (arrays.length == 1) {// 表示四边
                        left = right = top = bottom = (int) parseHitSlopValue(arrays[0]);
                    } else if (arrays.length == 2) {// 表示上下、左右
                        top = bottom = (int) parseHitSlopValue(arrays[0]);
                        left = right = (int) parseHitSlopValue(arrays[1]);
                    } else if (arrays.length == 3) {// 上、左右、下
                        top = (int) parseHitSlopValue(arrays[0]);
                        left = right = (int) parseHitSlopValue(arrays[1]);
                        bottom = (int) parseHitSlopValue(arrays[2]);
                    } else if (arrays.length == 4) {// 上、右、下、左
                        top = (int) parseHitSlopValue(arrays[0]);
                        right = (int) parseHitSlopValue(arrays[1]);
                        bottom = (int) parseHitSlopValue(arrays[2]);
                        left = (int) parseHitSlopValue(arrays[3]);
                    } else {
                        // Five or more values give a zero area on every edge.
                        left = right = top = bottom = 0;
                    }
                    // With no delay attribute the area is applied at once without raw touch. With
                    // a delay, it is posted on the parent's view after MPUtil.parseNumber of the
                    // delay and applied with raw touch. That run reads this.view at that moment,
                    // so it does nothing if the view was unbound.
                    if (parentComponent != null) {
                        if (TextUtils.isEmpty(hitSlopDelay)) {
                            parentComponent.applyHitSlop(view, left, top, right, bottom, false);
                        } else {
                            final MachComponent component = parentComponent;
                            component.view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    component.applyHitSlop(view, left, top, right, bottom, true);
                                }
                            }, MPUtil.parseNumber(hitSlopDelay));
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 解析单个 hit-slop 值，解析失败时为 0
     */
    private static float parseHitSlopValue(String value) {
        // Any parse failure, including a null value, yields 0 instead of aborting the whole
        // hit-slop setup.
        try {
            return UiUtil.parseDimension(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Called from resetGroupState on every bind, after the node field has been updated.
     */
    public abstract void refresh();

    public boolean isNotScrollerComponent() {
        return !(this instanceof ScrollerComponent);
    }

    /**
     * 直接获取组件的属性值
     *
     * @param attrKey 属性key
     * @return 属性值
     */
    @Nullable
    public final String getAttr(@NonNull String attrKey) {
        // Returns null when the key is absent or its value is null. A non-null value is converted
        // with toString.
        return getAttrs() != null && getAttrs().get(attrKey) != null
                ? getAttrs().get(attrKey).toString() : null;
    }

    /**
     * Returns null only when no node is bound; node.virtualNode is dereferenced without a null
     * check.
     */
    @Nullable
    public final Map<String, Object> getAttrs() {
        return node == null ? null : node.virtualNode.getAttrs();
    }

    /**
     * 直接获取组件的样式值
     *
     * @param styleKey 样式key
     * @return 样式值
     */
    @Nullable
    public final String getStyle(@NonNull String styleKey) {
        // Returns null when no node is bound, the key is missing, or its value is null; otherwise
        // returns the value's toString.
        return getStyles() != null && getStyles().get(styleKey) != null ?
                getStyles().get(styleKey).toString() : null;
    }

    @Nullable
    public final Map<String, Object> getStyles() {
        return node == null ? null : node.getStyles();
    }

    /**
     * An empty or null value gives false. Otherwise Boolean.parseBoolean returns true only for
     * "true" in any letter case, so "yes" gives false.
     */
    public final boolean parseBoolean(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        try {
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * An empty, null or unparsable value gives 0, for example "1.5" gives 1.5 and "abc" gives 0.
     */
    public final double parseDouble(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Only the view reference is cleared. The node, animator, transition and hit-slop delegate
     * stay, so a later onViewCreated compares the animator and transition targets against the new
     * view and rebuilds them if they differ.
     */
    @Override
    public void onUnbind() {
        this.view = null;
    }
}
