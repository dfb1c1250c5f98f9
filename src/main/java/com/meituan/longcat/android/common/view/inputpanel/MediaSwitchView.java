/*
 * A two-tab switch between image and video, built from an inflated layout with a sliding indicator
 * inside a ConstraintLayout. init looks up the tabs, marks the image tab selected and prepares two
 * ConstraintSets: one copied as inflated for the image tab, and one that re-anchors the slider
 * under the video tab. Tapping the image tab routes through a static helper to switchTab(true),
 * while tapping the video tab only shows a short toast.
 */
package com.meituan.longcat.android.common.view.inputpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.meituan.longcat.android.R;

public class MediaSwitchView extends LinearLayout {

    private ConstraintLayout constraintLayout;
    private TextView btnImage;
    private TextView btnVideo;
    private View sliderView;
    /**
     * Holds the constraints exactly as inflated, which is the slider position for the image tab.
     */
    private ConstraintSet imageConstraintSet = new ConstraintSet();
    /**
     * Starts from the same inflated constraints, then init moves the slider onto the video half.
     */
    private ConstraintSet videoConstraintSet = new ConstraintSet();

    public MediaSwitchView(Context context) {
        this(context, null);
    }

    public MediaSwitchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaSwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MediaSwitchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Passing true attaches the inflated layout to this view, so the returned view is this and
        // the lookups below search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.media_switch, this, true);

        constraintLayout = view.findViewById(R.id.custom_switch_container);
        btnImage = view.findViewById(R.id.btn_image);
        btnImage.getPaint().setFakeBoldText(true);
        btnImage.setSelected(true);
        btnVideo = view.findViewById(R.id.btn_video);
        btnVideo.getPaint().setFakeBoldText(true);
        sliderView = view.findViewById(R.id.slider_view);

        imageConstraintSet.clone(constraintLayout);
        videoConstraintSet.clone(constraintLayout);
        // Both horizontal anchors are cleared first so the old ones do not remain next to the new
        // ones; the slider then spans from the video tab's start to the container's end at half
        // the container's width.
        videoConstraintSet.clear(R.id.slider_view, ConstraintSet.START);
        videoConstraintSet.clear(R.id.slider_view, ConstraintSet.END);
        videoConstraintSet.connect(R.id.slider_view, ConstraintSet.START, R.id.btn_video, ConstraintSet.START);
        videoConstraintSet.connect(R.id.slider_view, ConstraintSet.END, R.id.custom_switch_container, ConstraintSet.END);
        videoConstraintSet.constrainPercentWidth(R.id.slider_view, 0.5f);

        // The image listener receives this view so the static helper can reach the private tab
        // handler; the video listener only needs the context for the toast.
        btnImage.setOnClickListener(v -> onImageClick(this, v));
        btnVideo.setOnClickListener(v -> onVideoClick(context, v));
        switchTab(true);
    }

    public static void onVideoClick(Context context, View v) {
        showComingSoon(context, v);
    }

    public static void onImageClick(MediaSwitchView view, View v) {
        view.onImageTabClicked(v);
    }

    private void onImageTabClicked(View v) {
        switchTab(true);
    }
    private void switchTab(boolean fromLeft) {
    }

    private static void showComingSoon(Context context, View v) {
        Toast.makeText(context, "敬请期待", Toast.LENGTH_SHORT).show();
    }
}
