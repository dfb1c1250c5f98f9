/*
 * Declares the shadow node contract for a layout tree built on Yoga. Each node carries a tag, a
 * root tag and a view class name, keeps child lists and parent links, holds style and padding
 * values, computes layout, and pushes changes onto a UI view operation queue. The self-referencing
 * type parameter lets parent and child accessors return the implementing node type rather than the
 * bare interface. Besides the ordinary children, the contract keeps separate native children, a
 * native parent and a layout parent, alongside layout-only and virtual flags. The hierarchy
 * optimizer passed to onBeforeLayout and dispatchUpdates works with these.
 */
package com.meituan.android.recce.views.base.rn.shadow;

import androidx.annotation.Nullable;

import com.facebook.yoga.YogaDirection;
import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaValue;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.base.rn.RecceNativeViewHierarchyOptimizer;
import com.meituan.android.recce.views.base.rn.message.RecceUIViewOperationQueue;
import com.meituan.android.recce.views.base.rn.uimanager.NativeKind;

public interface RecceShadowNode<T extends RecceShadowNode> {

    boolean isVirtual();

    boolean isVirtualAnchor();

    boolean isLayoutOnly();

    void setIsLayoutOnly(boolean isLayoutOnly);

    void setRootTag(int recceRootTag);

    void addChildAt(T child, int i);

    RecceContext getThemedContext();

    void setReactTag(int reactTag);

    int getReactTag();

    void setViewClassName(String viewClassName);

    int getRootTag();

    String getViewClass();

    @Nullable
    T getParent();

    boolean hasUnseenUpdates();

    boolean hasUpdates();

    /**
     * Absolute coordinates are passed in with the queue and optimizer, so an implementation can
     * place the node within the whole tree rather than only within its parent.
     */
    boolean dispatchUpdates(
            float absoluteX,
            float absoluteY,
            RecceUIViewOperationQueue uiViewOperationQueue,
            RecceNativeViewHierarchyOptimizer nativeViewHierarchyOptimizer);

    void dispose();

    int getChildCount();

    T getChildAt(int i);

    void setThemedContext(RecceContext dummyContext);

    T removeChildAt(int indexToRemove);

    void removeAndDisposeAllChildren();

    int indexOf(T child);

    void onBeforeLayout(RecceNativeViewHierarchyOptimizer nativeViewHierarchyOptimizer);

    void onAfterUpdateTransaction();

    void onCollectExtraUpdates(RecceUIViewOperationQueue uiViewOperationQueue);

    @Nullable
    T getLayoutParent();

    void setLayoutParent(@Nullable T node);

    float getLayoutWidth();

    float getLayoutHeight();

    float getLayoutX();

    float getLayoutY();

    boolean hasNewLayout();

    void markLayoutSeen();

    void addNativeChildAt(T child, int i);

    T removeNativeChildAt(int indexInNative);

    void removeAllNativeChildren();

    int getNativeChildCount();

    int indexOfNativeChild(T nativeChild);

    int getTotalNativeChildren();

    boolean hoistNativeChildren();

    @Nullable
    T getNativeParent();

    /**
     * Takes the same packed measure spec ints that the root view interface exposes through
     * getWidthMeasureSpec and getHeightMeasureSpec.
     */
    void setMeasureSpecs(int widthMeasureSpec, int heightMeasureSpec);

    void setStyleWidth(float width);

    void setStyleHeight(float height);

    YogaValue getStyleWidth();

    YogaValue getStyleHeight();

    int getScreenX();

    int getScreenY();

    int getScreenWidth();

    int getScreenHeight();

    void setMeasureFunction(YogaMeasureFunction measureFunction);

    int getNativeOffsetForChild(T child);

    void calculateLayout();

    void calculateLayout(float width, float height);

    void markUpdateSeen();

    boolean isYogaLeafNode();

    void dirty();

    boolean isDirty();

    boolean shouldNotifyOnLayout();

    boolean isDescendantOf(T resolvedTag);

    float getPadding(int padding);

    NativeKind getNativeKind();

    void markUpdated();

    boolean isMeasureDefined();

    /**
     * Properties arrive as an integer opcode with a binary reader for the value, rather than as a
     * named map.
     */
    boolean onUpdateSelfProperty(int opCode, BinReader propReader);

    String getHierarchyInfo();

    Iterable<? extends RecceShadowNode> calculateLayoutOnChildren();

    Integer getHeightMeasureSpec();

    Integer getWidthMeasureSpec();

    YogaDirection getLayoutDirection();

    void setLayoutDirection(YogaDirection layoutDirection);

    void setDefaultPadding(int padding, float px);

    void setPadding(int padding, float px);

    void setPaddingPercent(int padding, float percent);

    YogaValue getLeft();

    YogaValue getTop();

    YogaValue getMarginBottom();

    YogaValue getMarginRight();

    void setLocalData(Object o);
}
