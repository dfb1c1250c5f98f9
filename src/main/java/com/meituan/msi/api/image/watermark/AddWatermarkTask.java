/*
 * Builds watermark visuals for a view. applyWatermark hides the view when the text is empty.
 * Otherwise it fills a WaterMarkConfig with fixed paint defaults and sets a tiled
 * WatermarkDrawable as the view's background. layoutWatermarkItems drops entries that have no
 * description and inflates one view per entry through createItemView. It adds them to a container
 * one per row or, when layoutType is 2 and both fit, two per row, and returns the container's
 * measured height.
 */
package com.meituan.msi.api.image.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.msi.R;
import com.meituan.msi.util.DisplayUtil;

import java.util.Iterator;
import java.util.List;

/**
 * 打水印任务
 */
public class AddWatermarkTask {

    public final void applyWatermark(final View bgView, final String promptText) {
        if (TextUtils.isEmpty(promptText)) {
            bgView.setVisibility(View.GONE);
            return;
        }

        // The builder is new, so every field is zero and each default below applies: black, alpha
        // 15 of 255, 10sp and -20 degrees.
        WaterMarkConfig.Builder builder = new WaterMarkConfig.Builder();
        builder.text = promptText;
        // Canvas画笔相关的，没有就用默认值
        if (builder.textColor == 0) {
            builder.textColor = Color.BLACK;
        }
        if (builder.alpha == 0) {
            builder.alpha = 15;
        }
        if (builder.textSize == 0.0F) {
            // Rounds 10sp to pixels: a scaledDensity of 3.0 gives 30.5, which is truncated to 30.
            builder.textSize = (int) (DisplayUtil.displayMetrics.scaledDensity * 10.0F + 0.5F);
        }
        if (builder.rotation == 0.0F) {
            builder.rotation = -20.0F;
        }
        WaterMarkConfig mWaterMarkConfig = new WaterMarkConfig(builder);
        bgView.setBackground(new WatermarkDrawable(mWaterMarkConfig));
    }


    /**
     * Removes items with an empty desc from the caller's own list and appends to containerLayout
     * without clearing it, so the returned height also counts any earlier children.
     */
    public final int layoutWatermarkItems(Context context, int canvas_width,
                                          LinearLayout containerLayout,
                                          List<WatermarkInfo> list,
                                          boolean isUrlValid, int layoutType) {
        if (list == null) {
            return 0;
        }

        // 删除描述为空的元素
        Iterator<WatermarkInfo> itemIterator = list.iterator();
        while (itemIterator.hasNext()) {
            WatermarkInfo item = itemIterator.next();
            if (TextUtils.isEmpty(item.desc)) {
                itemIterator.remove();
            }
        }
        // 如果删除完后没有元素，直接返回0
        if (list.isEmpty()) {
            return 0;
        }

        int paddingX = DisplayUtil.dp2px(16); // 左右16dp
        int bottomMargin = DisplayUtil.dp2px(10);
        int margin = DisplayUtil.dp2px(12);
        // Width of each half of a two-item row: the canvas minus both paddings and the gap,
        // halved. If dp2px gives 48 and 36, a 1080 px canvas yields (1080 - 96 - 36) / 2 = 474.
        int maxItemWidth = (canvas_width - paddingX * 2 - margin) / 2;

        // 是否需要自动两两分组(即每行两个)
        boolean needcluster = layoutType == 2;

        for (int i = 0; i < list.size(); ++i) {
            WatermarkInfo info = list.get(i);
            View itemView = createItemView(context, info, isUrlValid);
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            itemView.measure(widthMeasureSpec, widthMeasureSpec);
            int itemWidth = itemView.getMeasuredWidth();

            // An item gets its own full-width row when pairing is off or when it is wider than
            // half a row.
            if (!needcluster || itemWidth > maxItemWidth) {
                addViewWithBottomMargin(containerLayout, itemView, bottomMargin);
            } else {
                // The last item has no partner, so it gets its own row.
                if ((i + 1) == list.size()) {
                    addViewWithBottomMargin(containerLayout, itemView, bottomMargin);
                } else {
                    View nextItemView = createItemView(context, list.get(++i), isUrlValid);
                    nextItemView.measure(widthMeasureSpec, widthMeasureSpec);
                    int width = nextItemView.getMeasuredWidth();
                    if (width > maxItemWidth) {
                        addViewWithBottomMargin(containerLayout, itemView, bottomMargin);
                        // The partner is too wide, so only the current item is added. Stepping i
                        // back lets the loop's ++i revisit the partner as the next row's first
                        // item, where it is rebuilt and measured again.
                        --i;
                    } else {
                        // Two maxItemWidth halves plus the margin spacer span canvas_width minus
                        // both paddings, give or take a pixel lost to the division.
                        LinearLayout hLayout = new LinearLayout(context);
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(maxItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                        hLayout.addView(itemView, params1);

                        View vSpace = new View(context);
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(margin, 5);
                        hLayout.addView(vSpace, params2);
                        hLayout.addView(nextItemView, params1);

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.bottomMargin = bottomMargin;
                        containerLayout.addView(hLayout, layoutParams);
                    }
                }
            }
        }
        // Measured without constraints, so the height covers every row and its bottom margin.
        int containerHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        containerLayout.measure(containerHeightSpec, containerHeightSpec);
        int containerHeight = containerLayout.getMeasuredHeight(); // 描述区域总高度
        return containerHeight;
    }

    public final void addViewWithBottomMargin(LinearLayout linearLayout, View view, int bottomMargin) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = bottomMargin;
        linearLayout.addView(view, layoutParams);
    }

    public final View createItemView(Context context, WatermarkInfo info, boolean isUrlValid) {
        View view = View.inflate(context, R.layout.watermark_item, null);
        ImageView iconView = view.findViewById(R.id.watermark_icon);
        TextView descView = view.findViewById(R.id.watermark_desc);

        // Text and icon are white when isUrlValid is true and black otherwise.
        int textColor = isUrlValid ? Color.WHITE : Color.BLACK;
        // 图标为base64编码的png，可带data URI前缀
        Bitmap iconBitmap = null;
        String icon = info.icon;
        if (!TextUtils.isEmpty(icon)) {
            try {
                // Strips the 22-character data URI prefix when present; invalid Base64 throws
                // IllegalArgumentException, which is caught below.
                byte[] iconBytes = Base64.decode(icon.startsWith("data:image/png;base64,") ? icon.substring(22) : icon, Base64.DEFAULT);
                // Bytes that are not a decodable image give null here, which also hides the icon.
                iconBitmap = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
            } catch (IllegalArgumentException e) {
                iconBitmap = null;
            }
        }
        if (iconBitmap != null) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageBitmap(iconBitmap);
            iconView.setColorFilter(textColor);
        } else {
            iconView.setVisibility(View.GONE);
        }
        descView.setText(info.desc);
        descView.setTextColor(textColor);
        return view;
    }
}
