/*
 * Animates one Yoga layout property of a node whose data object is an Android View. Each animation
 * frame reads the animated value as a float and writes it to the node as a position, size or
 * margin. Percent-suffixed properties are first scaled by the parent's width or height. After the
 * write, the view is asked to lay out again. The shared paused flag lets a caller freeze updates
 * without stopping the animator itself.
 */
package com.sankuai.waimai.machpro.animator;

import android.animation.ValueAnimator;
import android.view.View;

import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaUnit;
import com.sankuai.waimai.mach.utils.NumberUtil;

/**
 * A ValueAnimator that carries its target node, the node's view, the property name and a listener
 * that applies each frame's value to the node.
 */
public class MPLayoutValueAnimator extends ValueAnimator {
    /**
     * Built once in the constructor and kept in a final field, so the same listener instance is
     * used for every frame.
     */
    public final ValueAnimator.AnimatorUpdateListener updateListener;
    public final View targetView;
    public final YogaNode node;
    public final String propertyName;
    /**
     * While true, the listener returns at once and changes neither the node nor the view, so the
     * layout stays at its last applied value.
     */
    public boolean paused;

    /**
     * The node must be non-null, because getData() is called on it right away. layoutName must be
     * non-null, because the listener switches on it.
     */
    public MPLayoutValueAnimator(YogaNode node, String layoutName) {
        this.propertyName = layoutName;
        this.node = node;
        // Whatever node.getData() returns must be a View, or this cast throws ClassCastException.
        this.targetView = (View) node.getData();

        // Runs on every animation frame: parse the value, apply it to the node according to
        // propertyName, then request layout.
        updateListener = animation -> {
            if (paused) {
                return;
            }
            // The animated value is converted through its string form, so both Integer and Float
            // animated values end up as one float.
            float originV = NumberUtil.parseFloat(String.valueOf(animation.getAnimatedValue()));
            YogaEdge top = YogaEdge.TOP;
            YogaEdge left = YogaEdge.LEFT;
            YogaEdge right = YogaEdge.RIGHT;
            YogaEdge bottom = YogaEdge.BOTTOM;
            // An unmatched name changes nothing on the node, but requestLayout below still runs.
            switch (propertyName) {
                case "top":
                    // Plain names write the value directly in points, with no scaling.
                    node.setPosition(YogaEdge.TOP, originV);
                    break;
                case "left":
                    node.setPosition(YogaEdge.LEFT, originV);
                    break;
                case "right":
                    node.setPosition(YogaEdge.RIGHT, originV);
                    break;
                case "bottom":
                    node.setPosition(YogaEdge.BOTTOM, originV);
                    break;
                case "width":
                    node.setWidth(originV);
                    break;
                case "height":
                    node.setHeight(originV);
                    break;
                // The camelCase and hyphenated spellings of each margin map to the same edge.
                case "marginLeft":
                case "margin-left":
                    node.setMargin(YogaEdge.LEFT, originV);
                    break;
                case "marginRight":
                case "margin-right":
                    node.setMargin(YogaEdge.RIGHT, originV);
                    break;
                case "marginTop":
                case "margin-top":
                    node.setMargin(YogaEdge.TOP, originV);
                    break;
                case "marginBottom":
                case "margin-bottom":
                    node.setMargin(YogaEdge.BOTTOM, originV);
                    break;
                // The value counts as a percent of the parent's size. Top, bottom and the vertical
                // margins scale by the parent's height. Left, right, width and the horizontal
                // margins scale by the parent's width.
                case "topWithPercent":
                case "leftWithPercent":
                case "bottomWithPercent":
                case "rightWithPercent":
                case "heightWithPercent":
                case "widthWithPercent":
                case "marginTopWithPercent":
                case "marginLeftWithPercent":
                case "margin-leftWithPercent":
                case "marginRightWithPercent":
                case "marginBottomWithPercent":
                case "margin-bottomWithPercent":
                case "margin-topWithPercent":
                case "margin-rightWithPercent":
                    YogaNode node1 = node;
                    // Stripping the suffix turns, for example, "margin-leftWithPercent" into
                    // "margin-left", which is then matched by the inner switch.
                    String edge = propertyName.replace("WithPercent", "");

                    // 百分比属性按父节点的宽或高换算
                    if (node1 != null && node1.getParent() != null) {
                        // Without a parent there is nothing to scale by, so the node is left
                        // unchanged for this frame.
                        YogaNode parent = node1.getParent();
                        switch (edge) {
                            case "top":
                                // If the parent's height is itself a percent, the product is
                                // written as a percent. With a parent height of 80% and a value of
                                // 50, top becomes 40%. Units other than PERCENT and POINT write
                                // nothing.
                                if (parent.getHeight().unit == YogaUnit.PERCENT) {
                                    node1.setPositionPercent(top, parent.getHeight().value * originV / 100);
                                } else if (parent.getHeight().unit == YogaUnit.POINT) {
                                    node1.setPosition(top, parent.getHeight().value * originV / 100);
                                }
                                break;
                            case "left":
                                if (parent.getWidth().unit == YogaUnit.PERCENT) {
                                    node1.setPositionPercent(left, parent.getWidth().value * originV / 100);
                                } else if (parent.getWidth().unit == YogaUnit.POINT) {
                                    // With a parent width of 300 points and a value of 50, left
                                    // becomes 300 * 50 / 100 = 150 points.
                                    node1.setPosition(left, parent.getWidth().value * originV / 100);
                                }
                                break;
                            case "bottom":
                                if (parent.getHeight().unit == YogaUnit.PERCENT) {
                                    node1.setPositionPercent(bottom, parent.getHeight().value * originV / 100);
                                } else if (parent.getHeight().unit == YogaUnit.POINT) {
                                    node1.setPosition(bottom, parent.getHeight().value * originV / 100);
                                }
                                break;
                            case "right":
                                if (parent.getWidth().unit == YogaUnit.PERCENT) {
                                    node1.setPositionPercent(right, parent.getWidth().value * originV / 100);
                                } else if (parent.getWidth().unit == YogaUnit.POINT) {
                                    node1.setPosition(right, parent.getWidth().value * originV / 100);
                                }
                                break;
                            case "width":
                                if (parent.getWidth().unit == YogaUnit.PERCENT) {
                                    // With a parent width of 60%, a value of 50 sets the width to
                                    // 30%, so the result remains relative to the grandparent's
                                    // size.
                                    node1.setWidthPercent(parent.getWidth().value * originV / 100);
                                } else if (parent.getWidth().unit == YogaUnit.POINT) {
                                    node1.setWidth(parent.getWidth().value * originV / 100);
                                }
                                break;
                            case "height":
                                if (parent.getHeight().unit == YogaUnit.PERCENT) {
                                    node1.setHeightPercent(parent.getHeight().value * originV / 100);
                                } else if (parent.getHeight().unit == YogaUnit.POINT) {
                                    node1.setHeight(parent.getHeight().value * originV / 100);
                                }
                                break;
                            case "marginLeft":
                            case "margin-left":
                                if (parent.getWidth().unit == YogaUnit.PERCENT) {
                                    // Margins follow the same rule as positions, and horizontal
                                    // edges scale by the parent's width.
                                    node1.setMarginPercent(left, parent.getWidth().value * originV / 100);
                                } else if (parent.getWidth().unit == YogaUnit.POINT) {
                                    node1.setMargin(left, parent.getWidth().value * originV / 100);
                                }
                                break;
                            case "marginBottom":
                            case "margin-bottom":
                                if (parent.getHeight().unit == YogaUnit.PERCENT) {
                                    // Vertical margins scale by the parent's height. A parent
                                    // height of 200 points and a value of 10 give a bottom margin
                                    // of 20 points.
                                    node1.setMarginPercent(bottom, parent.getHeight().value * originV / 100);
                                } else if (parent.getHeight().unit == YogaUnit.POINT) {
                                    node1.setMargin(bottom, parent.getHeight().value * originV / 100);
                                }
                                break;
                            case "marginRight":
                            case "margin-right":
                                if (parent.getWidth().unit == YogaUnit.PERCENT) {
                                    node1.setMarginPercent(right, parent.getWidth().value * originV / 100);
                                } else if (parent.getWidth().unit == YogaUnit.POINT) {
                                    node1.setMargin(right, parent.getWidth().value * originV / 100);
                                }
                                break;
                            case "marginTop":
                            case "margin-top":
                                if (parent.getHeight().unit == YogaUnit.PERCENT) {
                                    node1.setMarginPercent(top, parent.getHeight().value * originV / 100);
                                } else if (parent.getHeight().unit == YogaUnit.POINT) {
                                    node1.setMargin(top, parent.getHeight().value * originV / 100);
                                }
                                break;
                        }
                    }
                    break;
            }
            // The node's new values only show on screen after a layout pass, so the view is marked
            // for one on every frame that is not paused.
            targetView.requestLayout();
        };

    }
}
