/*
 * Shows a credit promotion banner as a dialog pinned to the top of the screen and drawn over the
 * status bar area, with CreditBannerStyleView content inside a card. It closes on a tap on the
 * card, an upward swipe caught by CreditBannerScrollerLayout, a touch outside, or a timer firing
 * three seconds after onCreate. Every close goes through dismiss, which cancels the timer and,
 * while the activity is alive, publishes whether the banner was clicked.
 */
package com.meituan.android.hybridcashier.view;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.meituan.android.cashier.hybridwrapper.R;
import com.meituan.android.hybridcashier.view.bean.CreditBannerInfo;
import com.meituan.android.paybase.dialog.BaseDialog;
import com.meituan.android.paybase.utils.ScreenUtils;
import com.meituan.android.paybase.utils.TransferUtils;
import com.sankuai.titans.protocol.utils.PublishCenter;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridCashierCreditBanner extends BaseDialog {
    public static final int initialFlag = 0;
    public Runnable dismissTask;
    /**
     * Set by the card's click handler before dismiss runs, so the published event says
     * clickAndDismissed instead of dismissed.
     */
    public boolean clicked = false;
    public Activity activity;
    public CreditBannerInfo bannerInfo;
    public Handler handler;

    public HybridCashierCreditBanner(Activity activity, CreditBannerInfo bannerInfo) {
        super(activity, R.style.hybrid_cashier_credit_banner_theme);
        this.activity = activity;
        this.bannerInfo = bannerInfo;
    }

    @Override
    public final boolean isShowing() {
        // Reports not showing once the activity is finishing or destroyed, so the timer and swipe
        // paths skip dismissing a dialog whose host is gone.
        if (this.activity == null || this.activity.isFinishing()) {
            return false;
        }
        if (this.activity.isDestroyed()) {
            return false;
        }
        return super.isShowing();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        View bannerDialogView = View.inflate(this.activity, R.layout.hybrid_cashier_credit_banner_layout, null);

        CreditBannerScrollerLayout swipeLayout = (CreditBannerScrollerLayout) bannerDialogView.findViewById(R.id.sl_credit_banner_layout);
        swipeLayout.setOnScrollListener(new DialogScrollListener());

        //get status bar height
        int statusBarHeight = 0;
        {
            // Reads the platform's status_bar_height dimension by name; if it is missing or not
            // positive, 25dp is used instead.
            int resourceId = this.activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = this.activity.getResources().getDimensionPixelSize(resourceId);
            }
            if (statusBarHeight <= 0) {
                //remedy when status bar height is unavailable
                statusBarHeight = TransferUtils.dip2px(this.activity, 25.0F);
            }
        }

        CardView cardView = (CardView) bannerDialogView.findViewById(R.id.cv_banner_layout);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cardView.getLayoutParams();
        // Only the top margin is replaced, which pushes the card below the status bar while the
        // window itself extends over it.
        layoutParams.setMargins(layoutParams.leftMargin, statusBarHeight, layoutParams.rightMargin, layoutParams.bottomMargin);
        cardView.setLayoutParams(layoutParams);

        CreditBannerStyleView creditBannerStyleView = new CreditBannerStyleView(this.activity, this.bannerInfo);
        cardView.addView(creditBannerStyleView);


        //custom click
        cardView.setOnClickListener(view -> {
            clicked = true;
            dismiss();
        });

        this.setContentView(bannerDialogView);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setGravity(Gravity.TOP);
        lp.width = ScreenUtils.getScreenWidth(this.activity);

        //draw the banner over the status bar area
        lp.flags =
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // special for Pie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // Attributes are written back in one call after gravity, width, flags and, on Android P
        // and later, short-edge cutout mode are set, so the window lays out into the status bar
        // and cutout area.
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.hybrid_cashier_credit_banner_anim);
        // An outside touch cancels the dialog, and cancel ends in the overridden dismiss, so this
        // close is reported as dismissed.
        setCanceledOnTouchOutside(true);

        this.handler = new Handler(Looper.getMainLooper());
        // The timed task rechecks isShowing, so it does nothing if the dialog or its activity has
        // already gone.
        this.dismissTask = () -> {
            if (HybridCashierCreditBanner.this.isShowing()) {
                HybridCashierCreditBanner.this.dismiss();
            }
        };

        //3 seconds将自动消失浮层
        this.handler.postDelayed(this.dismissTask, 3 * 1000);

    }

    @Override
    public final void dismiss() {

        // Clearing all pending messages removes the three-second task, so a manual close is not
        // followed by a second dismiss.
        this.handler.removeCallbacksAndMessages(null);
        super.dismiss();
        // The event is published only while the activity is neither finishing nor destroyed. For
        // example, a tap publishes {"payEvent":"clickAndDismissed"} on pay_guide_top_float_action,
        // and a JSONException means nothing is published.
        if (this.activity != null && !this.activity.isFinishing()) {
            if (this.activity.isDestroyed()) {
                return;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("payEvent", this.clicked ? "clickAndDismissed" : "dismissed");
                    PublishCenter.getInstance().publish("pay_guide_top_float_action", jsonObject);
                } catch (JSONException ex) {
                    // noop
                }
            }
        }
    }

    /**
     * Connects the swipe layout to the dialog: an upward swipe closes the banner if it is still
     * showing.
     */
    public class DialogScrollListener implements CreditBannerScrollerLayout.OnScrollListener {

        @Override
        public final void onScrollFinish() {
            if (HybridCashierCreditBanner.this.isShowing()) {
                HybridCashierCreditBanner.this.dismiss();
            }
        }
    }

}
