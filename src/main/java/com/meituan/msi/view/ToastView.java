/*
 * Shows a single toast or loading indicator inside a parent layout, then hides itself and leaves
 * that parent once its timer runs out. show is the only entry point: it fills in missing fields of
 * the caller's ToastApiParam and sets the text. It then either applies the loading layout or picks
 * one of nine layout types from the icon and position fields. That type is built in two
 * independent steps, the icon arrangement and the vertical placement. topOffset is set in the
 * constructor and may be zeroed in onAttachedToWindow, so top toasts depend on whether show runs
 * before or after attachment.
 */
package com.meituan.msi.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meituan.msi.api.toast.ToastApiParam;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.need.R;
import com.meituan.msi.util.AccessibilityServiceUtil;
import com.meituan.msi.util.DisplayUtil;
import com.meituan.msi.util.MsiGrayscaleConfig;
import com.meituan.msi.util.Utils;
import com.meituan.msi.util.file.FileUtil;
import com.squareup.picasso.RequestCreator;

public class ToastView extends LinearLayout {
    public ImageView iconView;

    public ProgressBar loadingView;

    public TextView textView;

    public LinearLayout container;

    // Status bar plus title bar height; top toasts are placed below it
    public int topOffset;

    private static final String GRAYSCALE_KEY = "1227400_87802182_mask_untouch";

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, so
     * hideRunnable runs on that thread.
     */
    public Handler handler;
    /**
     * Posted by show after the toast's duration; it hides the view and detaches it, so the next
     * show has to re-add the view to a parent.
     */
    public final Runnable hideRunnable = () -> {
        setVisibility(ViewGroup.GONE);
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(ToastView.this);
        }
    };

    /**
     * Any value other than "none", empty, "success" or "loading" is treated as an image source. It
     * is drawn through the RequestCreator that show built from param.image; if that creator is
     * null, no image request is made.
     */
    private void setImage(String icon) {
        // icon is 'none',show none
        if ("none".equals(icon)) {
            loadingView.setVisibility(View.GONE);
            iconView.setVisibility(GONE);
        } else if (TextUtils.isEmpty(icon) || "success".equals(icon)) {
            loadingView.setVisibility(View.GONE);
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(R.drawable.msi_success);
        } else if ("loading".equals(icon)) {
            loadingView.setVisibility(View.VISIBLE);
            iconView.setVisibility(GONE);
        } else {
            // URL icon, loaded through the request creator
            loadingView.setVisibility(View.GONE);
            iconView.setVisibility(VISIBLE);
            RequestCreator requestCreator = getRequestCreator();
            if (null != requestCreator) {
                requestCreator.into(iconView);
            }
        }
    }

    public ToastView(@NonNull Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);

        inflate(context, R.layout.msi_toast_view, this);
        this.container = findViewById(R.id.toast_container);
        this.iconView = findViewById(R.id.toast_image);
        this.loadingView = findViewById(R.id.toast_loading);
        this.textView = findViewById(R.id.toast_text);

        int statusBarHeight = Utils.getStatusBarHeight();
        // Same sum that onAttachedToWindow may turn into a top margin instead.
        topOffset = Math.round(Utils.displayMetrics.density * 45) + statusBarHeight;

        handler = new Handler();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // When the grayscale switch is off, the whole view is pushed below the status and title
        // bars by a margin, and topOffset is cleared so applyTopLayout does not add that height a
        // second time. The cast requires the parent to give this view FrameLayout.LayoutParams.
        if (!MsiGrayscaleConfig.isGrayscaleEnabled(GRAYSCALE_KEY, null)) {
            int statusBarHeight = Utils.getStatusBarHeight();
            int titleBarHeight = Math.round(Utils.displayMetrics.density * 45);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.getLayoutParams();
            layoutParams.topMargin = statusBarHeight + titleBarHeight;
            this.setLayoutParams(layoutParams);

            topOffset = 0;
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Drops a pending hide so it cannot run against a view that has already left its parent.
        if (handler != null) {
            handler.removeCallbacks(hideRunnable);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Mirrors applyTopIconLayout but sizes the spinner instead of the icon view.
     */
    private void setLoadingIconTop(ToastApiParam param) {
        container.setOrientation(VERTICAL);

        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(textLayoutParams);
        textView.setMaxWidth(DisplayUtil.dp2px(110));
        textView.setPadding(0, DisplayUtil.dp2px(10), 0, DisplayUtil.dp2px(20));
        textView.setGravity(Gravity.CENTER);

        LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(DisplayUtil.dp2px(40), DisplayUtil.dp2px(40));
        iconLayoutParams.setMargins(DisplayUtil.dp2px(35), DisplayUtil.dp2px(30), DisplayUtil.dp2px(35), 0);
        loadingView.setLayoutParams(iconLayoutParams);
    }

    private void setLoadingStyle(ToastApiParam param) {
        setImage("loading");
        setLoadingIconTop(param);
    }

    public enum ToastLayoutType {
        TopIconCenterToast, TopIconTopToast, TopIconBottomToast, LeftIconCenterToast, LeftIconTopToast, LeftIconBottomToast,
        NoneIconCenterToast, NoneIconTopToast, NoneIconBottomToast
    }

    /**
     * image takes precedence over icon for what is drawn. The layout type ignores image except to
     * decide the no-icon case, which needs both an empty image and icon "none". Example: image "",
     * icon "success", iconPosition "left", toastPosition "bottom" gives LeftIconBottomToast. Any
     * toastPosition other than "top" or "bottom" falls back to center.
     */
    private void setToastStyle(ToastApiParam param) {
        ToastLayoutType layoutType;
        String icon = param.icon;
        String image = param.image;

        if (!TextUtils.isEmpty(image)) {
            setImage(image);
        } else {
            setImage(icon);
        }

        // icon='none' , image='',set noicon
        if (TextUtils.isEmpty(param.image) && "none".equals(param.icon)) {
            if ("top".equals(param.toastPosition)) {
                layoutType = ToastLayoutType.NoneIconTopToast;
            } else if ("bottom".equals(param.toastPosition)) {
                layoutType = ToastLayoutType.NoneIconBottomToast;
            } else {
                layoutType = ToastLayoutType.NoneIconCenterToast;
            }
        } else if ("left".equals(param.iconPosition)) {
            if ("top".equals(param.toastPosition)) {
                layoutType = ToastLayoutType.LeftIconTopToast;
            } else if ("bottom".equals(param.toastPosition)) {
                layoutType = ToastLayoutType.LeftIconBottomToast;
            } else {
                layoutType = ToastLayoutType.LeftIconCenterToast;
            }
        } else {
            if ("top".equals(param.toastPosition)) {
                layoutType = ToastLayoutType.TopIconTopToast;
            } else if ("bottom".equals(param.toastPosition)) {
                layoutType = ToastLayoutType.TopIconBottomToast;
            } else {
                layoutType = ToastLayoutType.TopIconCenterToast;
            }
        }
        setToastLayoutByType(layoutType);
    }

    /**
     * Each type is one icon-arrangement call followed by one placement call; the two touch
     * different properties, so their order does not change the result.
     */
    private void setToastLayoutByType(ToastLayoutType style) {
        switch (style) {
            case TopIconCenterToast:
                applyTopIconLayout();
                applyCenterLayout();
                break;
            case TopIconTopToast:
                applyTopIconLayout();
                applyTopLayout();
                break;
            case TopIconBottomToast:
                applyTopIconLayout();
                applyBottomLayout();
                break;
            case LeftIconCenterToast:
                applyLeftIconLayout();
                applyCenterLayout();
                break;
            case LeftIconTopToast:
                applyLeftIconLayout();
                applyTopLayout();
                break;
            case LeftIconBottomToast:
                applyLeftIconLayout();
                applyBottomLayout();
                break;
            case NoneIconCenterToast:
                applyNoIconLayout();
                applyCenterLayout();
                break;
            case NoneIconTopToast:
                applyNoIconLayout();
                applyTopLayout();
                break;
            case NoneIconBottomToast:
                applyNoIconLayout();
                applyBottomLayout();
                break;
        }
    }

    /**
     * Gravity only; padding from an earlier top or bottom placement is not reset here.
     */
    public final void applyCenterLayout() {
        setGravity(Gravity.CENTER);
    }

    public final void applyTopLayout() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Example: at density 2 with topOffset zeroed, the toast starts 80 px below this view's
        // top edge.
        setPadding(DisplayUtil.dp2px(0), DisplayUtil.dp2px(40) + topOffset, DisplayUtil.dp2px(0), DisplayUtil.dp2px(0));
    }

    public final void applyBottomLayout() {
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        setPadding(DisplayUtil.dp2px(0), DisplayUtil.dp2px(0), DisplayUtil.dp2px(0), DisplayUtil.dp2px(40));
    }

    /**
     * The text-only box uses 10 dp padding on every side and allows a wider 300 dp line, since no
     * icon competes for space.
     */
    public final void applyNoIconLayout() {
        LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(textLayoutParams);
        textView.setPadding(DisplayUtil.dp2px(10), DisplayUtil.dp2px(10), DisplayUtil.dp2px(10), DisplayUtil.dp2px(10));
        textView.setMaxWidth(DisplayUtil.dp2px(300));
    }

    /**
     * The 40 dp icon plus 35 dp side margins is 110 dp wide, which matches the text's 110 dp max
     * width, so icon and text form one column of equal width.
     */
    public final void applyTopIconLayout() {
        LayoutParams textLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(DisplayUtil.dp2px(40), DisplayUtil.dp2px(40));

        container.setOrientation(VERTICAL);

        textView.setLayoutParams(textLayoutParams);
        textView.setMaxWidth(DisplayUtil.dp2px(110));
        textView.setPadding(0, DisplayUtil.dp2px(10), 0, DisplayUtil.dp2px(20));
        textView.setGravity(Gravity.CENTER);

        iconLayoutParams.setMargins(DisplayUtil.dp2px(35), DisplayUtil.dp2px(30), DisplayUtil.dp2px(35), 0);
        iconView.setLayoutParams(iconLayoutParams);
    }

    /**
     * Row layout: 16 dp + 18 dp icon + 6 dp, then text with a 16 dp right margin. The 15 dp top
     * and bottom margins give a 48 dp tall row; show limits this layout to one text line.
     */
    public final void applyLeftIconLayout() {
        LayoutParams textLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams iconLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        container.setOrientation(LinearLayout.HORIZONTAL);

        textLayoutParams.rightMargin = DisplayUtil.dp2px(16);
        textView.setLayoutParams(textLayoutParams);
        textView.setMaxWidth(DisplayUtil.dp2px(110));
        textView.setPadding(0, 0, 0, 0);

        iconLayoutParams.width = DisplayUtil.dp2px(18);
        iconLayoutParams.height = DisplayUtil.dp2px(18);
        iconLayoutParams.setMargins(DisplayUtil.dp2px(16), DisplayUtil.dp2px(15), DisplayUtil.dp2px(6), DisplayUtil.dp2px(15));
        iconView.setLayoutParams(iconLayoutParams);
    }

    /**
     * A listener that returns true consumes every touch that reaches this view, so it does not
     * pass to views behind it; null restores normal handling.
     */
    public void setMask(boolean mask) {
        if (mask) {
            this.setOnTouchListener((v, event) -> true);
        } else {
            this.setOnTouchListener(null);
        }
    }

    /**
     * Replaced on every show call; setImage reads it only when icon or image holds a source
     * string.
     */
    public RequestCreator requestCreator;

    private RequestCreator getRequestCreator() {
        return requestCreator;
    }

    public void setRequestCreator(RequestCreator requestCreator) {
        this.requestCreator = requestCreator;
    }

    /**
     * Writes its defaults back into param, so the caller's object is changed after the call.
     */
    public final void show(Boolean showLoading, ToastApiParam param, MsiContext msiContext,
        boolean isVoiceOverOpened) {
        // Built before setImage runs, because setImage only reads the field.
        requestCreator = FileUtil.createImageRequest(msiContext.getActivity(), param.image, msiContext);
        // Cancels the previous toast's hide so it cannot cut this one short.
        if (handler != null) {
            handler.removeCallbacks(hideRunnable);
        }

        boolean loading = showLoading;
        // Zero or negative font size and line count fall back to 14 sp and two lines.
        if (param.fontSize <= 0) {
            param.fontSize = 14;
        }

        if (param.textMaxLines <= 0) {
            param.textMaxLines = 2;
        }

        // left icon setting
        if ("left".equals(param.iconPosition)) {
            param.textMaxLines = 1;
        }

        if (TextUtils.isEmpty(param.iconPosition)) {
            param.iconPosition = "top";
        }

        if (TextUtils.isEmpty(param.toastPosition)) {
            param.toastPosition = "center";
        }

        // Collapses every other icon value to "success", so setToastStyle only ever sees "none",
        // "loading" or "success" in icon.
        if (!"none".equals(param.icon) && !"loading".equals(param.icon)) {
            param.icon = "success";
        }

        setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        textView.setText(param.title);
        textView.setTextSize(param.fontSize);
        textView.setMaxLines(param.textMaxLines);
        AccessibilityServiceUtil.setupTextView(textView, isVoiceOverOpened);

        setMask(param.mask);

        // The loading style always uses the top-icon column with the spinner and skips the
        // nine-way layout choice.
        if (loading) {
            setLoadingStyle(param);
        } else {
            setToastStyle(param);
        }

        // Only non-loading toasts get a timer; a loading toast stays until hideRunnable runs or
        // the view is removed. Clearing every callback and message first leaves one hide pending.
        // Example: duration 1500 gives a hide 1.5 s later.
        if (!showLoading) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler.postDelayed(hideRunnable, param.duration);
        }
    }

}
