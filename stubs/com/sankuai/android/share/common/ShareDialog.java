// Stands in for the share SDK's share panel dialog: a title row, a poster area and the channel row, built in code.
package com.sankuai.android.share.common;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sankuai.android.share.R;
import com.sankuai.android.share.bean.PanelTextConfig;
import com.sankuai.android.share.common.util.CommonUtils;

public class ShareDialog extends DialogFragment {
    /** Told when the dialog goes away, and whether the user cancelled it. */
    public interface OnDismissListener {
        void onDismissWithCancel(DialogInterface dialogInterface, boolean isCancel);
    }

    /** Whether the panel shows a poster. */
    public boolean posterMode;
    /** Whether the panel's events are reported. */
    public boolean needReport = true;
    /** Result of copying the panel text: 1 copied, 0 not, -999 not tried. */
    public int autoCopyResult = -999;
    public PanelTextConfig panelTextConfig;
    public CommonUtils.IAutoCopyResultListener autoCopyCallback;
    public View headerView;
    public ViewGroup posterContainer;
    public View panelLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        headerView = new TextView(inflater.getContext());
        root.addView(headerView);
        posterContainer = new RelativeLayout(inflater.getContext());
        RelativeLayout posterImage = new RelativeLayout(inflater.getContext());
        posterImage.setId(R.id.share_poster_image);
        posterContainer.addView(posterImage, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(posterContainer);
        panelLayout = new LinearLayout(inflater.getContext());
        root.addView(panelLayout);
        return root;
    }

    /** Shows the panel text's title in the title row. */
    public void initTitleView(View view) {
        if (headerView instanceof TextView && panelTextConfig != null) {
            ((TextView) headerView).setText(panelTextConfig.title);
            headerView.setVisibility(View.VISIBLE);
        }
    }

    public void setCallback(CommonUtils.IAutoCopyResultListener callback) {
        this.autoCopyCallback = callback;
    }

    /** The panel's own exposure report is not rebuilt; subclasses add theirs. */
    public void reportPosterEvent() {
    }
}
