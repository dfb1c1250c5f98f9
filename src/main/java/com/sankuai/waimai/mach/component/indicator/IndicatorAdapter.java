/*
 * Renders a row of indicator dots as ImageViews in a RecyclerView, one per configured count. The
 * constructor copies colors, spacing and sizes from IndicatorConfig, using dp defaults where a
 * value is missing or not positive. onBindViewHolder picks the drawable, tint and size by
 * comparing each position with selectedIndex, which the owning view updates before calling
 * notifyDataSetChanged.
 */
package com.sankuai.waimai.mach.component.indicator;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sankuai.waimai.mach.IThemeProvider;

public class IndicatorAdapter extends RecyclerView.Adapter {

    public int itemMargin;
    public int itemCount;
    public String selectedColor;
    public String unselectedColor;
    /**
     * Position drawn as selected; changing it needs a notify call before the dots redraw.
     */
    public int selectedIndex = 0;
    public int selectedWidth;
    public int itemHeight;

    public final IThemeProvider themeProvider;


    public IndicatorAdapter(IThemeProvider themeProvider, IndicatorConfig config) {
        this.itemCount = config.count;
        this.selectedColor = config.selectedColor;
        this.unselectedColor = config.unselectedColor;
        // Each side gets half the spacing, so neighbors sit one full spacing apart; a spacing of 1
        // halves to 0 and falls back to 2dp.
        this.itemMargin = config.spacing / 2 > 0 ? config.spacing / 2 : dpToPx(2);
        this.themeProvider = themeProvider;
        this.selectedWidth = config.selectedWidth <= 0 ? dpToPx(6) : config.selectedWidth;
        this.itemHeight = config.itemHeight <= 0 ? dpToPx(3) : config.itemHeight;
    }

    /**
     * Uses the system display metrics rather than a view context, and the cast truncates any
     * fractional pixel.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageView view = (ImageView) holder.itemView;
        int res = selectedIndex == position ? themeProvider.getSelectedIndicator() : themeProvider.getUnselectedIndicator();

        view.setImageResource(res);
        view.setScaleType(ImageView.ScaleType.FIT_XY);

        // Clearing first keeps a recycled view from keeping its previous tint when the new color
        // is empty or fails to parse.
        view.clearColorFilter();
        String color = selectedIndex == position ? selectedColor : unselectedColor;
        if (!TextUtils.isEmpty(color)) {
            try {
                // Unparseable color strings are swallowed, leaving the drawable untinted.
                view.setColorFilter(Color.parseColor(color));
            } catch (Exception ignored) {
            }
        }
        boolean toSelect = selectedIndex == position;
        ViewGroup.LayoutParams layoutParams = null;
        // The constructor makes both values positive, so this branch runs unless the public fields
        // are later set to zero or less.
        if (selectedWidth > 0 && itemHeight > 0) {
            layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.height = itemHeight;
            // Unselected dots are square; with itemHeight 9 and selectedWidth 18, the selected dot
            // is 18×9 and the others 9×9.
            layoutParams.width = toSelect ? selectedWidth : layoutParams.height;
        }
        view.setLayoutParams(layoutParams);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // These params carry the margins and are reused by onBindViewHolder, which overwrites only
        // width and height.
        ViewGroup.MarginLayoutParams marginLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        marginLayoutParams.setMargins(itemMargin, 0, itemMargin, 0);
        imageView.setLayoutParams(marginLayoutParams);
        return new ViewHolder(imageView);
    }

    @Override
    public final int getItemCount() {
        return itemCount;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
