package com.sankuai.waimai.machpro.animator;

import android.animation.ValueAnimator;
import android.view.View;

import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaUnit;
import com.sankuai.waimai.mach.utils.NumberUtil;

/**
 * Animates one layout property of a Yoga node: each frame writes the animated value into the node
 * and then requests a new layout of its view.
 */
public class MPLayoutValueAnimator extends ValueAnimator {
    public final ValueAnimator.AnimatorUpdateListener updateListener;
    public final View targetView;
    public final YogaNode node;
    public final String propertyName;
    public boolean paused;

    public MPLayoutValueAnimator(YogaNode node, String layoutName) {
        this.propertyName = layoutName;
        this.node = node;
        // Whatever node.g() returns must be a View, or this cast throws ClassCastException.
        this.targetView = (View) node.g();

        updateListener = animation -> {
            // While paused, frames are dropped entirely: the node keeps its values and no layout
            // is requested.
            if (paused) {
                return;
            }
            // Going through String.valueOf accepts Integer and Float animated values alike, as
            // long as their text form parses.
            float originV = NumberUtil.parseFloat(String.valueOf(animation.getAnimatedValue()));
            YogaEdge top = YogaEdge.TOP;
            YogaEdge left = YogaEdge.LEFT;
            YogaEdge right = YogaEdge.RIGHT;
            YogaEdge bottom = YogaEdge.BOTTOM;
            // A null property name makes this switch throw NullPointerException. An unknown name
            // changes nothing on the node, but a layout is still requested below.
            switch (propertyName) {
                case "top":
                    node.l0(YogaEdge.TOP, originV);
                    break;
                case "left":
                    node.l0(YogaEdge.LEFT, originV);
                    break;
                case "right":
                    node.l0(YogaEdge.RIGHT, originV);
                    break;
                case "bottom":
                    node.l0(YogaEdge.BOTTOM, originV);
                    break;
                case "width":
                    node.o0(originV);
                    break;
                case "height":
                    node.S(originV);
                    break;
                // The camelCase and hyphenated margin names are treated as the same property.
                case "marginLeft":
                case "margin-left":
                    node.W(YogaEdge.LEFT, originV);
                    break;
                case "marginRight":
                case "margin-right":
                    node.W(YogaEdge.RIGHT, originV);
                    break;
                case "marginTop":
                case "margin-top":
                    node.W(YogaEdge.TOP, originV);
                    break;
                case "marginBottom":
                case "margin-bottom":
                    node.W(YogaEdge.BOTTOM, originV);
                    break;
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
                    // Stripping the suffix leaves the key matched by the inner switch, e.g.
                    // "margin-topWithPercent" becomes "margin-top".
                    String edge = propertyName.replace("WithPercent", "");

                    // 百分比属性按父节点的宽或高换算
                    if (node1 != null && node1.r() != null) {
                        // Without a parent, percent names set nothing.
                        YogaNode parent = node1.r();
                        switch (edge) {
                            case "top":
                                // Top, bottom, height and vertical margins scale by parent.i();
                                // left, right, width and horizontal margins scale by parent.u().
                                // The new value is originV percent of the parent's a: with a = 200
                                // and originV = 25 it is 50. The parent's unit picks the setter,
                                // and any unit other than PERCENT or POINT leaves the node
                                // unchanged.
                                if (parent.i().b == YogaUnit.PERCENT) {
                                    node1.m0(top, parent.i().a * originV / 100);
                                } else if (parent.i().b == YogaUnit.POINT) {
                                    node1.l0(top, parent.i().a * originV / 100);
                                }
                                break;
                            case "left":
                                if (parent.u().b == YogaUnit.PERCENT) {
                                    node1.m0(left, parent.u().a * originV / 100);
                                } else if (parent.u().b == YogaUnit.POINT) {
                                    node1.l0(left, parent.u().a * originV / 100);
                                }
                                break;
                            case "bottom":
                                if (parent.i().b == YogaUnit.PERCENT) {
                                    node1.m0(bottom, parent.i().a * originV / 100);
                                } else if (parent.i().b == YogaUnit.POINT) {
                                    node1.l0(bottom, parent.i().a * originV / 100);
                                }
                                break;
                            case "right":
                                if (parent.u().b == YogaUnit.PERCENT) {
                                    node1.m0(right, parent.u().a * originV / 100);
                                } else if (parent.u().b == YogaUnit.POINT) {
                                    node1.l0(right, parent.u().a * originV / 100);
                                }
                                break;
                            case "width":
                                if (parent.u().b == YogaUnit.PERCENT) {
                                    node1.q0(parent.u().a * originV / 100);
                                } else if (parent.u().b == YogaUnit.POINT) {
                                    node1.o0(parent.u().a * originV / 100);
                                }
                                break;
                            case "height":
                                if (parent.i().b == YogaUnit.PERCENT) {
                                    node1.U(parent.i().a * originV / 100);
                                } else if (parent.i().b == YogaUnit.POINT) {
                                    node1.S(parent.i().a * originV / 100);
                                }
                                break;
                            case "margin-left":
                                if (parent.u().b == YogaUnit.PERCENT) {
                                    node1.Y(left, parent.u().a * originV / 100);
                                } else if (parent.u().b == YogaUnit.POINT) {
                                    node1.W(left, parent.u().a * originV / 100);
                                }
                                break;
                            case "margin-bottom":
                                if (parent.i().b == YogaUnit.PERCENT) {
                                    node1.Y(bottom, parent.i().a * originV / 100);
                                } else if (parent.i().b == YogaUnit.POINT) {
                                    node1.W(bottom, parent.i().a * originV / 100);
                                }
                                break;
                            case "margin-right":
                                if (parent.u().b == YogaUnit.PERCENT) {
                                    node1.Y(right, parent.u().a * originV / 100);
                                } else if (parent.u().b == YogaUnit.POINT) {
                                    node1.W(right, parent.u().a * originV / 100);
                                }
                                break;
                            case "margin-top":
                                if (parent.i().b == YogaUnit.PERCENT) {
                                    node1.Y(top, parent.i().a * originV / 100);
                                } else if (parent.i().b == YogaUnit.POINT) {
                                    node1.W(top, parent.i().a * originV / 100);
                                }
                                break;
                        }
                    }
                    break;
            }
            // Runs on every unpaused frame, even when no property matched.
            targetView.requestLayout();
        };

    }
}
