/*
 * Keeps one layout-tree node that mirrors a view: it owns a Yoga node (none for virtual nodes), a
 * logical child list kept index-aligned with the Yoga children, and a separate native child list
 * for the nodes that produce real views. Style props arrive through the PropVisitor callbacks,
 * which turn integer enums and YGValueData values into Yoga setters, while padding is buffered per
 * edge and re-applied as a whole. Adding or removing children marks the node and its ancestors as
 * updated and adjusts the native-view counts that native offsets are computed from. After
 * calculateLayout runs Yoga, dispatchUpdates rounds the new frame and records it; if the frame
 * changed, it hands it to the hierarchy optimizer or enqueues a layout update. markUpdateSeen then
 * clears the flags, and dispose resets the Yoga node and returns it to a shared pool.
 */
package com.meituan.android.recce.views.base.rn.shadow;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaConfig;
import com.facebook.yoga.YogaConstants;
import com.facebook.yoga.YogaDirection;
import com.facebook.yoga.YogaDisplay;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaNodeFactory;
import com.facebook.yoga.YogaOverflow;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.YogaValue;
import com.facebook.yoga.YogaWrap;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.exception.Assertions;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.YGValueData;
import com.meituan.android.recce.props.gens.PropVisitor;
import com.meituan.android.recce.utils.RecceSuppressFBWarnings;
import com.meituan.android.recce.views.base.rn.RecceNativeViewHierarchyOptimizer;
import com.meituan.android.recce.views.base.rn.message.RecceUIViewOperationQueue;
import com.meituan.android.recce.views.base.rn.uimanager.NativeKind;
import com.meituan.android.recce.views.base.rn.uimanager.RecceYogaConfigProvider;
import com.meituan.android.recce.views.base.rn.uimanager.Spacing;
import com.meituan.android.recce.views.base.rn.uimanager.YogaNodePool;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Acts both as a node of the shadow tree and as the visitor that applies decoded props, so each
 * layout prop lands directly on this node's Yoga node while purely visual props are ignored here.
 */
public class RecceShadowNodeImpl implements RecceShadowNode<RecceShadowNodeImpl>, PropVisitor<View> {
    private static final String TAG = "RecceShadowNodeImpl";
    /**
     * One config shared by every node of this class; it is only used when the pool has no Yoga
     * node to hand out.
     */
    private static final YogaConfig sYogaConfig = RecceYogaConfigProvider.get();
    private int mReactTag;
    /**
     * Zero means unset: getRootTag asserts it is non-zero, so setRootTag must run before
     * dispatchUpdates reaches the enqueue path.
     */
    private int mRootTag;
    private @Nullable String mViewClassName;
    private @Nullable RecceContext mThemedContext;
    /**
     * When true, getNativeKind reports NONE, so the node gets no view and its children are counted
     * toward its ancestors instead.
     */
    private boolean mIsLayoutOnly;
    /**
     * Logical parent; the native tree (mNativeParent/mNativeChildren) only links nodes whose
     * native kind is not NONE, so the two trees can differ.
     */
    private @Nullable RecceShadowNodeImpl mParent;
    private @Nullable ArrayList<RecceShadowNodeImpl> mChildren;
    private @Nullable RecceShadowNodeImpl mNativeParent;
    private @Nullable ArrayList<RecceShadowNodeImpl> mNativeChildren;
    /**
     * Optional override for getLayoutParent; when null the native parent is used.
     */
    private @Nullable RecceShadowNodeImpl mLayoutParent;
    /**
     * Starts true so a freshly created node reports its initial state once before markUpdateSeen
     * clears it.
     */
    private boolean mNodeUpdated = true;
    /**
     * Sum of getTotalNativeNodeContributionToParent over the logical children, kept current by
     * addChildAt, removeChildAt, removeAndDisposeAllChildren and by ancestor propagation in
     * updateNativeChildrenCountInParent.
     */
    private int mTotalNativeChildren = 0;
    /**
     * The four mScreen fields hold the rounded frame from the last dispatchUpdates that saw a new
     * layout; x and y are the rounded Yoga offsets relative to the Yoga parent, not the absolute
     * coordinates, and all four are compared on the next pass to detect a frame change.
     */
    private int mScreenX;
    private int mScreenY;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Set only by visitOnLayout in this class; nothing here resets it.
     */
    private boolean mShouldNotifyOnLayout;
    /**
     * Boxed so that both specs read as null until setMeasureSpecs is called.
     */
    private Integer mWidthMeasureSpec;
    private Integer mHeightMeasureSpec;

    /**
     * One slot per edge index listed above updatePadding; NaN marks an edge the props never set,
     * letting updatePadding fall back to the shorthand or the default.
     */
    private final float[] mPadding = new float[9];
    private final boolean[] mPaddingIsPercent = new boolean[9]; // Whether or not a given edge is specified in percent
    private final Spacing mDefaultPadding = new Spacing(0.0f); // Default padding for all edges.

    /**
     * Null for virtual nodes; the layout getters and most style setters dereference it without a
     * check, so they need a non-virtual node.
     */
    private YogaNode mYogaNode;

    /**
     * isVirtual is called during construction, so a subclass override decides here whether a Yoga
     * node is taken, before any of that subclass's own field initializers have run.
     */
    public RecceShadowNodeImpl() {
        if (!isVirtual()) {
            // A pooled node is reused when available; acquire may return null, in which case a new
            // node with the shared config is made.
            YogaNode node = YogaNodePool.get().acquire();
            if (node == null) {
                node = YogaNodeFactory.create(sYogaConfig);
            }
            mYogaNode = node;
            // Stores this shadow node as the Yoga node's data, so code holding only the Yoga node
            // can reach it.
            node.setData(this);
            // Every padding edge starts as undefined, so the first updatePadding writes defaults
            // or shorthands rather than zeros from the array.
            Arrays.fill(mPadding, Float.NaN);
        } else {
            mYogaNode = null;
        }
    }

    @Override
    public Iterable<? extends RecceShadowNode> calculateLayoutOnChildren() {
        // A virtual anchor returns null so its subtree is not walked for layout; otherwise the
        // logical children are returned, which is null until a child has been added.
        return isVirtualAnchor() ? null : mChildren;
    }

    private View debugView;

    /**
     * Same Yoga node setup as the no-argument constructor; the only difference is that the given
     * view is kept in debugView.
     */
    public RecceShadowNodeImpl(View debugView) {
        this.debugView = debugView;
        if (!isVirtual()) {
            YogaNode node = YogaNodePool.get().acquire();
            if (node == null) {
                node = YogaNodeFactory.create(sYogaConfig);
            }
            mYogaNode = node;
            node.setData(this);
            Arrays.fill(mPadding, Float.NaN);
        } else {
            mYogaNode = null;
        }
    }

    /**
     * Writes one line per node, indented two spaces per depth, then recurses into the logical
     * children. Non-virtual nodes print the rounded screen x/y from the last dispatch and the raw
     * Yoga width/height, so a root with one child yields "<Cls view='V' tag=1 layout='x:0 y:0
     * w:100.0 h:50.0'>" followed by the child's line indented by two spaces.
     */
    private void getHierarchyInfoWithIndentation(StringBuilder sb, int level) {
        for (int i = 0; i < level; ++i) {
            sb.append("  ");
        }

        sb
                .append("<")
                .append(this.getClass().getSimpleName())
                .append(" view='")
                .append(getViewClass())
                .append("' tag=")
                .append(getReactTag());
        if (mYogaNode != null) {
            sb.append(" layout='x:")
                    .append(getScreenX())
                    .append(" y:")
                    .append(getScreenY())
                    .append(" w:")
                    .append(getLayoutWidth())
                    .append(" h:")
                    .append(getLayoutHeight())
                    .append("'");
        } else {
            sb.append("(virtual node)");
        }
        sb.append(">\n");

        if (0 != getChildCount()) {
            for (int i = 0; i < getChildCount(); ++i) {
                getChildAt(i).getHierarchyInfoWithIndentation(sb, level + 1);
            }
        }
    }

    @Override
    public String getHierarchyInfo() {
        // Starts the recursive dump at depth zero from this node.
        StringBuilder sb = new StringBuilder();
        getHierarchyInfoWithIndentation(sb, 0);
        return sb.toString();
    }

    /**
     * Return the number of native views this node contributes to its parent: its native children
     * when it has no native view itself, otherwise one plus (for a leaf) its native children.
     */
    private int getTotalNativeNodeContributionToParent() {
        // Worked cases: a NONE node with 3 native descendants contributes 3, a LEAF with 2
        // contributes 3, and a PARENT contributes 1 whatever its count, because its own
        // descendants live in its own native child list.
        return getNativeKind() == NativeKind.NONE
                ? mTotalNativeChildren
                : getNativeKind() == NativeKind.LEAF ? 1 + mTotalNativeChildren : 1;
    }

    @Override
    @RecceSuppressFBWarnings("NP_NULL_ON_SOME_PATH")
    public void addChildAt(RecceShadowNodeImpl child, int i) {
        if (mChildren == null) {
            // Allocated on the first insert, so nodes without children never hold a list.
            mChildren = new ArrayList<>(4);
        }

        // Valid positions are 0 through size inclusive; with two children, 0, 1 and 2 are accepted
        // and 3 or -1 silently return.
        if (i > mChildren.size() || i < 0) {
            return;
        }
        mChildren.add(i, child);
        child.mParent = this;

        // A node with a measure function is a Yoga leaf, so its children stay only in mChildren
        // and Yoga measures the node as a single box; this keeps Yoga's child indexes equal to
        // mChildren's for every other node.
        if (mYogaNode != null && !isYogaLeafNode()) {
            YogaNode childYogaNode = child.mYogaNode;
            // Only a Yoga leaf may hold a child without a Yoga node, such as a virtual node; any
            // other parent fails here after the child has already been put in mChildren.
            if (childYogaNode == null) {
                throw new RuntimeException(
                        "Cannot add a child that doesn't have a YogaNode to a parent without a measure function! (Trying to add a '"
                                + child.toString()
                                + "' to a '"
                                + this.toString()
                                + "')");
            }
            mYogaNode.addChildAt(childYogaNode, i);
        }

        // Flags this node and, through markUpdated, its not-yet-flagged ancestors, so the next
        // dispatch pass visits the change.
        markUpdated();

        // The child's contribution is added here and then pushed up through the non-PARENT
        // ancestors, so every count between this node and the nearest native parent grows by the
        // same amount.
        int childTotalNativeChildren = child.getTotalNativeNodeContributionToParent();
        mTotalNativeChildren += childTotalNativeChildren;
        updateNativeChildrenCountInParent(childTotalNativeChildren);
    }

    @Override
    public void setThemedContext(RecceContext themedContext) {
        mThemedContext = themedContext;
    }

    @Override
    public final RecceContext getThemedContext() {
        return Assertions.assertNotNull(mThemedContext);
    }

    @Override
    public final void setViewClassName(String viewClassName) {
        mViewClassName = viewClassName;
    }

    @Override
    public final String getViewClass() {
        return Assertions.assertNotNull(mViewClassName);
    }

    @Override
    public final boolean hasUnseenUpdates() {
        // Reflects only this node's own update flag; hasUpdates also counts a fresh Yoga layout or
        // a dirty Yoga node.
        return mNodeUpdated;
    }

    @Override
    public final boolean hasUpdates() {
        return mNodeUpdated || hasNewLayout() || isDirty();
    }

    @Override
    public final boolean hasNewLayout() {
        return mYogaNode != null && mYogaNode.hasNewLayout();
    }

    @Override
    public void markUpdated() {
        if (mNodeUpdated) {
            return;
        }
        mNodeUpdated = true;
        RecceShadowNodeImpl parent = getParent();
        if (parent != null) {
            parent.markUpdated();
        }
    }

    @Override
    public final void markUpdateSeen() {
        // Clears the update flag and, when Yoga has a fresh layout, its new-layout flag too, so
        // hasUpdates turns false unless the Yoga node is still dirty.
        mNodeUpdated = false;
        if (hasNewLayout()) {
            markLayoutSeen();
        }
    }

    @Override
    public final void markLayoutSeen() {
        if (mYogaNode != null) {
            mYogaNode.markLayoutSeen();
        }
    }

    @Override
    public final boolean isLayoutOnly() {
        return mIsLayoutOnly;
    }

    @Override
    public final void setIsLayoutOnly(boolean isLayoutOnly) {
        Assertions.assertCondition(getParent() == null, "Must remove from no opt parent first");
        Assertions.assertCondition(
                mNativeParent == null, "Must remove from native parent first");
        Assertions.assertCondition(
                getNativeChildCount() == 0, "Must remove all native children first");
        mIsLayoutOnly = isLayoutOnly;
    }

    @Override
    public boolean isVirtual() {
        return false;
    }

    @Override
    public boolean isVirtualAnchor() {
        return false;
    }

    @Override
    public boolean isYogaLeafNode() {
        // A node is a Yoga leaf exactly when it has a measure function; addChildAt, removeChildAt
        // and removeAndDisposeAllChildren use this to skip the Yoga tree.
        return isMeasureDefined();
    }

    @Override
    public final @Nullable
    RecceShadowNodeImpl getParent() {
        return mParent;
    }

    @Override
    public final int getChildCount() {
        return mChildren == null ? 0 : mChildren.size();
    }

    @Override
    public final RecceShadowNodeImpl getChildAt(int i) {
        // With no list yet, any index throws here; otherwise ArrayList.get throws
        // IndexOutOfBoundsException for an out-of-range i.
        if (mChildren == null) {
            throw new ArrayIndexOutOfBoundsException("Index " + i + " out of bounds: node has no children");
        }
        return mChildren.get(i);
    }

    @Override
    public final int indexOf(RecceShadowNodeImpl child) {
        // -1 both when the node has no children and when the given node is not one of them.
        return mChildren == null ? -1 : mChildren.indexOf(child);
    }

    @Override
    public RecceShadowNodeImpl removeChildAt(int i) {
        if (mChildren == null) {
            throw new ArrayIndexOutOfBoundsException("Index " + i + " out of bounds: node has no children");
        }
        RecceShadowNodeImpl removed = mChildren.remove(i);
        removed.mParent = null;

        if (mYogaNode != null && !isYogaLeafNode()) {
            mYogaNode.removeChildAt(i);
        }

        markUpdated();

        int childTotalNativeChildren = removed.getTotalNativeNodeContributionToParent();
        mTotalNativeChildren -= childTotalNativeChildren;
        updateNativeChildrenCountInParent(-childTotalNativeChildren);

        return removed;
    }

    @Override
    public boolean isDescendantOf(RecceShadowNodeImpl ancestorNode) {
        RecceShadowNodeImpl parent = getParent();
        while (parent != null) {
            if (parent == ancestorNode) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }

    @Override
    public final @Nullable
    RecceShadowNodeImpl getLayoutParent() {
        // An explicit layout parent wins; after setLayoutParent(null) the native parent is used
        // again.
        return mLayoutParent != null ? mLayoutParent : getNativeParent();
    }

    @Override
    public final void setLayoutParent(@Nullable RecceShadowNodeImpl layoutParent) {
        mLayoutParent = layoutParent;
    }

    @Override
    public final int getNativeChildCount() {
        return mNativeChildren == null ? 0 : mNativeChildren.size();
    }

    @Override
    public final void addNativeChildAt(RecceShadowNodeImpl nativeChild, int index) {
        // Only a PARENT node holds native children, and a NONE node has no view, so it can never
        // sit in a native child list.
        Assertions.assertCondition(getNativeKind() == NativeKind.PARENT);
        Assertions.assertCondition(nativeChild.getNativeKind() != NativeKind.NONE);

        if (mNativeChildren == null) {
            mNativeChildren = new ArrayList<>(4);
        }
        // ArrayList.add requires index to be within 0..size, so callers pass positions from
        // getNativeOffsetForChild or indexOfNativeChild.
        mNativeChildren.add(index, nativeChild);
        nativeChild.mNativeParent = this;
    }

    @Override
    public final RecceShadowNodeImpl removeNativeChildAt(int i) {
        Assertions.assertNotNull(mNativeChildren);
        // Throws IndexOutOfBoundsException from ArrayList for a bad index; the back pointer is
        // cleared so the child can be attached elsewhere.
        RecceShadowNodeImpl nativeChild = mNativeChildren.remove(i);
        nativeChild.mNativeParent = null;
        return nativeChild;
    }

    @Override
    public final void removeAllNativeChildren() {
        if (mNativeChildren != null) {
            // Clears every child's back pointer before emptying the list; the list itself stays
            // allocated for reuse.
            for (int i = mNativeChildren.size() - 1; i >= 0; i--) {
                mNativeChildren.get(i).mNativeParent = null;
            }
            mNativeChildren.clear();
        }
    }

    @Override
    public final @Nullable
    RecceShadowNodeImpl getNativeParent() {
        return mNativeParent;
    }

    @Override
    public final int getNativeOffsetForChild(RecceShadowNodeImpl child) {
        int offset = 0;
        boolean found = false;
        for (int i = 0; i < getChildCount(); i++) {
            RecceShadowNodeImpl current = getChildAt(i);
            if (child == current) {
                found = true;
                break;
            }
            offset += current.getTotalNativeNodeContributionToParent();
        }
        if (!found) {
            throw new RuntimeException("Child " + child.getReactTag() + " was not a child of " + mReactTag);
        }
        return offset;
    }

    /**
     * A PARENT node keeps its descendants' views in its own native list and contributes just 1
     * upward, so a change under it stops there. Otherwise the delta is added to each ancestor up
     * to and including the first PARENT. Example: a LEAF added under a NONE node under a PARENT
     * node adds 1 to both of them.
     */
    private void updateNativeChildrenCountInParent(int delta) {
        if (this.getNativeKind() == NativeKind.PARENT) {
            return;
        }

        RecceShadowNodeImpl currentParent = getParent();
        while (currentParent != null) {
            currentParent.mTotalNativeChildren += delta;
            if (currentParent.getNativeKind() == NativeKind.PARENT) {
                return;
            }
            currentParent = currentParent.getParent();
        }
    }

    @Override
    public final int indexOfNativeChild(RecceShadowNodeImpl nativeChild) {
        return Assertions.assertNotNull(mNativeChildren).indexOf(nativeChild);
    }

    @Override
    public final int getTotalNativeChildren() {
        return mTotalNativeChildren;
    }

    @Override
    public final void setRootTag(int rootTag) {
        mRootTag = rootTag;
    }

    @Override
    public final int getRootTag() {
        // Zero is treated as unset, so this must follow setRootTag.
        Assertions.assertCondition(mRootTag != 0);
        return mRootTag;
    }

    @Override
    public final int getReactTag() {
        return mReactTag;
    }

    @Override
    public void onBeforeLayout(RecceNativeViewHierarchyOptimizer nativeViewHierarchyOptimizer) {
    }

    @Override
    public void onCollectExtraUpdates(RecceUIViewOperationQueue uiViewOperationQueue) {
    }

    @Override
    public boolean onUpdateSelfProperty(int propId, BinReader reader) {
        // Returns false here; subclasses override it to take part in self-property updates.
        return false;
    }

    @Override
    public void setReactTag(int reactTag) {
        mReactTag = reactTag;
    }

    @Override
    public String toString() {
        // mViewClassName 有可能为空
        return "[" + mViewClassName + " " + getReactTag() + "]";
    }

    @Override
    public boolean hoistNativeChildren() {
        // With false, every non-virtual, non-layout-only node of this class is a PARENT; a
        // subclass returning true becomes a LEAF whose descendants count toward its own
        // contribution.
        return false;
    }

    @Override
    public void onAfterUpdateTransaction() {
    }

    @Override
    public void recceOnAfterUpdateTransaction(View view) {
    }

    @Override
    public NativeKind getNativeKind() {
        // Virtual or layout-only nodes yield NONE; the rest are LEAF when they hoist native
        // children and PARENT otherwise.
        return !isVirtual() && !isLayoutOnly()
                ? hoistNativeChildren() ? NativeKind.LEAF : NativeKind.PARENT
                : NativeKind.NONE;
    }

    @Override
    public void dispose() {
        // Resets the Yoga node and hands it back to the pool, except the reference-baseline node,
        // which is never released. mYogaNode still points at the pooled node afterwards, so this
        // shadow node must not be used again; children are not disposed by this call.
        if (mYogaNode != null && !mYogaNode.isReferenceBaseline()) {
            mYogaNode.reset();
            YogaNodePool.get().release(mYogaNode);
        }
    }

    @Override
    public void removeAndDisposeAllChildren() {
        if (0 == getChildCount()) {
            return;
        }
        int totalNativeChildrenToRemove = 0;
        // Walks from the last index down so each Yoga removeChildAt(i) still refers to the same
        // child as getChildAt(i). Contributions are summed and applied once after the loop, and
        // each direct child is disposed.
        for (int i = getChildCount() - 1; i >= 0; --i) {
            if (mYogaNode != null && !isYogaLeafNode()) {
                mYogaNode.removeChildAt(i);
            }
            RecceShadowNodeImpl cssStackViewOut = getChildAt(i);
            cssStackViewOut.mParent = null;
            totalNativeChildrenToRemove += cssStackViewOut.getTotalNativeNodeContributionToParent();
            cssStackViewOut.dispose();
        }
        // The loop above only dropped the back pointers, so the list is cleared here in one step;
        // the earlier size check guarantees the list exists.
        Assertions.assertNotNull(mChildren).clear();
        markUpdated();
        mTotalNativeChildren -= totalNativeChildrenToRemove;
        updateNativeChildrenCountInParent(-totalNativeChildrenToRemove);
    }

    @Override
    public boolean isMeasureDefined() {
        return mYogaNode.isMeasureDefined();
    }

    @Override
    public final boolean shouldNotifyOnLayout() {
        return mShouldNotifyOnLayout;
    }

    @Override
    public void calculateLayout() {
        // NaN for both sizes means undefined available space, so Yoga sizes the tree from its own
        // styles.
        calculateLayout(Float.NaN, Float.NaN);
    }

    @Override
    @RecceSuppressFBWarnings({"NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE"})
    public boolean dispatchUpdates(
            float absoluteX,
            float absoluteY,
            RecceUIViewOperationQueue uiViewOperationQueue,
            @Nullable RecceNativeViewHierarchyOptimizer nativeViewHierarchyOptimizer) {
        if (mNodeUpdated) {
            // Extra operations are gathered only for nodes flagged since the last markUpdateSeen.
            onCollectExtraUpdates(uiViewOperationQueue);
        }

        boolean frameDidChange = false;

        if (hasNewLayout()) {
            float layoutX = getLayoutX();
            float layoutY = getLayoutY();
            int newAbsoluteLeft = Math.round(absoluteX + layoutX);
            int newAbsoluteTop = Math.round(absoluteY + layoutY);
            int newAbsoluteRight = Math.round(absoluteX + layoutX + getLayoutWidth());
            int newAbsoluteBottom = Math.round(absoluteY + layoutY + getLayoutHeight());
            int newAbsoluteLeftInScreen = Math.round(layoutX);
            int newAbsoluteTopInScreen = Math.round(layoutY);

            int newWidth = newAbsoluteRight - newAbsoluteLeft;
            int newHeight = newAbsoluteBottom - newAbsoluteTop;

            // The comparison is against the previous rounded values, so sub-pixel moves that round
            // to the same integers enqueue nothing.
            frameDidChange =
                    newAbsoluteLeftInScreen != mScreenX
                            || newAbsoluteTopInScreen != mScreenY
                            || newWidth != mScreenWidth
                            || newHeight != mScreenHeight;

            mScreenX = newAbsoluteLeftInScreen;
            mScreenY = newAbsoluteTopInScreen;
            mScreenWidth = newWidth;
            mScreenHeight = newHeight;

            if (frameDidChange) {
                // When no optimizer is given, the update goes straight to the queue under the
                // logical parent's tag, so this path needs a parent and a set root tag.
                if (nativeViewHierarchyOptimizer != null) {
                    nativeViewHierarchyOptimizer.handleUpdateLayout(this);
                } else {
                    uiViewOperationQueue.enqueueUpdateLayout(
                            getRootTag(),
                            getParent().getReactTag(),
                            getReactTag(),
                            getScreenX(),
                            getScreenY(),
                            getScreenWidth(),
                            getScreenHeight());
                }
            }
        }

        return frameDidChange;
    }

    @Override
    public int getScreenX() {
        return mScreenX;
    }

    @Override
    public int getScreenY() {
        return mScreenY;
    }

    @Override
    public int getScreenWidth() {
        return mScreenWidth;
    }

    @Override
    public int getScreenHeight() {
        return mScreenHeight;
    }

    @Override
    public Integer getWidthMeasureSpec() {
        return mWidthMeasureSpec;
    }

    @Override
    public Integer getHeightMeasureSpec() {
        return mHeightMeasureSpec;
    }

    @Override
    public void calculateLayout(float width, float height) {
        // Yoga lays out this node's whole subtree; the results are read through the getLayout
        // methods and consumed by dispatchUpdates.
        mYogaNode.calculateLayout(width, height);
    }

    @Override
    public final YogaDirection getLayoutDirection() {
        // Reads the direction Yoga resolved during layout, while setLayoutDirection sets the style
        // input, so the two can differ before calculateLayout runs.
        return mYogaNode.getLayoutDirection();
    }

    @Override
    public void setLayoutDirection(YogaDirection direction) {
        mYogaNode.setDirection(direction);
    }

    @Override
    public final float getLayoutHeight() {
        return mYogaNode.getLayoutHeight();
    }

    @Override
    public final float getLayoutWidth() {
        return mYogaNode.getLayoutWidth();
    }

    @Override
    public final float getLayoutX() {
        return mYogaNode.getLayoutX();
    }

    @Override
    public final float getLayoutY() {
        return mYogaNode.getLayoutY();
    }

    @Override
    public YogaValue getLeft() {
        return mYogaNode.getPosition(YogaEdge.LEFT);
    }

    @Override
    public YogaValue getMarginBottom() {
        return mYogaNode.getMargin(YogaEdge.BOTTOM);
    }

    @Override
    public YogaValue getMarginRight() {
        return mYogaNode.getMargin(YogaEdge.RIGHT);
    }

    @Override
    public final float getPadding(int edge) {
        // Returns the padding Yoga computed in the last layout, not the value stored in mPadding,
        // so it only reflects a change after calculateLayout.
        return mYogaNode.getLayoutPadding(YogaEdge.fromInt(edge));
    }

    @Override
    public final YogaValue getStyleHeight() {
        return mYogaNode.getHeight();
    }

    @Override
    public final YogaValue getStyleWidth() {
        return mYogaNode.getWidth();
    }

    @Override
    public YogaValue getTop() {
        return mYogaNode.getPosition(YogaEdge.TOP);
    }

    @Override
    public void setMeasureFunction(YogaMeasureFunction measureFunction) {
        mYogaNode.setMeasureFunction(measureFunction);
    }

    @Override
    public void setStyleHeight(float heightPx) {
        mYogaNode.setHeight(heightPx);
    }

    @Override
    public void setStyleWidth(float widthPx) {
        mYogaNode.setWidth(widthPx);
    }

    @Override
    public void setMeasureSpecs(int widthMeasureSpec, int heightMeasureSpec) {
        this.mWidthMeasureSpec = widthMeasureSpec;
        this.mHeightMeasureSpec = heightMeasureSpec;
    }

    // Edge indices: 0 left, 1 top, 2 right, 3 bottom, 4 start, 5 end, 6 horizontal, 7 vertical, 8 all.
    private void updatePadding() {
        // Rewrites all nine edges on every call, so one prop change re-applies every edge. Left,
        // right, start and end take the default only when the edge, horizontal and all are unset;
        // otherwise they write their own value, which may be NaN. Example: with all=8 and left
        // unset, NaN is written to left, so Yoga resolves left from all=8 rather than from the
        // default.
        for (int i = 0; i <= 8; i++) {
            if (i == 4 || i == 5 || i == 0 || i == 2) {
                if (YogaConstants.isUndefined(mPadding[i])
                        && YogaConstants.isUndefined(mPadding[6])
                        && YogaConstants.isUndefined(mPadding[8])) {
                    mYogaNode.setPadding(YogaEdge.fromInt(i), mDefaultPadding.getRaw(i));
                } else {
                    if (mPaddingIsPercent[i]) {
                        mYogaNode.setPaddingPercent(YogaEdge.fromInt(i), mPadding[i]);
                    } else {
                        mYogaNode.setPadding(YogaEdge.fromInt(i), mPadding[i]);
                    }
                }
            } else if (i == 1 || i == 3) {
                // Top and bottom follow the same rule against vertical and all, with the same NaN
                // write-through when only a shorthand is set.
                if (YogaConstants.isUndefined(mPadding[i])
                        && YogaConstants.isUndefined(mPadding[7])
                        && YogaConstants.isUndefined(mPadding[8])) {
                    mYogaNode.setPadding(YogaEdge.fromInt(i), mDefaultPadding.getRaw(i));
                } else {
                    if (mPaddingIsPercent[i]) {
                        mYogaNode.setPaddingPercent(YogaEdge.fromInt(i), mPadding[i]);
                    } else {
                        mYogaNode.setPadding(YogaEdge.fromInt(i), mPadding[i]);
                    }
                }
            } else {
                // Horizontal, vertical and all have no broader shorthand here, so they choose
                // between their own value and the default.
                if (YogaConstants.isUndefined(mPadding[i])) {
                    mYogaNode.setPadding(YogaEdge.fromInt(i), mDefaultPadding.getRaw(i));
                } else {
                    if (mPaddingIsPercent[i]) {
                        mYogaNode.setPaddingPercent(YogaEdge.fromInt(i), mPadding[i]);
                    } else {
                        mYogaNode.setPadding(YogaEdge.fromInt(i), mPadding[i]);
                    }
                }
            }
        }
    }

    @Override
    public void setDefaultPadding(int edge, float padding) {
        // The new default reaches Yoga immediately but only lands on edges that no prop or
        // shorthand has set.
        mDefaultPadding.set(edge, padding);
        updatePadding();
    }

    @Override
    public void setPadding(int edge, float padding) {
        // Clears the percent flag so the updatePadding pass writes this edge as an absolute value.
        mPadding[edge] = padding;
        mPaddingIsPercent[edge] = false;
        updatePadding();
    }

    @Override
    public void setPaddingPercent(int edge, float percent) {
        mPadding[edge] = percent;
        // The percent flag is cleared whenever YogaConstants.isUndefined(percent) holds, so that value is
        // written through the non-percent branch of updatePadding.
        mPaddingIsPercent[edge] = !YogaConstants.isUndefined(percent);
        updatePadding();
    }

    @Override
    public final boolean isDirty() {
        // False for virtual nodes, since they have no Yoga node to be dirty.
        return mYogaNode != null && mYogaNode.isDirty();
    }

    @Override
    public void setLocalData(Object data) {
    }

    @Override
    @RecceSuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
    public void dirty() {
        // A virtual node has no Yoga node, so it forwards the request to its parent, climbing
        // until a non-virtual ancestor marks its Yoga node dirty; a parentless virtual node does
        // nothing.
        if (!isVirtual()) {
            mYogaNode.dirty();
        } else {
            if (getParent() != null) {
                getParent().dirty();
            }
        }
    }

    @Override
    public void visitAccessibilityActions(View view, String param) {
    }

    @Override
    public void visitAccessibilityElementsHidden(View view, boolean param) {
    }

    @Override
    public void visitAccessibilityHint(View view, String param) {
    }

    @Override
    public void visitAccessibilityIgnoresInvertColors(View view, boolean param) {
    }

    @Override
    public void visitAccessibilityLabel(View view, String param) {
    }

    @Override
    public void visitAccessibilityLabelledBy(View view, String param) {
    }

    @Override
    public void visitAccessibilityLanguage(View view, String param) {
    }

    @Override
    public void visitAccessibilityLiveRegion(View view, int param) {
    }

    @Override
    public void visitAccessibilityRole(View view, int param) {
    }

    @Override
    public void visitAccessibilityStates(View view, String param) {
    }

    @Override
    public void visitAccessibilityValue(View view, String param) {
    }

    @Override
    public void visitAccessibilityViewIsModal(View view, boolean param) {
    }

    @Override
    public void visitAccessible(View view, boolean param) {
    }

    @Override
    public void visitAlignContent(View view, int param) {
        // The incoming int is mapped through YogaAlign.fromInt, so its encoding must match Yoga's
        // align values.
        YogaAlign align = YogaAlign.fromInt(param);
        mYogaNode.setAlignContent(align);
    }

    @Override
    public void visitAlignItems(View view, int param) {
        YogaAlign align = YogaAlign.fromInt(param);
        mYogaNode.setAlignItems(align);
    }

    @Override
    public void visitAlignSelf(View view, int param) {
        YogaAlign align = YogaAlign.fromInt(param);
        mYogaNode.setAlignSelf(align);
    }

    @Override
    public void visitAnimData(View view, String param) {
    }

    @Override
    public void visitAnimationType(View view, int param) {
    }

    @Override
    public void visitAspectRatio(View view, float param) {
    }

    @Override
    public void visitBackfaceVisibility(View view, int param) {
    }

    @Override
    public void visitBackgroundColor(View view, int param) {
    }

    @Override
    public void visitBorderBottomColor(View view, int param) {
    }

    @Override
    public void visitBorderBottomEndRadius(View view, float param) {
    }

    @Override
    public void visitBorderBottomLeftRadius(View view, float param) {
    }

    @Override
    public void visitBorderBottomRightRadius(View view, float param) {
    }

    @Override
    public void visitBorderBottomStartRadius(View view, float param) {
    }

    @Override
    public void visitBorderBottomWidth(View view, float param) {
    }

    @Override
    public void visitBorderColor(View view, int param) {
    }

    @Override
    public void visitBorderEndColor(View view, int param) {
    }

    @Override
    public void visitBorderEndWidth(View view, float param) {
        // Among the border-width visitors, the start, end, top and all variants write to Yoga; the
        // left, right and bottom ones are empty in this class.
        mYogaNode.setBorder(YogaEdge.END, param);
    }

    @Override
    public void visitBorderLeftColor(View view, int param) {
    }

    @Override
    public void visitBorderLeftWidth(View view, float param) {
    }

    @Override
    public void visitBorderRadius(View view, float param) {
    }

    @Override
    public void visitBorderRightColor(View view, int param) {
    }

    @Override
    public void visitBorderRightWidth(View view, float param) {
    }

    @Override
    public void visitBorderStartColor(View view, int param) {
    }

    @Override
    public void visitBorderStartWidth(View view, float param) {
        mYogaNode.setBorder(YogaEdge.START, param);
    }

    @Override
    public void visitBorderStyle(View view, int param) {
    }

    @Override
    public void visitBorderTopColor(View view, int param) {
    }

    @Override
    public void visitBorderTopEndRadius(View view, float param) {
    }

    @Override
    public void visitBorderTopLeftRadius(View view, float param) {
    }

    @Override
    public void visitBorderTopRightRadius(View view, float param) {
    }

    @Override
    public void visitBorderTopStartRadius(View view, float param) {
    }

    @Override
    public void visitBorderTopWidth(View view, float param) {
        mYogaNode.setBorder(YogaEdge.TOP, param);
    }

    @Override
    public void visitBorderWidth(View view, float param) {
        mYogaNode.setBorder(YogaEdge.ALL, param);
    }

    @Override
    public void visitBottom(View view, YGValueData param) {
        // Edge 3 is bottom in the index scheme listed above updatePadding; the other position
        // visitors pass 0 left, 1 top, 2 right, 4 start and 5 end.
        setPosition(view, param, 3);
    }

    @Override
    public void visitColor(View view, int param) {
    }

    @Override
    public void visitCustomEvent(View view, String param) {
    }

    @Override
    @Deprecated
    public void visitD1(View view) {
    }

    @Override
    @Deprecated
    public void visitD10(View view) {
    }

    @Override
    @Deprecated
    public void visitD11(View view) {
    }

    @Override
    @Deprecated
    public void visitD12(View view) {
    }

    @Override
    @Deprecated
    public void visitD13(View view) {
    }

    @Override
    @Deprecated
    public void visitD14(View view) {
    }

    @Override
    @Deprecated
    public void visitD15(View view) {
    }

    @Override
    @Deprecated
    public void visitD16(View view) {
    }

    @Override
    @Deprecated
    public void visitD17(View view) {
    }

    @Override
    @Deprecated
    public void visitD18(View view) {
    }

    @Override
    @Deprecated
    public void visitD2(View view) {
    }

    @Override
    @Deprecated
    public void visitD3(View view) {
    }

    @Override
    public void visitD4(View view) {
    }

    @Override
    @Deprecated
    public void visitD5(View view) {
    }

    @Override
    @Deprecated
    public void visitD6(View view) {
    }

    @Override
    @Deprecated
    public void visitD7(View view) {
    }

    @Override
    @Deprecated
    public void visitD8(View view) {
    }

    @Override
    @Deprecated
    public void visitD9(View view) {
    }

    @Override
    public void visitData(View view, String param) {
    }

    @Override
    public void visitDecelerationRate(View view, float param) {
    }

    @Override
    public void visitDirection(View view, int param) {
        // Mapped with YogaDirection.fromInt, so the incoming int uses Yoga's own direction
        // encoding.
        mYogaNode.setDirection(YogaDirection.fromInt(param));
    }

    @Override
    public void visitDisableIntervalMomentum(View view, boolean param) {
    }

    @Override
    public void visitDisabled(View view, boolean param) {
    }

    @Override
    public void visitDisplay(View view, int param) {
        YogaDisplay display;
        // Only 0 and 1 are accepted; any other value throws IllegalArgumentException before Yoga
        // is touched.
        switch (param) {
            case 0:
                display = YogaDisplay.FLEX;
                break;//0
            case 1:
                display = YogaDisplay.NONE;
                break;//1
            default:
                throw new IllegalArgumentException("Unknown enum value: " + param);
        }
        mYogaNode.setDisplay(display);
    }

    @Override
    public void visitElevation(View view, float param) {
    }

    @Override
    public void visitEllipsizeMode(View view, int param) {
    }

    @Override
    public void visitEnable(View view, boolean param) {
    }

    @Override
    public void visitEnd(View view, YGValueData param) {
        setPosition(view, param, 5);
    }

    @Override
    public void visitFadingEdgeLength(View view, float param) {
    }

    @Override
    public void visitFlex(View view, float param) {
        mYogaNode.setFlex(param);
    }

    @Override
    public void visitFlexBasis(View view, YGValueData param) {
        // Auto is tested before percent, and any remaining value is taken as points.
        if (param.isAuto()) {
            mYogaNode.setFlexBasisAuto();
        } else if (param.isPercent()) {
            mYogaNode.setFlexBasisPercent(param.resolve());
        } else {
            mYogaNode.setFlexBasis(param.resolve());
        }
    }

    @Override
    public void visitFlexDirection(View view, int param) {
        // Indexes the enum by declaration order, so an out-of-range int throws
        // ArrayIndexOutOfBoundsException rather than the IllegalArgumentException the switch-based
        // visitors throw.
        YogaFlexDirection flexDirection = YogaFlexDirection.values()[param];
        mYogaNode.setFlexDirection(flexDirection);
    }

    @Override
    public void visitFlexGrow(View view, float param) {
        mYogaNode.setFlexGrow(param);
    }

    @Override
    public void visitFlexShrink(View view, float param) {
        mYogaNode.setFlexShrink(param);
    }

    @Override
    public void visitFlexWrap(View view, int param) {
        YogaWrap wrap;
        // Accepts 0 to 2 only; other values throw.
        switch (param) {
            case 0:
                wrap = YogaWrap.NO_WRAP;
                break;//0
            case 1:
                wrap = YogaWrap.WRAP;
                break;//1
            case 2:
                wrap = YogaWrap.WRAP_REVERSE;
                break;//2
            default:
                throw new IllegalArgumentException("Unknown enum value: " + param);
        }
        mYogaNode.setWrap(wrap);
    }

    @Override
    public void visitFontFamily(View view, String param) {
    }

    @Override
    public void visitFontSize(View view, float param) {
    }

    @Override
    public void visitFontStyle(View view, int param) {
    }

    @Override
    public void visitFontWeight(View view, int param) {
    }

    @Override
    public void visitHardwareAccelerated(View view, boolean param) {
    }

    @Override
    public void visitHeight(View view, YGValueData param) {
        // Virtual nodes ignore size props because they have no Yoga node. Percent is tested before
        // auto, and anything else is set as points.
        if (isVirtual()) {
            return;
        }
        if (param.isPercent()) {
            mYogaNode.setHeightPercent(param.resolve());
        } else if (param.isAuto()) {
            mYogaNode.setHeightAuto();
        } else {
            mYogaNode.setHeight(param.resolve());
        }
    }

    @Override
    public void visitHtml(View view, String param) {
    }

    @Override
    public void visitImportantForAccessibility(View view, int param) {
    }

    @Override
    public void visitIncludeFontPadding(View view, boolean param) {
    }

    @Override
    public void visitIsShow(View view, boolean param) {
    }

    @Override
    public void visitItemBackgroundColor(View view, int param) {
    }

    @Override
    public void visitJustifyContent(View view, int param) {
        YogaJustify justify;
        // Accepts 0 to 5 in the order below; other values throw.
        switch (param) {
            case 0:
                justify = YogaJustify.FLEX_START;
                break;//0
            case 1:
                justify = YogaJustify.CENTER;
                break;//1
            case 2:
                justify = YogaJustify.FLEX_END;
                break;//2
            case 3:
                justify = YogaJustify.SPACE_BETWEEN;
                break;//3
            case 4:
                justify = YogaJustify.SPACE_AROUND;
                break;//4
            case 5:
                justify = YogaJustify.SPACE_EVENLY;
                break;//5
            default:
                throw new IllegalArgumentException("Unknown enum value: " + param);
        }
        mYogaNode.setJustifyContent(justify);
    }

    @Override
    public void visitLeft(View view, YGValueData param) {
        setPosition(view, param, 0);
    }

    @Override
    public void visitLetterSpacing(View view, float param) {
    }

    @Override
    public void visitLineHeight(View view, float param) {
    }

    @Override
    public void visitLoadingText(View view, String param) {
    }

    @Override
    public void visitLoadingType(View view, int param) {
    }

    @Override
    public void visitMargin(View view, YGValueData param) {
        // All margin visitors share setMargin and differ only in edge index: 8 all, 3 bottom, 5
        // end, 6 horizontal, 0 left, 2 right, 4 start, 1 top, 7 vertical.
        setMargin(param, 8);
    }

    @Override
    public void visitMarginBottom(View view, YGValueData param) {
        setMargin(param, 3);
    }

    @Override
    public void visitMarginEnd(View view, YGValueData param) {
        setMargin(param, 5);
    }

    @Override
    public void visitMarginHorizontal(View view, YGValueData param) {
        setMargin(param, 6);
    }

    @Override
    public void visitMarginLeft(View view, YGValueData param) {
        setMargin(param, 0);
    }

    @Override
    public void visitMarginRight(View view, YGValueData param) {
        setMargin(param, 2);
    }

    @Override
    public void visitMarginStart(View view, YGValueData param) {
        setMargin(param, 4);
    }

    @Override
    public void visitMarginTop(View view, YGValueData param) {
        setMargin(param, 1);
    }

    @Override
    public void visitMarginVertical(View view, YGValueData param) {
        setMargin(param, 7);
    }

    @Override
    public void visitMaxHeight(View view, YGValueData param) {
        // Unlike width and height, the min/max visitors have no auto branch, so an auto value
        // takes the point path with whatever resolve returns.
        if (isVirtual()) {
            return;
        }
        if (param.isPercent()) {
            mYogaNode.setMaxHeightPercent(param.resolve());
        } else {
            mYogaNode.setMaxHeight(param.resolve());
        }

    }

    @Override
    public void visitMaxWidth(View view, YGValueData param) {
        if (isVirtual()) {
            return;
        }
        if (param.isPercent()) {
            mYogaNode.setMaxWidthPercent(param.resolve());
        } else {
            mYogaNode.setMaxWidth(param.resolve());
        }
    }

    @Override
    public void visitMinHeight(View view, YGValueData param) {
        if (isVirtual()) {
            return;
        }
        if (param.isPercent()) {
            mYogaNode.setMinHeightPercent(param.resolve());
        } else {
            mYogaNode.setMinHeight(param.resolve());
        }
    }

    @Override
    public void visitMinWidth(View view, YGValueData param) {
        if (isVirtual()) {
            return;
        }
        if (param.isPercent()) {
            mYogaNode.setMinWidthPercent(param.resolve());
        } else {
            mYogaNode.setMinWidth(param.resolve());
        }

    }

    @Override
    public void visitNumberOfLines(View view, int param) {
    }

    @Override
    public void visitOnAccessibilityAction(View view) {
    }

    @Override
    public void visitOnAccessibilityEscape(View view) {
    }

    @Override
    public void visitOnAccessibilityTap(View view) {
    }

    @Override
    public void visitOnAnimationEnd(View view) {
    }

    @Override
    public void visitOnAnimationStart(View view) {
    }

    @Override
    public void visitOnAnimationUpdate(View view) {
    }

    @Override
    public void visitOnClick(View view) {
    }

    @Override
    public void visitOnDismiss(View view) {
    }

    @Override
    public void visitOnLayout(View view) {
        // Lets callers, through shouldNotifyOnLayout, decide to report this node's layout.
        mShouldNotifyOnLayout = true;
    }

    @Override
    public void visitOnLongClick(View view) {
    }

    @Override
    public void visitOnMagicTap(View view) {
    }

    @Override
    public void visitOnRequestClose(View view) {
    }

    @Override
    public void visitOnShow(View view) {
    }

    @Override
    public void visitOnTouchCancel(View view) {
    }

    @Override
    public void visitOnTouchEnd(View view) {
    }

    @Override
    public void visitOnTouchMove(View view) {
    }

    @Override
    public void visitOnTouchStart(View view) {
    }

    @Override
    public void visitOnVisibleAreaChange(View view, String param) {
    }

    @Override
    public void visitOpacity(View view, float param) {
    }

    @Override
    public void visitOverflow(View view, int param) {
        // Virtual nodes skip it; 0 to 2 map to visible, hidden and scroll, and other values throw.
        if (isVirtual()) {
            return;
        }
        YogaOverflow overflow = null;
        switch (param) {
            case 0:
                overflow = YogaOverflow.VISIBLE;
                break;
            case 1:
                overflow = YogaOverflow.HIDDEN;
                break;
            case 2:
                overflow = YogaOverflow.SCROLL;
                break;
            default:
                throw new IllegalArgumentException("Unknown enum value: " + param);
        }
        mYogaNode.setOverflow(overflow);
    }

    @Override
    public void visitOverScrollMode(View view, int param) {
    }

    @Override
    public void visitPadding(View view, YGValueData param) {
        // Every padding visitor goes through the private setPadding with its edge index, and that
        // ends in a full updatePadding pass.
        setPadding(view, param, 8);
    }

    @Override
    public void visitPaddingBottom(View view, YGValueData param) {
        setPadding(view, param, 3);
    }

    @Override
    public void visitPaddingEnd(View view, YGValueData param) {
        setPadding(view, param, 5);
    }

    @Override
    public void visitPaddingLeft(View view, YGValueData param) {
        setPadding(view, param, 0);
    }

    @Override
    public void visitPaddingRight(View view, YGValueData param) {
        setPadding(view, param, 2);
    }

    @Override
    public void visitPaddingStart(View view, YGValueData param) {
        setPadding(view, param, 4);
    }

    @Override
    public void visitPaddingTop(View view, YGValueData param) {
        setPadding(view, param, 1);
    }

    @Override
    public void visitPaddingVertical(View view, YGValueData param) {
        setPadding(view, param, 7);
    }

    @Override
    public void visitPagingEnabled(View view, boolean param) {
    }

    @Override
    public void visitPersistentScrollbar(View view, boolean param) {
    }

    @Override
    public void visitPosition(View view, int param) {
        YogaPositionType type = null;
        // Accepts 0 for relative and 1 for absolute; other values throw.
        switch (param) {
            case 0:
                type = YogaPositionType.RELATIVE;
                break;
            case 1:
                type = YogaPositionType.ABSOLUTE;
                break;
            default:
                throw new IllegalArgumentException("Unknown enum value: " + param);
        }
        mYogaNode.setPositionType(type);
    }

    @Override
    public void visitPresentationStyle(View view, int param) {
    }

    @Override
    public void visitPressedBackgroundColor(View view, int param) {
    }

    @Override
    public void visitResizeMode(View view, int param) {
    }

    @Override
    public void visitRight(View view, YGValueData param) {
        setPosition(view, param, 2);
    }

    @Override
    public void visitScrollEnabled(View view, boolean param) {
    }

    @Override
    public void visitSelfAttribute(View view, String param) {
    }

    @Override
    public void visitSelfAttributeBool(View view, boolean param) {
    }

    @Override
    public void visitSelfAttributeNumber(View view, float param) {
    }

    @Override
    public void visitSelfCommon(View view, String param) {
    }

    @Override
    public void visitSelfCommonBool(View view, boolean param) {
    }

    @Override
    public void visitSelfCommonNumber(View view, float param) {
    }

    @Override
    public void visitSelfCustom(View view, String param) {
    }

    @Override
    public void visitSelfCustomBool(View view, boolean param) {
    }

    @Override
    public void visitSelfCustomNumber(View view, float param) {
    }

    @Override
    public void visitSelfData(View view, String param) {
    }

    @Override
    public void visitSelfDataBool(View view, boolean param) {
    }

    @Override
    public void visitSelfDataNumber(View view, float param) {
    }

    @Override
    public void visitSelfDefine(View view, String param) {
    }

    @Override
    public void visitSelfDefineBool(View view, boolean param) {
    }

    @Override
    public void visitSelfDefineNumber(View view, float param) {
    }

    @Override
    public void visitSelfPreset(View view, String param) {
    }

    @Override
    public void visitSelfPresetBool(View view, boolean param) {
    }

    @Override
    public void visitSelfPresetNumber(View view, float param) {
    }

    @Override
    public void visitSelfProperty(View view, String param) {
    }

    @Override
    public void visitSelfPropertyBool(View view, boolean param) {
    }

    @Override
    public void visitSelfPropertyNumber(View view, float param) {
    }

    @Override
    public void visitSelfStyle(View view, String param) {
    }

    @Override
    public void visitSelfStyleBool(View view, boolean param) {
    }

    @Override
    public void visitSelfStyleNumber(View view, float param) {
    }

    @Override
    public void visitSelfUsual(View view, String param) {
    }

    @Override
    public void visitSelfUsualBool(View view, boolean param) {
    }

    @Override
    public void visitSelfUsualNumber(View view, float param) {
    }

    @Override
    public void visitSelfValue(View view, String param) {
    }

    @Override
    public void visitSelfValueBool(View view, boolean param) {
    }

    @Override
    public void visitSelfValueNumber(View view, float param) {
    }

    @Override
    public void visitShowsHorizontalScrollIndicator(View view, boolean param) {
    }

    @Override
    public void visitShowsVerticalScrollIndicator(View view, boolean param) {
    }

    @Override
    public void visitSnapToEnd(View view, boolean param) {
    }

    @Override
    public void visitSnapToInterval(View view, float param) {
    }

    @Override
    public void visitSnapToStart(View view, boolean param) {
    }

    @Override
    public void visitSource(View view, String param) {
    }

    @Override
    public void visitStart(View view, YGValueData param) {
        setPosition(view, param, 4);
    }

    @Override
    public void visitStartAnim(View view, boolean param) {
    }

    @Override
    public void visitStatusBarTranslucent(View view, boolean param) {
    }

    @Override
    public void visitText(View view, String param) {
    }

    @Override
    public void visitTextAlign(View view, int param) {
    }

    @Override
    public void visitTextAlignVertical(View view, int param) {
    }

    @Override
    public void visitTextDecorationLine(View view, int param) {
    }

    @Override
    public void visitTextShadowColor(View view, int param) {
    }

    @Override
    public void visitTextShadowRadius(View view, float param) {
    }

    @Override
    public void visitTextTransform(View view, int param) {
    }

    @Override
    public void visitThumbColor(View view, int param) {
    }

    @Override
    public void visitThumbSize(View view, float param) {
    }

    @Override
    public void visitTintColor(View view, int param) {
    }

    @Override
    public void visitTop(View view, YGValueData param) {
        setPosition(view, param, 1);
    }

    @Override
    public void visitTrackColorOff(View view, int param) {
    }

    @Override
    public void visitTrackColorOn(View view, int param) {
    }

    @Override
    public void visitTransform(View view, double[] param) {
    }

    @Override
    public void visitTransparent(View view, boolean param) {
    }

    @Override
    public void visitValue(View view, boolean param) {
    }

    @Override
    public void visitWidth(View view, YGValueData param) {
        // Percent is tested before auto, and anything else is set as points; virtual nodes return
        // early.
        if (isVirtual()) {
            return;
        }
        if (param.isPercent()) {
            mYogaNode.setWidthPercent(param.resolve());
        } else if (param.isAuto()) {
            mYogaNode.setWidthAuto();
        } else {
            mYogaNode.setWidth(param.resolve());
        }
    }

    @Override
    public void visitZIndex(View view, float param) {
    }

    /**
     * The view argument is not read. This chooses between the public setPaddingPercent and
     * setPadding, both of which store the edge and re-run updatePadding.
     */
    private void setPadding(View view, YGValueData padding, int edge) {
        if (isVirtual()) {
            return;
        }
        if (padding.isPercent()) {
            setPaddingPercent(edge, padding.resolve());
        } else {
            setPadding(edge, padding.resolve());
        }
    }

    /**
     * Percent, then auto, then points; the edge int is turned into a Yoga edge with
     * YogaEdge.fromInt, so it follows the index scheme above updatePadding.
     */
    private void setMargin(YGValueData margin, int edge) {
        if (isVirtual()) {
            return;
        }
        if (margin.isPercent()) {
            mYogaNode.setMarginPercent(YogaEdge.fromInt(edge), margin.resolve());
        } else if (margin.isAuto()) {
            mYogaNode.setMarginAuto(YogaEdge.fromInt(edge));
        } else {
            mYogaNode.setMargin(YogaEdge.fromInt(edge), margin.resolve());
        }
    }

    /**
     * Positions have no auto form here: a value is either a percent or taken as points. Virtual
     * nodes return without touching Yoga.
     */
    private void setPosition(View view, YGValueData position, int edge) {
        if (isVirtual()) {
            return;
        }
        if (position.isPercent()) {
            mYogaNode.setPositionPercent(YogaEdge.fromInt(edge), position.resolve());
        } else {
            mYogaNode.setPosition(YogaEdge.fromInt(edge), position.resolve());
        }
    }
}
