/*
 * Loading overlay that inflates its layout into itself and starts hidden (GONE), so callers must
 * change its visibility to show it. It lets callers set the progress bar's visibility and stores a
 * cancel listener.
 */
package com.meituan.android.edfu.cardscanner.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meituan.android.edfu.cardscanner.R;

public class ImageLoadingView extends FrameLayout {

    public View loadingView;
    public ProgressBar progressBar;

    public ImageLoadingView.OnLoadingViewListener loadingListener;

    public ImageLoadingView(@NonNull Context context) {
        super(context);
        // inflate with a non-null root attaches the layout to that root and returns the root, so
        // loadingView refers to this FrameLayout itself.
        loadingView = LayoutInflater.from(context).inflate(R.layout.layout_card_loading, this);

        ImageView bgImage = (ImageView) loadingView.findViewById(R.id.bg_img);
        progressBar = (ProgressBar) loadingView.findViewById(R.id.progress_bar);

        TextView textView = (TextView) loadingView.findViewById(R.id.text_loading);

        setVisibility(GONE);
    }

    public void setProgressBarVisibility(int visibility) {
        // Only the progress bar's visibility changes; the overlay stays as it is.
        progressBar.setVisibility(visibility);
    }

    public void setListener(ImageLoadingView.OnLoadingViewListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public interface OnLoadingViewListener {
        void onCancel();
    }
}
