/*
 * A horizontal LinearLayout that builds its own children in code: a status icon, a circle image, a
 * check image and a text label, added in that order. updateStatus records the status and skips
 * repeats. On a change it hides the circle and check, shows the icon and sets the label. A
 * rotation animator for the icon is built on first use and cancelled when the view leaves the
 * window.
 */
package com.meituan.longcat.android.net.models.base.im;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class QueryStatusView extends LinearLayout {

    public static final int STATUS_QUERYING = 0;
    public static final int STATUS_READING = 1;
    public static final int STATUS_COMPLETED = 2;
    public static final int STATUS_STOPPED = 3;

    private TextView mDetailText;
    private ImageView mStatusIcon;
    private ObjectAnimator mRotationAnimator;
    /**
     * -1 matches none of the STATUS_ constants, so the first updateStatus call with any of them is
     * not skipped.
     */
    private int mCurrentStatus = -1;

    private ImageView circleView;
    private ImageView checkView;

    public QueryStatusView(Context context) {
        this(context, null);
    }

    public QueryStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()
        );
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        mStatusIcon = new ImageView(context);
        circleView = new ImageView(context);
        checkView = new ImageView(context);
        mDetailText = new TextView(context);
        addView(mStatusIcon);
        addView(circleView);
        addView(checkView);
        addView(mDetailText);
    }
    private void startQueryingAnimation() {
        // Built once and reused by later calls: one turn every 1500 ms at constant speed,
        // repeating without end.
        if (mRotationAnimator == null) {
            mRotationAnimator = ObjectAnimator.ofFloat(mStatusIcon, "rotation", 0f, 360f);
            mRotationAnimator.setDuration(1500);
            mRotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            mRotationAnimator.setInterpolator(new LinearInterpolator());
        }
        mRotationAnimator.start();
    }

    private void stopQueryingAnimation() {
        if (mRotationAnimator != null) {
            mRotationAnimator.cancel();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // An infinite animator keeps running after detach unless it is cancelled here.
        stopQueryingAnimation();
    }

    public void updateStatus(int status, String detail, boolean animated) {
        // A repeated status returns here before setText, so a new detail string for the same
        // status is not shown.
        if (mCurrentStatus == status) {
            return;
        }

        mCurrentStatus = status;

        circleView.setVisibility(GONE);
        checkView.setVisibility(GONE);
        mStatusIcon.setVisibility(VISIBLE);
        mDetailText.setText(detail);

    }
}
