/*
 * Builds a Snackbar from a View or an Activity, styles it, and decides how it is shown. init finds
 * the app's content frame, or else the topmost ViewGroup above the given view, and leaves snackbar
 * null when there is no view, no text or no parent. Each styling method does nothing when snackbar
 * is null and returns this, so calls can be chained. show either displays the layout as a Toast or
 * queues the snackbar in the SnackbarManager under its lock, replacing the manager's waiting
 * record or restarting the current one.
 */
package com.sankuai.meituan.android.ui.widget;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class SnackbarBuilder {
    /**
     * Null when init found no view, empty text or no parent. Every method below checks for null
     * before using it.
     */
    public Snackbar snackbar;

    public SnackbarBuilder(@NonNull View view, CharSequence text, int duration) {
        init(view, text, duration);
    }

    /**
     * The content view found here is only a starting point, because init searches again from that
     * view's root.
     */
    public SnackbarBuilder(@NonNull Activity activity, CharSequence text, int duration) {
        View view = activity.findViewById(android.R.id.content);
        init(view, text, duration);
    }

    /**
     * Shows a fixed message with duration -1, which gives a short toast when the toast path is
     * taken.
     */
    public static SnackbarBuilder make(@NonNull Activity activity){
        return new SnackbarBuilder(activity,"手机环境异常,请稍后重试", -1);
    }

    /**
     * The result is truncated, not rounded. For example, 6 dp at density 1.5 gives 9.0, so 9 px,
     * and at density 1.33 it gives 7.98, so 7 px.
     */
    public static int dpToPx(@NonNull Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * TextUtils.isEmpty treats null as empty, so null or "" text leaves snackbar unset. Parents
     * are tried in this order: the root's content frame, then the topmost ViewGroup reached by
     * climbing from the view's parent, then the view itself if it is a ViewGroup.
     */
    public final void init(View view, CharSequence text, int duration) {
        if (view != null && !TextUtils.isEmpty(text)) {

            ViewGroup parentView = (ViewGroup) view.getRootView().findViewById(android.R.id.content);
            if (parentView == null) {
                ViewParent parent = view.getParent();
                parentView = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                if (parentView == null) {
                    // A view with no parent can only be used if it is itself a ViewGroup.
                    if (view instanceof ViewGroup) {
                        parentView = (ViewGroup) view;
                    }
                } else {
                    // climb to the topmost ViewGroup ancestor
                    ViewParent ancestor = parentView.getParent();
                    while (ancestor instanceof ViewGroup) {
                        parentView = (ViewGroup) ancestor;
                        ancestor = parentView.getParent();
                    }
                }
            }

            Snackbar newSnackbar;
            if (parentView == null) {
                Log.w("Snackbar", "No suitable parent found from the given view. Please provide a valid view.");
                newSnackbar = null;
            } else {
                newSnackbar = new Snackbar(parentView);
                newSnackbar.snackbarLayout.getMessageView().setText(text);
                newSnackbar.duration = duration;
            }

            if (newSnackbar != null) {
                // 17 is Gravity.CENTER, that is CENTER_VERTICAL (16) plus CENTER_HORIZONTAL (1).
                newSnackbar.setGravity(17);
            }
            this.snackbar = newSnackbar;

            // Every new snackbar gets 6 dp rounded corners. setCornerRadius checks for null
            // itself.
            setCornerRadius(dpToPx(view.getContext(), 6.0f));

        }
    }

    /**
     * padding is in pixels. side picks the side of the message text: 1 top, 2 left, 3 bottom, 4 right. Any
     * other value does nothing.
     */
    public final void setPadding(int padding, int side) {
        // Does nothing when no snackbar was built. The padding of the other three sides is kept.
        if (snackbar != null) {
            View textView = snackbar.snackbarLayout.findViewById(R.id.snackbar_text);
            switch (side) {
                case 1:
                    textView.setPadding(textView.getPaddingLeft(), padding, textView.getPaddingRight(), textView.getPaddingBottom());
                    return;
                case 2:
                    textView.setPadding(padding, textView.getPaddingTop(), textView.getPaddingRight(), textView.getPaddingBottom());
                    return;
                case 3:
                    textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingRight(), padding);
                    return;
                case 4:
                    textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), padding, textView.getPaddingBottom());
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Delegates to pause, which dismisses the snackbar whether it is showing or waiting as the
     * next record.
     */
    public final SnackbarBuilder dismiss() {
        Snackbar mSnackbar = this.snackbar;
        if (mSnackbar != null) {
            mSnackbar.pause();
        }
        return this;
    }

    /**
     * Type 1 makes show display a toast when the notification app-op check passes.
     */
    public final SnackbarBuilder setAppLevel(){
        if(snackbar!=null){
            snackbar.type=1;
        }
        return this;
    }

    /**
     * Width is in pixels and applies to the message text only.
     */
    public final SnackbarBuilder setMaxWidth2(int width){
        if(snackbar!=null){
            TextView textView=snackbar.snackbarLayout.findViewById(R.id.snackbar_text);
            textView.setMaxWidth(width);
        }
        return this;
    }

    /**
     * TextView.setTextSize(float) uses sp, so this is 14 sp.
     */
    public final SnackbarBuilder setSmallText(){
        if(snackbar!=null){
            TextView textView=snackbar.snackbarLayout.findViewById(R.id.snackbar_text);
            textView.setTextSize(14);
        }
        return this;
    }

    /**
     * parseColor reads #AARRGGBB, so this is color 222222 with alpha 0x99 of 0xFF. Rounding is
     * applied again because setBackgroundColor replaces a non-ColorDrawable background, which
     * drops the corners.
     */
    public final SnackbarBuilder setDarkBackground(){
        if (snackbar != null) {
            snackbar.snackbarLayout.setBackgroundColor(Color.parseColor("#99222222"));
            setCornerRadius(dpToPx(snackbar.snackbarLayout.getContext(), 6));
        }
        return this;
    }

    /**
     * An existing GradientDrawable is changed in place. A ColorDrawable's color is copied into a
     * new GradientDrawable, and any other or missing background becomes a new GradientDrawable
     * with no color set. A radius of zero or less becomes 0.
     */
    public final SnackbarBuilder setCornerRadius(final float radius) {
        final Snackbar snackbar = this.snackbar;
        if (snackbar != null) {
            float appliedRadius;
            final Drawable background = snackbar.snackbarLayout.getBackground();
            GradientDrawable gradientDrawable = new GradientDrawable();
            if (background instanceof GradientDrawable) {
                gradientDrawable = (GradientDrawable) background;
            } else if (background instanceof ColorDrawable) {
                gradientDrawable.setColor(((ColorDrawable) background).getColor());
            }
            if (radius > 0.0f) {
                appliedRadius = radius;
            } else {
                appliedRadius = 0.0f;
            }
            if (gradientDrawable != null) {
                gradientDrawable.setCornerRadius(appliedRadius);
                snackbar.snackbarLayout.setBackground(gradientDrawable);
            }
        }
        return this;
    }

    public final SnackbarBuilder setGravity(int gravity) {
        if (snackbar != null) {
            snackbar.setGravity(gravity);
        }
        return this;
    }

    /**
     * Rounding is reapplied for the same reason as in setDarkBackground, since the new
     * ColorDrawable has square corners.
     */
    public final SnackbarBuilder setBackgroundColor(int backgroundColor) {
        if (this.snackbar != null) {
            this.snackbar.snackbarLayout.setBackgroundColor(backgroundColor);
            setCornerRadius(dpToPx(this.snackbar.snackbarLayout.getContext(), 6.0f));
        }
        return this;
    }

    /**
     * Returns null when no snackbar was built.
     */
    public final View getView() {
        Snackbar mSnackbar = this.snackbar;
        if (mSnackbar != null) {
            return mSnackbar.snackbarLayout;
        }
        return null;
    }

    public final SnackbarBuilder setTextColor2(int color) {
        Snackbar mSnackbar = this.snackbar;
        if (mSnackbar != null) {
            ((TextView) mSnackbar.snackbarLayout.findViewById(R.id.snackbar_text)).setTextColor(color);
        }
        return this;
    }

    /**
     * The stored array is read by the insets listener in SnackbarLayout, which replaces the top
     * and bottom margins with inset plus stored value when gravity is top or bottom. If the params
     * are not MarginLayoutParams, nothing is stored and only a warning is logged.
     */
    public final SnackbarBuilder setMargins2(int left, int top, int right, int bottom) {
        if (this.snackbar != null) {
            if (this.snackbar.snackbarLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                Snackbar snackbar = this.snackbar;
                snackbar.margins = new int[]{left, top, right, bottom};
                ViewGroup.LayoutParams layoutParams = snackbar.snackbarLayout.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(left, top, right, bottom);
                    snackbar.snackbarLayout.setLayoutParams(layoutParams);
                }
            } else {
                Log.w("SnackbarBuilder", "the LayoutParams of view is not instanceof MarginLayoutParams");
            }
        }
        return this;
    }

    /**
     * Turns the layout into a vertical, centered stack with the icon at index 0, above the
     * message.
     */
    public final SnackbarBuilder addIcon(View icon) {
        if (this.snackbar == null) {
            return this;
        }
        if (this.snackbar.snackbarLayout instanceof SnackbarLayout) {
            View textView = this.snackbar.snackbarLayout.findViewById(R.id.snackbar_text);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams(); //设置文字居中
            layoutParams.gravity = 1;
            textView.setLayoutParams(layoutParams);
            this.snackbar.snackbarLayout.setGravity(1); //设置文字居中
            // When the parent is a FrameLayout, this replaces the layout params, so margins set
            // earlier with setMargins2 are lost. Call setMargins2 after addIcon.
            setGravity(17); //设置整体居中
            this.snackbar.snackbarLayout.setOrientation(1); //设置垂直
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The icon's top margin and the message's bottom padding use the same dimension, so the
        // icon and text block is padded evenly.
        params.topMargin = icon.getContext().getResources().getDimensionPixelOffset(R.dimen.snackbar_design_icon_padding_vertical_mt);
        params.gravity = 1; //设置图标居中
        setPadding(icon.getContext().getResources().getDimensionPixelOffset(R.dimen.snackbar_design_message_icon_padding_mt), 1);
        setPadding(icon.getContext().getResources().getDimensionPixelOffset(R.dimen.snackbar_design_icon_padding_vertical_mt), 3);
        icon.setLayoutParams(params);
        this.snackbar.snackbarLayout.setMinimumWidth(icon.getContext().getResources().getDimensionPixelOffset(R.dimen.snackbar_design_icon_minwidth_mt));
        if (this.snackbar != null) {
            this.snackbar.snackbarLayout.addView(icon, 0);
        }
        return this;
    }

    /**
     * There are three paths. An Application context always uses a toast. Type 1 uses a toast when
     * the notification op is allowed. Everything else goes to the manager's queue.
     */
    public void show() {
        Snackbar mSnackbar = this.snackbar;
        if (mSnackbar != null) {
            Context context = mSnackbar.context;
            if (context instanceof Application) {
                mSnackbar.showAsToast();
            } else {
                if (mSnackbar.type == 1) {
                    // app-level snackbars are shown as a toast when notifications are allowed
                    AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                    ApplicationInfo appInfo = context.getApplicationInfo();
                    String packageName = context.getApplicationContext().getPackageName();
                    int uid = appInfo.uid;
                    boolean notificationsAllowed = true;
                    try {
                        // checkOpNoThrow and OP_POST_NOTIFICATION are looked up by reflection. Any
                        // failure, such as a missing method or field, counts as not allowed and
                        // falls through to the manager. A result of 0 is
                        // AppOpsManager.MODE_ALLOWED.
                        Class cls = Class.forName(AppOpsManager.class.getName());
                        if (((Integer) cls.getMethod("checkOpNoThrow", new Class[]{Integer.TYPE, Integer.TYPE, String.class}).invoke(appOpsManager, new Object[]{
                                Integer.valueOf(((Integer) cls.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class)).intValue()), Integer.valueOf(uid), packageName
                        })).intValue() != 0) {
                            notificationsAllowed = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        notificationsAllowed = false;
                    }
                    if (notificationsAllowed) {
                        mSnackbar.showAsToast();
                        return;
                    }
                }
                SnackbarManager mSnackbarManager = SnackbarManager.getInstance();
                int duration = mSnackbar.duration;
                SnackbarManager.Callback mCallback = mSnackbar.callback;
                // If this snackbar is already current, its duration is updated, pending messages
                // keyed by its record are removed and the timeout restarts.
                synchronized (mSnackbarManager.lock) {
                    if (mSnackbarManager.isCurrent(mCallback)) {
                        SnackbarManager.SnackbarRecord snackbarRecord = mSnackbarManager.currentRecord;
                        snackbarRecord.duration = duration;
                        mSnackbarManager.handler.removeCallbacksAndMessages(snackbarRecord);
                        mSnackbarManager.scheduleTimeout(mSnackbarManager.currentRecord);
                    } else {
                        if (mSnackbarManager.isNext(mCallback)) {
                            mSnackbarManager.nextRecord.duration = duration;
                        } else {
                            // A new next record replaces any record already waiting, so only one
                            // snackbar waits at a time.
                            mSnackbarManager.nextRecord = new SnackbarManager.SnackbarRecord(duration, mCallback);
                        }
                        // When dismissRecord returns true, the next record stays queued until the
                        // current snackbar's dismiss2 calls showNext. Otherwise it is shown at
                        // once.
                        if (mSnackbarManager.currentRecord == null || !mSnackbarManager.dismissRecord(mSnackbarManager.currentRecord)) {
                            mSnackbarManager.currentRecord = null;
                            mSnackbarManager.showNext();
                        }
                    }
                }
            }
        }
    }

}
