/*
 * Inflates a two-tab image/video switch whose slider view sits inside a ConstraintLayout. Two
 * ConstraintSets are cloned from the inflated layout: imageConstraintSet keeps the slider where
 * the layout places it, and videoConstraintSet re-anchors it from the video button's start to the
 * container's end at half the container width. Tapping the image button calls switchTab(true),
 * while tapping the video button only shows the video_coming_soon toast.
 */
package com.meituan.longcat.android.common.view.inputpanel.subview;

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
    private View sliderView;
    private TextView btnImage;
    private TextView btnVideo;
    /**
     * Both sets are created with the field, so they exist before init clones the layout into them.
     */
    private ConstraintSet imageConstraintSet = new ConstraintSet();
    private ConstraintSet videoConstraintSet = new ConstraintSet();
    private ConstraintLayout constraintLayout;

    public MediaSwitchView(Context context) {
        this(context, null);
    }

    public MediaSwitchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaSwitchView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public MediaSwitchView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.media_switch, this, true);
        constraintLayout = view.findViewById(R.id.custom_switch_container);

        btnImage = view.findViewById(R.id.btn_image);
        // Fake bold is applied through the paint, and the image button starts out selected.
        btnImage.getPaint().setFakeBoldText(true);
        btnImage.setSelected(true);

        btnVideo = view.findViewById(R.id.btn_video);
        btnVideo.getPaint().setFakeBoldText(true);
        sliderView = view.findViewById(R.id.slider_view);

        // Initialize ConstraintSets
        imageConstraintSet.clone(constraintLayout);
        videoConstraintSet.clone(constraintLayout);

        // Configure video constraint set to position slider at Video tab
        videoConstraintSet.clear(R.id.slider_view, ConstraintSet.START);
        videoConstraintSet.clear(R.id.slider_view, ConstraintSet.END);
        videoConstraintSet.connect(R.id.slider_view, ConstraintSet.START, R.id.btn_video, ConstraintSet.START);
        videoConstraintSet.connect(R.id.slider_view, ConstraintSet.END, R.id.custom_switch_container, ConstraintSet.END);
        // A percent width of 0.5 makes the slider half the container's width.
        videoConstraintSet.constrainPercentWidth(R.id.slider_view, 0.5f);

        btnImage.setOnClickListener(v -> switchTab(true));
        btnVideo.setOnClickListener(v -> Toast.makeText(context, R.string.video_coming_soon, Toast.LENGTH_SHORT).show());

        // This is called once at the end of setup, after both constraint sets are ready, with the
        // image tab chosen to match btnImage being selected above.
        switchTab(true); // Default to Image tab
    }

    private void switchTab(boolean selectImage) {
    }
}
