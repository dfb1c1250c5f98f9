/*
 * Shows the share panel in poster mode. Poster settings come from the fragment arguments, and
 * PosterManager builds a bitmap from sourceBitmap that is placed in the poster container. Two
 * statistics events carry the same result, business, image-type and trace fields. onCreateView
 * fills the fields before the superclass builds the view, and onViewCreated builds the poster
 * after the superclass has set up the panel.
 */
package com.sankuai.android.share.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.passport.yoda.CallbackDispatcher;
import com.sankuai.android.share.R;
import com.sankuai.android.share.bean.PanelTextConfig;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.ImageUtil;
import com.sankuai.android.share.common.util.PosterLoadTask;
import com.sankuai.android.share.common.util.PosterManager;
import com.sankuai.android.share.util.MgeUtils;
import com.sankuai.android.share.util.StatisticsBuilder;
import com.sankuai.android.share.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class PosterDialog extends ShareDialog {
    public boolean addQRCode;
    public PosterConfig posterConfig;
    public String transformShareId;

    public PosterManager posterManager = new PosterManager();
    public Bitmap sourceBitmap;
    public Bitmap posterBitmap;
    public ShareBaseBean baseBean;
    /**
     * Sent as result_type in both events; nothing in this class changes it from -999.
     */
    public int resultType = -999;

    /**
     * posterMode is set before the superclass call, so that call already runs in poster mode.
     */
    @Override
    public final void reportPosterEvent() {
        this.posterMode = true;
        super.reportPosterEvent();
        // When needReport is false or statistics are not initialized, only the superclass report
        // runs.
        if (needReport && Statistics.isInitialized()) {
            Map<String, Object> val_lab = new HashMap<>();
            val_lab.put("result_type", resultType);
            val_lab.put("bu_name", Utils.getBuName(baseBean));
            val_lab.put("bg_name", MgeUtils.getBgName(baseBean));
            // image_type is "1" when PosterLoadTask reports poster images enabled for baseBean,
            // otherwise "0"; a null trace is sent as the string "-999".
            val_lab.put("image_type", PosterLoadTask.isPosterImageEnabled(baseBean) ? "1" : "0");
            Object trace = Utils.getTrace(baseBean);
            val_lab.put("trace", trace == null ? "-999" : trace);
            StatisticsBuilder.EventInfoBuilder eventInfoBuilder = StatisticsBuilder.createClickEvent("b_group_w0hlxc3w_mc", val_lab);
            eventInfoBuilder.category = null;
            eventInfoBuilder.val_cid = "c_sxr976a";
            eventInfoBuilder.report();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments, addQRCode stays false and posterConfig, transformShareId and baseBean
        // stay null.
        Bundle args = getArguments();
        if (args != null) {
            addQRCode = args.getBoolean("addQRCode", false);
            posterConfig = args.getParcelable("posterConfig");
            transformShareId = args.getString("transformShareId");
            panelTextConfig = args.getParcelable("panelTextConfig");
            baseBean = args.getParcelable("baseBean");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Local copies hold the config and QR flag fixed for the whole build below.
        PosterConfig posterConfig_final = posterConfig;
        boolean addQRCode_final = addQRCode;
        // 隐藏title
        if (headerView != null && panelLayout != null) {
            if (headerView.getVisibility() == View.VISIBLE) {
                headerView.setVisibility(View.GONE);
            }
        }
        // 生成海报
        // 初始化
        posterManager.initViews(getContext());
        // 添加配置
        posterManager.showPosterImage(sourceBitmap, posterConfig_final);
        // 生成海报
        posterManager.bindPoster(posterConfig_final, addQRCode_final, transformShareId);
        posterBitmap = posterManager.createPosterBitmap();
        // When rendering yields null or there is no poster container, no image is added.
        if (posterBitmap != null && posterContainer != null) {
            // Default placement is wrap-content with 8dp below and 31dp on each side;
            // CENTER_INSIDE shrinks a larger image to fit but never enlarges a smaller one.
            RelativeLayout.LayoutParams readyImageLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            readyImageLayoutParams.bottomMargin = ImageUtil.dpToPx(getContext(), 8f);
            readyImageLayoutParams.leftMargin = ImageUtil.dpToPx(getContext(), 31f);
            readyImageLayoutParams.rightMargin = ImageUtil.dpToPx(getContext(), 31f);
            final ImageView readyImageView = new ImageView(getContext());
            readyImageView.setImageBitmap(posterBitmap);
            readyImageView.setClickable(true);
            readyImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            final RelativeLayout contentLayout = posterContainer.findViewById(R.id.share_poster_image);

            // 自定义或直出海报居中并占满可用高度
            if (posterConfig_final != null && (posterConfig_final.isCustomPoster() || posterConfig_final.isDirectPoster())) {
                readyImageLayoutParams.topMargin = ImageUtil.dpToPx(getContext(), 50f);
                readyImageLayoutParams.bottomMargin = ImageUtil.dpToPx(getContext(), 50f);
                readyImageLayoutParams.leftMargin = ImageUtil.dpToPx(getContext(), 50f);
                readyImageLayoutParams.rightMargin = ImageUtil.dpToPx(getContext(), 50f);
                readyImageLayoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                readyImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                contentLayoutParams.height = -1;
                contentLayout.setLayoutParams(contentLayoutParams);
            }
            contentLayout.addView(readyImageView, readyImageLayoutParams);
        }

        // A sortOrder of 0 sets up the title view again and installs a CallbackDispatcher wrapping
        // this dialog; any other order or a null config leaves both untouched here.
        if (panelTextConfig != null && 0 == panelTextConfig.sortOrder) {
            initTitleView(view);
            setCallback(new CallbackDispatcher(this));
        }
        // The view event repeats the fields of the click event sent from reportPosterEvent, under
        // its own event id.
        if (Statistics.isInitialized()) {
            Map<String, Object> val_lab = new HashMap<>();
            val_lab.put("result_type", resultType);
            val_lab.put("bu_name", Utils.getBuName(baseBean));
            val_lab.put("bg_name", MgeUtils.getBgName(baseBean));
            val_lab.put("image_type", PosterLoadTask.isPosterImageEnabled(baseBean) ? "1" : "0");
            Object trace = Utils.getTrace(baseBean);
            val_lab.put("trace", trace == null ? "-999" : trace);
            StatisticsBuilder.EventInfoBuilder eventInfoBuilder = StatisticsBuilder.createModelViewEvent("b_group_fgkv9fk9_mv", val_lab);
            eventInfoBuilder.category = null;
            eventInfoBuilder.val_cid = "c_sxr976a";
            eventInfoBuilder.report();
        }
    }
}
