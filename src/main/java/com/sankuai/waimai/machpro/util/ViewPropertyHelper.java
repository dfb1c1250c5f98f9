/*
 * Undoes one style property on a component by putting the view, its MPBackgroundDrawable or its
 * Yoga node back to a default: transparent background, zero radii, alpha 1, visible, identity
 * transform, no border or no shadow. A null component, an empty name or a name without a case does
 * nothing. Cases that change the Yoga node follow up with requestLayout, and cases that change
 * only drawing follow up with an invalidate.
 */
package com.sankuai.waimai.machpro.util;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.facebook.yoga.YogaDisplay;
import com.facebook.yoga.YogaEdge;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.view.decoration.MPBackgroundDrawable;

import java.util.Arrays;

public class ViewPropertyHelper {

    public static void resetStyleProperty(MPComponent<? extends View> component, String propertyName) {
        if (component == null || TextUtils.isEmpty(propertyName)) {
            return;
        }
        // All cases share one scope. The view declared under "transform" is reassigned under
        // "transform-origin", and backgroundDrawable is declared under the border cases. That is
        // why the radius cases wrap their own backgroundDrawable in braces: it avoids a duplicate
        // name.
        switch (propertyName) {
            case "background":
            case "background-image":
            case "background-color":
                // All three names clear both the gradient and the color, so resetting
                // "background-color" also drops any gradient set on the drawable.
                component.getBackgroundDrawable().setGradientParam(null);
                component.getBackgroundDrawable().setBackgroundColor(Color.TRANSPARENT);
                break;
            case "border-radius":
                {
                    //重置圆角
                    Arrays.fill(component.getBorderRadii(), 0);
                    // Both the component's radii array and the drawable's uniform radius and
                    // per-corner array are zeroed. pathDirty is set before invalidateSelf so the
                    // redraw requested right after sees the flag.
                    MPBackgroundDrawable backgroundDrawable = component.getBackgroundDrawable();
                    backgroundDrawable.radius = 0;
                    Arrays.fill(backgroundDrawable.cornerRadii, 0);
                    backgroundDrawable.pathDirty = true;
                    backgroundDrawable.invalidateSelf();
                }
                break;

            case "border-top-left-radius":
                {
                    //重置圆角
                    component.getBorderRadii()[0] = component.getBorderRadii()[1] = 0;
                    // Slots 0 and 1 of both arrays belong to this corner; each corner owns two
                    // consecutive slots.
                    MPBackgroundDrawable backgroundDrawable = component.getBackgroundDrawable();
                    backgroundDrawable.topLeftRadius = 0;
                    backgroundDrawable.cornerRadii[0] = backgroundDrawable.cornerRadii[1] = 0;
                    backgroundDrawable.pathDirty = true;
                    backgroundDrawable.invalidateSelf();
                }
                break;
            case "border-top-right-radius":
                {
                    //重置圆角
                    component.getBorderRadii()[2] = component.getBorderRadii()[3] = 0;
                    MPBackgroundDrawable backgroundDrawable = component.getBackgroundDrawable();
                    backgroundDrawable.topRightRadius = 0;
                    backgroundDrawable.cornerRadii[2] = backgroundDrawable.cornerRadii[3] = 0;
                    backgroundDrawable.pathDirty = true;
                    backgroundDrawable.invalidateSelf();
                }
                break;
            case "border-bottom-left-radius":
                {
                    //重置圆角
                    component.getBorderRadii()[6] = component.getBorderRadii()[7] = 0;
                    MPBackgroundDrawable backgroundDrawable = component.getBackgroundDrawable();
                    backgroundDrawable.bottomRightRadius = 0;
                    backgroundDrawable.cornerRadii[6] = backgroundDrawable.cornerRadii[7] = 0;
                    backgroundDrawable.pathDirty = true;
                    backgroundDrawable.invalidateSelf();
                }
                break;
            case "border-bottom-right-radius":
                {
                    //重置圆角
                    component.getBorderRadii()[4] = component.getBorderRadii()[5] = 0;
                    MPBackgroundDrawable backgroundDrawable = component.getBackgroundDrawable();
                    backgroundDrawable.bottomLeftRadius = 0;
                    //bottom left 和 bottom right x最终是相反的
                    backgroundDrawable.cornerRadii[4] = backgroundDrawable.cornerRadii[5] = 0;
                    backgroundDrawable.pathDirty = true;
                    backgroundDrawable.invalidateSelf();
                }
                break;
            case "opacity":
                component.getView().setAlpha(1f);
                break;
            case "display":
                component.getView().setVisibility(View.VISIBLE);
                // Display is reset on both the view and the Yoga node. requestLayout is needed
                // because FLEX only takes effect on the next layout pass.
                component.getYogaNode().setDisplay(YogaDisplay.FLEX);
                component.requestLayout();
                break;
            case "transform":
                View view = component.getView();
                // These are identity values: scale 1, rotations 0, translations 0. The pivot is
                // left as is; only "transform-origin" resets it.
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
                view.setRotationX(0.0F);
                view.setRotationY(0.0F);
                view.setRotation(0.0F);
                view.setTranslationX(0.0f);
                view.setTranslationY(0.0f);
                break;
            case "transform-origin":
                view = component.getView();
                final View originView = view;
                // 布局完成后将变换原点重置到中心
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        originView.setPivotX(originView.getWidth() / 2f);
                        originView.setPivotY(originView.getHeight() / 2f);
                    }
                });
                break;
            case "border-top":
            case "border-right":
            case "border-bottom":
            case "border-left":
            case "border-width":
            case "border-style":
            case "border-color":
            case "border":
            case "border-left-width":
            case "border-right-width":
            case "border-top-width":
            case "border-bottom-width":
            case "border-left-style":
            case "border-right-style":
            case "border-top-style":
            case "border-bottom-style":
            case "border-left-color":
            case "border-right-color":
            case "border-top-color":
            case "border-bottom-color":
                // Any single border sub-property clears the whole border. Resetting
                // "border-left-color", for instance, also sets every Yoga border edge to 0, so
                // widths on all four sides vanish and a layout pass is requested.
                MPBackgroundDrawable backgroundDrawable = component.getBackgroundDrawable();
                //重置边框
                backgroundDrawable.border = null;
                backgroundDrawable.borderPaint = null;
                backgroundDrawable.pathDirty = true;
                component.getYogaNode().setBorder(YogaEdge.ALL, 0.0F);
                component.requestLayout();
                component.getView().invalidate();
                break;
            case "visibility":
                // Unlike "display", this leaves the Yoga node alone and changes only visibility.
                component.getView().setVisibility(View.VISIBLE);
                break;
            case "pointer-events":
                component.getView().setEnabled(true);
                break;
            case "box-shadow":
                // The invalidate makes the view redraw without the shadow that resetBoxShadow
                // removed.
                component.resetBoxShadow();
                component.getView().invalidate();
                break;
            default:
                break;

        }
    }
}
