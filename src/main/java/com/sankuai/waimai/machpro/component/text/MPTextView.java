/*
 * A text view for a text component that draws an optional box shadow under the text and takes its
 * padding from the component's Yoga layout. The component is held weakly and fetched on every draw
 * and layout. Padding is zero while measuring and is set from the Yoga node before the text is
 * laid out.
 */
package com.sankuai.waimai.machpro.component.text;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.view.decoration.MPShadowHelper;

import java.lang.ref.WeakReference;

/**
 * Text组件控件
 */
public class MPTextView extends AppCompatTextView {

    /**
     * The reference is weak, so getComponent() returns null once the component is gone, and draw
     * and onLayout then behave like a plain TextView.
     */
    public WeakReference<MPTextComponent> componentRef;

    public MPShadowHelper shadowHelper;
    public String boxShadowCache;

    public MPTextView(Context context) {
        super(context);
    }

    /**
     * 获取对应 MPTextComponent
     *
     * @return 不为空时，MPTextComponent，否则 null
     */
    public MPTextComponent getComponent() {
        return componentRef == null ? null : componentRef.get();
    }

    @Override
    public final void draw(Canvas canvas) {
        MPComponent component = getComponent();
        if (component != null) {
            String boxShadow = component.getBoxShadow();
            if (TextUtils.isEmpty(boxShadow)) {
                boxShadowCache = "";
            } else {
                // The shadow is parsed again only when its string changes; the helper is reused
                // across draws with the same value.
                if (!boxShadow.equals(boxShadowCache)) {
                    boxShadowCache = boxShadow;
                    String[] fields = boxShadowCache.split("\\s+");
                    // The shadow value must split into exactly four whitespace-separated fields;
                    // otherwise this frame draws the text without a shadow.
                    if (fields.length != 4) {
                        super.draw(canvas);
                        return;
                    }

                    shadowHelper = new MPShadowHelper(fields);
                }

                // The shadow is drawn before super.draw, so it sits under the background and text.
                if (shadowHelper != null) {
                    shadowHelper.setSize(getWidth(), getHeight());
                    shadowHelper.setRadii(component.getBorderRadii());
                    shadowHelper.draw(canvas);
                }
            }
        }

        super.draw(canvas);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        MPTextComponent component = getComponent();
        YogaNode yogaNode = component != null ? component.getYogaNode() : null;
        if (yogaNode != null) {
            // Yoga padding is a float and the cast truncates it, so 12.7 becomes 12.
            setPadding((int) yogaNode.getLayoutPadding(YogaEdge.LEFT), (int) yogaNode.getLayoutPadding(YogaEdge.TOP), (int) yogaNode.getLayoutPadding(YogaEdge.RIGHT), (int) yogaNode.getLayoutPadding(YogaEdge.BOTTOM));
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 测量前清空内边距，布局时再按 Yoga 节点设置
        setPadding(0, 0, 0, 0);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
