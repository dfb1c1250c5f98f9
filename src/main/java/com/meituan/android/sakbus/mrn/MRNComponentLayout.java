/*
 * Hosts a native content view inside a React Native view and keeps the React layout in step with
 * that view's natural height. onMeasure measures the content at an exact width with unspecified
 * height. That width is the parent's exact width when one is given, else the screen width. The
 * resulting size is cached, and the layout sizes itself to it. requestLayout re-measures and
 * re-lays out in place, then pushes the cached size to the React shadow node on the native modules
 * queue thread so the surrounding React layout follows.
 */
package com.meituan.android.sakbus.mrn;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.dianping.networklog.Logan;
import com.facebook.react.bridge.GuardedRunnable;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.PointerEvents;
import com.facebook.react.uimanager.ReactPointerEventsView;
import com.facebook.react.uimanager.ReactShadowNode;
import com.facebook.react.uimanager.UIImplementation;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.yoga.YogaValue;
import com.meituan.android.recce.utils.ScreenUtils;

public class MRNComponentLayout extends FrameLayout implements ReactPointerEventsView {
    public View contentView;
    public int contentViewHeight;
    public int contentViewWidth;
    public int layoutX;
    public int layoutY;
    public ReactContext reactContext;
    /**
     * Last exact width spec seen by onMeasure. It stays 0, an unspecified spec, until an exact
     * positive width arrives, so until then requestLayout's measure falls back to the screen
     * width.
     */
    public int widthMeasureSpec;

    public MRNComponentLayout(@NonNull ReactContext context) {
        super(context);
        this.layoutX = 0;
        this.layoutY = 0;
        this.reactContext = context;
    }

    @Override // android.view.ViewGroup
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.layoutX = left;
        this.layoutY = top;
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        Log.i("MRNComponentLayout", "onMeasure: widthMode=" + widthMode + ", widthSize=" + widthSize + ", heightMode=" + heightMode + ", heightSize=" + heightSize);
        try {
            if (this.contentView != null) {
                int width = ScreenUtils.getScreenWidth(getContext());
                // 1073741824 is View.MeasureSpec.EXACTLY. An AT_MOST or UNSPECIFIED parent spec,
                // or an exact zero width, keeps the screen width.
                if (View.MeasureSpec.getMode(widthMeasureSpec) == 1073741824 && View.MeasureSpec.getSize(widthMeasureSpec) > 0) {
                    width = View.MeasureSpec.getSize(widthMeasureSpec);
                    this.widthMeasureSpec = widthMeasureSpec;
                }
                // Height mode 0 is UNSPECIFIED, which lets the content report its full natural
                // height.
                this.contentView.measure(View.MeasureSpec.makeMeasureSpec(width, 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
                this.contentViewWidth = this.contentView.getMeasuredWidth();
                this.contentViewHeight = this.contentView.getMeasuredHeight();
                Log.i("MRNComponentLayout", "contentView: contentViewWidth=" + this.contentViewWidth + ", contentViewHeight=" + this.contentViewHeight);
            }
        } catch (Exception e) {
            // Failures are logged to Logan rather than thrown, and the size cached by the last
            // successful measure is still applied below.
            String stackTrace = android.util.Log.getStackTraceString(e);
            String message = "MRNComponentLayout onMeasure caught exception: " + e.getMessage() + "\n stack trace: " + stackTrace;
            Logan.w(message, 3, new String[]{"SAKBus"});
        }
        // With no content view the cached sizes stay 0, so the layout measures as 0 by 0.
        setMeasuredDimension(this.contentViewWidth, this.contentViewHeight);
    }

    @Override // android.view.View
    public final void requestLayout() {
        super.requestLayout();
        if (this.contentView == null) {
            return;
        }
        Log.i("MRNComponentLayout", "requestLayout: contentViewWidth=" + this.contentViewWidth + ", contentViewHeight=" + this.contentViewHeight);
        // Measuring and laying out here applies the new content size at once, at the last position
        // recorded by onLayout, without waiting for a parent layout pass.
        measure(this.widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, 0));
        int left = this.layoutX;
        int top = this.layoutY;
        layout(left, top, this.contentViewWidth + left, this.contentViewHeight + top);
        // Shadow nodes are handled on the native modules queue thread, so the size update is
        // posted there. GuardedRunnable routes any runtime exception to the React context's
        // exception handler.
        this.reactContext.runOnNativeModulesQueueThread(new GuardedRunnable(this.reactContext) {
            @Override // com.facebook.react.bridge.GuardedRunnable
            public final void runGuarded() {
                YogaValue styleWidth = null;
                ReactShadowNode nodeByReactTag = null;
                UIManagerModule nativeModule = MRNComponentLayout.this.reactContext.getNativeModule(UIManagerModule.class);
                if (nativeModule != null) {
                    UIImplementation uIImplementation = nativeModule.getUIImplementation();
                    // getId is this view's React tag. The node's style width is captured before
                    // updateNodeSize overwrites it.
                    if (uIImplementation != null && (nodeByReactTag = uIImplementation.resolveShadowNode(MRNComponentLayout.this.getId())) != null) {
                        styleWidth = nodeByReactTag.getStyleWidth();
                    }
                }
                if (nativeModule == null) {
                    return;
                }
                // updateNodeSize writes the cached width and height into the node's style, so the
                // height set here is the one React keeps.
                nativeModule.updateNodeSize(MRNComponentLayout.this.getId(), MRNComponentLayout.this.contentViewWidth, MRNComponentLayout.this.contentViewHeight);
                // Restore the style width the node had before the size update
                if (styleWidth != null && nodeByReactTag != null) {
                    // If the node could not be resolved, styleWidth is null and the width written
                    // by updateNodeSize stays.
                    switch (styleWidth.unit) {
                        case UNDEFINED:
                        case AUTO:
                            nodeByReactTag.setStyleWidthAuto();
                            break;
                        case POINT:
                            nodeByReactTag.setStyleWidth(styleWidth.value);
                            break;
                        case PERCENT:
                            nodeByReactTag.setStyleWidthPercent(styleWidth.value);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
        // The child is added with MATCH_PARENT in both directions, but its real size still comes
        // from the explicit measure in onMeasure.
        addView(contentView, new FrameLayout.LayoutParams(-1, -1));
    }

    public View getContextView() {
        return this.contentView;
    }

    @Override // com.facebook.react.uimanager.ReactPointerEventsView
    public PointerEvents getPointerEvents() {
        // NONE makes React's touch handling treat this view and its children as no touch target.
        return PointerEvents.NONE;
    }
}
