/*
 * A horizontally scrolling tab strip that builds one clickable view per tab and draws a sliding
 * selection indicator and a bottom line. In one mode it shows only the first few tabs and puts the
 * rest in a drop-down grid. The constructor reads styling from theme attributes into public
 * fields, and the inner view classes read those fields directly when they build, measure and draw.
 * Taps on strip tabs or grid cells, setSelectedTab and ViewPager swipes all go through selectTab,
 * which moves the indicator, updates selected states, refreshes the grid and then calls up to
 * three listeners. Most style setters store a field and then call refreshTabs, which rebuilds
 * every tab view from the current tab list.
 */
package com.meituan.android.common.ui.tab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.meituan.android.base.ui.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MtTabLayout extends HorizontalScrollView {

    /**
     * Index into tabs of the current selection; -1 means nothing is selected yet. Only selectTab
     * and setSelectedTabPosition change it, and it may point at a tab that appears only in the
     * popup grid.
     */
    public int selectedPosition = -1;
    /**
     * In popup mode, the number of tabs that get a view in the strip; tabs at this index and
     * beyond are served by the grid adapter. updatePopupWindow and onMeasure set it, and it stays
     * 0 in the other modes.
     */
    public int visibleTabCount = 0;
    /**
     * One of the MODE_STYLE_ constants: 0 shares the width equally, 1 gives fixed-width tabs in a
     * scrollable row, 2 adds the more button and the popup grid.
     */
    public int tabMode = 0;
    /* tab style */
    public Drawable tabBackground;
    public int tabMinWidth;
    public int tabMaxWidth;
    public int tabTextSize;
    public ColorStateList tabTextColors;
    public int tabWidth;
    public int tabPaddingLeft;
    public int tabPaddingRight;
    public boolean indicatorVisible;
    public int indicatorMode = 1;
    public int indicatorHeight;
    /**
     * Besides a positive pixel width, draw treats WRAP_CONTENT as the whole tab width and
     * MATCH_PARENT as the width of the tab's text or icon, whichever is wider.
     */
    public int indicatorWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int indicatorColor;
    public int iconInternal;
    public int iconMode = 0;
    public boolean bottomlineVisible;
    public int bottomlineHeight;
    public int bottomlineColor;
    /* popup window style */
    public Drawable popupBackgroundDrawable;
    public int popupRowHeight;
    public int popupHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    public int popupColumnWidth;
    /**
     * A positive value fixes the number of strip tabs and grid columns. -1 switches to as many
     * columns of popupColumnWidth as fit the measured width. The constructor replaces this initial
     * value with 4 when the theme gives none.
     */
    public int popupColumnNumber = ViewGroup.LayoutParams.MATCH_PARENT;

    public MtTabPopupWindow popupWindow;
    public ArrayList<MtTab> tabs;
    public MtTabSelectionListener onTabSelectionListener;
    public MtTabSelectionListener2 onTabSelectionListener2;
    /**
     * A third selection callback, called last in selectTab with the same arguments as
     * onTabSelectionListener; setupWithViewPager does not replace it.
     */
    public MtTabSelectionListener onTabSelectionMgeListener;

    public SlidingTabLayout slidingTabLayout;

    /**
     * Reads every style attribute before creating the sliding layout, because the SlidingTabLayout
     * and MtTabView constructors copy colors, heights and paddings from these fields when they are
     * created.
     */
    public MtTabLayout(Context context) {
        super(context, null, 0);

        // With no AttributeSet and no default style, values come only from the context's theme, so
        // each read below supplies its own fallback.
        TypedArray a = context.obtainStyledAttributes(null, R.styleable.MtTabLayout, 0, 0);

        tabMode = a.getInteger(R.styleable.MtTabLayout_tab_layout_mode, 0);
        /* tab style */
        tabBackground = a.getDrawable(R.styleable.MtTabLayout_tab_background);
        tabWidth = a.getLayoutDimension(R.styleable.MtTabLayout_tab_width, getResources()
                .getDimensionPixelSize(R.dimen.commonui_tab_width));
        tabMinWidth = a.getDimensionPixelSize(R.styleable.MtTabLayout_tab_minWidth, 0);
        tabMaxWidth = a.getDimensionPixelSize(R.styleable.MtTabLayout_tab_maxWidth, 0);

        tabPaddingLeft = a.getDimensionPixelSize(R.styleable.MtTabLayout_tab_paddingLeft, 0);
        tabPaddingRight = a.getDimensionPixelSize(R.styleable.MtTabLayout_tab_paddingRight, 0);
        tabTextColors = a.getColorStateList(R.styleable.MtTabLayout_tab_textColorStateList);
        if (tabTextColors == null) {
            tabTextColors = ContextCompat.
                    getColorStateList(getContext(), R.color.commonui_tab_text_selecter_color_default);
        }
        tabTextSize = a.getDimensionPixelSize(R.styleable.MtTabLayout_tab_textSize,
                getResources().getDimensionPixelSize(R.dimen.commonui_tab_text_size));
        indicatorVisible = a.getBoolean(R.styleable.MtTabLayout_tab_indicatorVisiable, true);
        indicatorMode = a.getInteger(R.styleable.MtTabLayout_tab_indicatorMode, 1);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.MtTabLayout_tab_indicatorHeight, getResources()
                .getDimensionPixelSize(R.dimen.commonui_tab_indicator_height));
        // A missing width reads as 0 and becomes WRAP_CONTENT, which draw treats as the full tab
        // width.
        indicatorWidth = a.getLayoutDimension(R.styleable.MtTabLayout_tab_indicatorWidth, 0);
        if (indicatorWidth == 0) {
            indicatorWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        indicatorColor = a.getColor(R.styleable.MtTabLayout_tab_indicatorColor,
                ContextCompat.getColor(getContext(), R.color.commonui_tab_indicator_color));
        /* popup window style */
        popupColumnNumber = a.getInteger(R.styleable.MtTabLayout_tab_popupColumnNumber, 4);
        popupRowHeight = a.getDimensionPixelSize(R.styleable.MtTabLayout_tab_popupRowHeight, getResources()
                .getDimensionPixelSize(R.dimen.commonui_tab_height));
        popupColumnWidth = a.getDimensionPixelSize(R.styleable.MtTabLayout_tab_popupColumnWidth, getResources()
                .getDimensionPixelSize(R.dimen.commonui_tab_width));
        popupBackgroundDrawable = a.getDrawable(R.styleable.MtTabLayout_tab_popupDrawable);
        if (popupBackgroundDrawable == null) {
            popupBackgroundDrawable = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.commonui_tab_popup_background_color));
        }
        // Zero or negative means no fixed height; MATCH_PARENT then tells the more button to let
        // the popup wrap its content.
        popupHeight = a.getDimensionPixelSize(R.styleable.MtTabLayout_tab_popupHeight, 0);
        if (popupHeight <= 0) {
            popupHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        /* icon style */
        iconMode = a.getInteger(R.styleable.MtTabLayout_tab_iconMode, 0);
        iconInternal = a.getDimensionPixelSize(R.styleable.MtTabLayout_tab_icon_internal, 0);
        /* bottomline style */
        bottomlineVisible = a.getBoolean(R.styleable.MtTabLayout_tab_bottomlineVisiable, true);
        bottomlineColor = a.getColor(R.styleable.MtTabLayout_tab_bottomlineColor,
                ContextCompat.getColor(getContext(), R.color.commonui_tab_bottomline_color));
        bottomlineHeight = a.getDimensionPixelSize(R.styleable.MtTabLayout_tab_bottomlineHeight, 1);
        a.recycle();

        // This runs before tabs and slidingTabLayout exist, so updatePopupWindow skips its dismiss
        // listener and the SlidingTabLayout constructor installs one instead. With no measured
        // width yet, a column number of -1 gives visibleTabCount 0 here until onMeasure recomputes
        // it.
        if (tabMode == MODE_STYLE_POPUP)
            updatePopupWindow();

        tabs = new ArrayList<>();

        // Stretches the single child to the viewport when it is narrower, which lets static and
        // popup modes spread their tabs across the full width.
        setFillViewport(true);
        slidingTabLayout = new SlidingTabLayout(getContext());
        applyTabMode();

        // Reapplies the indicator color, height and width to the new layout, posting a redraw
        // after each change. updateIndicatorWidth also tries to position the indicator, which does
        // nothing until tabs exist.
        slidingTabLayout.indicatorPaint.setColor(indicatorColor);
        ViewCompat.postInvalidateOnAnimation(slidingTabLayout);
        slidingTabLayout.indicatorPaint.setStrokeWidth(indicatorHeight);
        ViewCompat.postInvalidateOnAnimation(slidingTabLayout);
        slidingTabLayout.setIndicatorEnabled(indicatorVisible);
        ViewCompat.postInvalidateOnAnimation(slidingTabLayout);
        slidingTabLayout.updateIndicatorWidth(indicatorWidth);
    }

    /**
     * Builds a fresh MtTabView for the tab, replacing any earlier view, and appends it to the
     * strip with mode-dependent layout params. The click handler looks the tab up by identity at
     * click time, so it finds the right index even after the list is rebuilt, and it reports the
     * selection with from = 1.
     */
    public final void addTabView(@Nullable final MtTab tab) {
        if (tab.view != null) {
            tab.view = null;
        }

        MtTabView view = new MtTabView(getContext());
        view.updateViews();
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tabs.indexOf(tab), 1);
            }
        });
        tab.view = view;

        LinearLayout.LayoutParams params = createLayoutParams(tab);
        slidingTabLayout.tabContainer.addView(view, params);
    }

    /**
     * Chooses the tab's width rule from the mode. With popupColumnNumber 4, for example, each of
     * the four strip tabs gets width 0 and weight 1, so they split the space beside the more
     * button equally; with -1 each tab is fixed at popupColumnWidth. Linear mode uses tabWidth
     * with no weight, so the row can grow past the screen and scroll.
     */
    public final LinearLayout.LayoutParams createLayoutParams(MtTab tab) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        switch (tabMode) {
            case MODE_STYLE_STATIC:
                params.width = 0;
                params.weight = 1;
                break;
            case MODE_STYLE_LINEAR:
                params.width = tabWidth;
                params.weight = 0;
                break;
            case MODE_STYLE_POPUP:
                if (popupColumnNumber == -1) {
                    params.width = popupColumnWidth;
                    params.weight = 0;
                } else if (popupColumnNumber > 0) {
                    params.width = 0;
                    params.weight = 1;
                }
                break;
            default:
                break;
        }

        return params;
    }

    /**
     * Creates the popup once, then recomputes visibleTabCount and the grid columns from the column
     * settings and reapplies the background; it can be called again after any popup setting
     * changes. With -1, a measured width of 1080 and columns of 270 give 4 strip tabs and an
     * auto-fit grid of 270-pixel columns.
     */
    public final void updatePopupWindow() {
        if (popupWindow == null) {
            popupWindow = new MtTabPopupWindow(getContext());
            // The dismiss listener resets the more button to its collapsed icon and state, so the
            // next tap opens the popup again; it is set here only when the sliding layout already
            // exists.
            if (slidingTabLayout != null) {
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        slidingTabLayout.moreExpanded = false;
                        if (slidingTabLayout.moreButton != null) {
                            slidingTabLayout.moreButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.commonui_pop_btn_hide));
                        }
                    }
                });
            }
        }
        if (popupColumnNumber > 0) {
            visibleTabCount = popupColumnNumber;
            popupWindow.gridView.setNumColumns(popupColumnNumber);
        } else if (popupColumnNumber == -1) {
            visibleTabCount = getMeasuredWidth() / popupColumnWidth;
            popupWindow.gridView.setNumColumns(GridView.AUTO_FIT);
            popupWindow.gridView.setColumnWidth(popupColumnWidth);
        }
        popupWindow.setBackgroundDrawable(popupBackgroundDrawable);
    }

    /**
     * Replaces the only child with the sliding layout using mode-specific sizes. -1 fills this
     * view, while -2 lets the row wrap its tabs so it can be wider than the viewport and scroll.
     * Only popup mode shows the more button and refreshes the popup settings.
     */
    public final void applyTabMode() {
        switch (tabMode) {
            case MODE_STYLE_STATIC:
                removeAllViews();
                addView(slidingTabLayout, -1, -1);
                slidingTabLayout.setMoreButtonVisible(false);
                setHorizontalScrollBarEnabled(false);
                break;
            case MODE_STYLE_LINEAR:
                removeAllViews();
                addView(slidingTabLayout, -2, -1);
                slidingTabLayout.setMoreButtonVisible(false);
                setHorizontalScrollBarEnabled(true);
                break;
            case MODE_STYLE_POPUP:
                removeAllViews();
                addView(slidingTabLayout, -1, -1);
                slidingTabLayout.setMoreButtonVisible(true);
                setHorizontalScrollBarEnabled(false);
                updatePopupWindow();
                break;
            default:
                break;
        }
    }

    /**
     * Ignores positions outside the tab list. The from value is passed only to
     * MtTabSelectionListener2: 1 for taps on a strip tab or grid cell, 2 for ViewPager swipes, and
     * 0 for setSelectedTab and remeasuring.
     */
    public final void selectTab(int position, int from) {
        if (position < 0 || position >= tabs.size() || tabs.size() == 0)
            return;

        switch (tabMode) {
            case MODE_STYLE_STATIC:
            case MODE_STYLE_LINEAR:
                slidingTabLayout.setIndicatorEnabled(true);
                // The indicator animates from the old tab only when the old position has a strip
                // view; otherwise it is placed straight on the new tab, with start and end equal.
                if (selectedPosition >= 0 && selectedPosition < slidingTabLayout.getTabCount()) {
                    slidingTabLayout.animateIndicator(selectedPosition, position, indicatorWidth);
                    scrollToTabIfNeeded(selectedPosition, position);
                } else {
                    slidingTabLayout.animateIndicator(position, position, indicatorWidth);
                }
                break;
            case MODE_STYLE_POPUP:
                // A position past the strip's child count belongs to the grid, so the indicator is
                // hidden by making its paint transparent. On a first selection (selectedPosition
                // -1) the else branch runs instead, and animateIndicator returns at once for that
                // out-of-range index.
                if (position >= slidingTabLayout.getTabCount() && selectedPosition != -1) {
                    slidingTabLayout.setIndicatorEnabled(false);
                } else {
                    slidingTabLayout.setIndicatorEnabled(true);
                    if (selectedPosition >= 0 && selectedPosition < slidingTabLayout.getTabCount()) {
                        slidingTabLayout.animateIndicator(selectedPosition, position, indicatorWidth);
                        scrollToTabIfNeeded(selectedPosition, position);
                    } else {
                        slidingTabLayout.animateIndicator(position, position, indicatorWidth);
                    }
                }
                break;
            default:
                break;
        }

        // Stored before the listeners run, so getSelectedTab() inside a callback already returns
        // the new tab.
        selectedPosition = position;

        // Only tabs with a strip view are marked here. Grid cells read selectedPosition when the
        // adapter rebinds them after notifyPopupAdapter.
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).view != null) {
                tabs.get(i).view.setSelected(i == selectedPosition);
            }
        }
        slidingTabLayout.notifyPopupAdapter();

        // The listeners run in a fixed order: first the main listener (the ViewPager bridge once
        // setupWithViewPager has been called), then the one that also receives from, then the
        // third one.
        if (onTabSelectionListener != null) {
            onTabSelectionListener.onTabSelected(tabs.get(position), position);
        }
        if (onTabSelectionListener2 != null) {
            onTabSelectionListener2.onTabSelected(tabs.get(position), position, from);
        }

        if(onTabSelectionMgeListener != null){
            onTabSelectionMgeListener.onTabSelected(tabs.get(position), position);
        }
    }

    /**
     * Only linear mode scrolls, and only when the target tab sticks out of this view on screen,
     * meaning its left edge lies before this view's left edge or its right edge passes this view's
     * right edge. The scroll distance is the gap between the two tabs' left offsets inside the
     * row; moving from a tab at 0 to one at 600 scrolls by 600 pixels.
     */
    public final void scrollToTabIfNeeded(int fromPosition, int toPosition) {
        if (tabMode != MODE_STYLE_LINEAR)
            return;

        if (fromPosition == toPosition)
            return;

        final View fromTabView = slidingTabLayout.tabContainer.getChildAt(fromPosition);
        final View toTabView = slidingTabLayout.tabContainer.getChildAt(toPosition);
        final int toTabViewWidth = toTabView == null ? 0 : toTabView.getWidth();
        final int fromTabViewWidth = fromTabView == null ? 0 : fromTabView.getWidth();

        int[] fromTabViewLeftAndRight = new int[2];
        int[] toTabViewLeftAndRight = new int[2];
        int[] leftAndRight = new int[2];
        fromTabView.getLocationOnScreen(fromTabViewLeftAndRight);
        toTabView.getLocationOnScreen(toTabViewLeftAndRight);
        this.getLocationOnScreen(leftAndRight);

        if ((leftAndRight[0] > toTabViewLeftAndRight[0])
                || (leftAndRight[0] + this.getWidth() < toTabViewLeftAndRight[0] + toTabView.getWidth())) {
            int toScrollX = toTabView.getLeft() - fromTabView.getLeft();

            scrollBy(toScrollX, 0);
        }
    }

    /**
     * Does nothing for a pager without an adapter. It connects both directions: page swipes select
     * tabs through the page-change listener, and tab selection moves the pager through a listener
     * that replaces whatever setOnTabSelectionListener held before.
     */
    public void setupWithViewPager(@NonNull ViewPager viewpager) {
        if (viewpager.getAdapter() == null) {
            return;
        }

        viewpager.addOnPageChangeListener(new MtTabLayoutOnPageChangeListener(this));
        setOnTabSelectionListener(new MtViewPagerOnTabSelectedListener(viewpager));
    }

    /**
     * Rebuilds all tab views from the current list. The list is copied first because setTabs
     * clears this.tabs before adding the new items, so passing the field itself would leave it
     * empty. addAll copies the items back into the field, so clearing the temporary copy
     * afterwards does not touch it.
     */
    public final void refreshTabs() {
        if (tabs == null) {
            return;
        }

        ArrayList<MtTab> tmpTabs = new ArrayList<>();
        tmpTabs.addAll(tabs);

        slidingTabLayout.tabContainer.removeAllViews();
        tabs.clear();
        slidingTabLayout.notifyPopupAdapter();
        setTabs(tmpTabs);

        tmpTabs.clear();
    }

    /**
     * Returns null when nothing is selected or when the stored index lies beyond the current list.
     */
    public MtTab getSelectedTab() {
        if (selectedPosition >= 0 && selectedPosition < tabs.size()) {
            return tabs.get(selectedPosition);
        }
        return null;
    }

    /**
     * Returns 0 both for the first tab and when there is no valid selection, so this value alone
     * cannot tell the two apart.
     */
    public int getSelectedTabPosition() {
        if (selectedPosition >= 0 && selectedPosition < tabs.size()) {
            return selectedPosition;
        }
        return 0;
    }

    public int getTabsCount() {
        if (tabs == null) return 0;
        return tabs.size();
    }

    /**
     * After the normal measurement, static and popup modes re-measure the sliding layout at
     * exactly this view's measured width, keeping the incoming width mode. Linear mode keeps the
     * default pass, where the row is as wide as its tabs.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int specMode = MeasureSpec.getMode(widthMeasureSpec);
        final int measuredWidth = getMeasuredWidth();
        switch (tabMode) {
            case MODE_STYLE_STATIC:
                final int tabWidth = measuredWidth;
                final int tabWidthSpec = MeasureSpec.makeMeasureSpec(tabWidth, specMode);
                slidingTabLayout.measure(tabWidthSpec, heightMeasureSpec);
                break;
            case MODE_STYLE_POPUP:
                final int tabWidthSpec3 = MeasureSpec.makeMeasureSpec(measuredWidth, specMode);
                slidingTabLayout.measure(tabWidthSpec3, heightMeasureSpec);
                // With auto columns, a width change moves tabs between the strip and the grid.
                // Going from 1080 to 1920 pixels with 270-pixel columns raises visibleTabCount
                // from 4 to 7, so the tabs are rebuilt and the selection is reapplied with from =
                // 0.
                if (popupColumnNumber == -1 &&
                        (getMeasuredWidth() / popupColumnWidth != visibleTabCount)) {
                    visibleTabCount = getMeasuredWidth() / popupColumnWidth;
                    refreshTabs();
                    selectTab(selectedPosition, 0);
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    public Drawable getTabBsckground() {
        return tabBackground;
    }

    /**
     * Like the other style setters, this stores the value and calls refreshTabs, because tab views
     * read style fields only when they are built.
     */
    public void setTabBackground(@Nullable Drawable drawable) {
        tabBackground = drawable;
        refreshTabs();
    }

    public int getTabTextSize() {
        return tabTextSize;
    }

    public void setTabTextSize(int size) {
        tabTextSize = size;
        refreshTabs();
    }

    @Nullable
    public ColorStateList getTabTextColors() {
        return tabTextColors;
    }

    public void setTabTextColors(@Nullable ColorStateList textColors) {
        tabTextColors = textColors;
        refreshTabs();
    }

    public int getTabPaddingLeft() {
        return tabPaddingLeft;
    }

    public int getTabPaddingRight() {
        return tabPaddingRight;
    }

    public boolean getTabIndicatorVisible() {
        return indicatorVisible;
    }

    /**
     * Also hides or shows the paint color. draw checks indicatorVisible first, so while it is
     * false, later selections that re-enable the paint still draw no indicator.
     */
    public void setTabIndicatorVisible(boolean visibility) {
        indicatorVisible = visibility;
        slidingTabLayout.setIndicatorEnabled(indicatorVisible);
    }

    public int getTabIndicatorMode() {
        return indicatorMode;
    }

    /**
     * Only triggers a redraw, because draw reads indicatorMode every frame. INDICATOR_MODE_TOP
     * puts the bar at the top; any other value puts it at the bottom.
     */
    public void setTabIndicatorMode(int mode) {
        indicatorMode = mode;
        ViewCompat.postInvalidateOnAnimation(slidingTabLayout);
    }

    public int getTabIndicatorHeight() {
        return indicatorHeight;
    }

    public void setTabIndicatorHeight(int height) {
        indicatorHeight = height;
        slidingTabLayout.indicatorPaint.setStrokeWidth(height);
        ViewCompat.postInvalidateOnAnimation(slidingTabLayout);
    }

    public int getTabIndicatorWidth() {
        return indicatorWidth;
    }

    /**
     * Accepts a positive pixel width, WRAP_CONTENT or MATCH_PARENT, with the meanings draw gives
     * them; later selections pass this value straight to the indicator.
     */
    public void setTabIndicatorWidth(int width) {
        indicatorWidth = width;
        slidingTabLayout.updateIndicatorWidth(width);
    }

    public int getTabIndicatorColor() {
        return indicatorColor;
    }

    public void setTabIndicatorColor(int color) {
        indicatorColor = color;
        slidingTabLayout.indicatorPaint.setColor(color);
        ViewCompat.postInvalidateOnAnimation(slidingTabLayout);
    }

    public int getTabMode() {
        return tabMode;
    }

    /**
     * Switching modes rebuilds the child layout first and the tab views second, so the new tab
     * views get layout params for the new mode.
     */
    public void setTabMode(int mode) {
        if (tabMode == mode) {
            return;
        }
        tabMode = mode;
        applyTabMode();
        refreshTabs();
    }

    public int getTabMinWidth() {
        return tabMinWidth;
    }

    public void setTabMinWidth(int minWidth) {
        tabMinWidth = minWidth;
        refreshTabs();
    }

    public int getTabMaxWidth() {
        return tabMaxWidth;
    }

    public void setTabMaxWidth(int maxWidth) {
        tabMaxWidth = maxWidth;
        refreshTabs();
    }

    public int getTabPopupWidowHeight() {
        return popupHeight;
    }

    public void setTabPopupWindowHeight(int height) {
        popupHeight = height;
        refreshTabs();
    }

    @Nullable
    public Drawable getTabPopupWindowBackgroundDrawable() {
        return popupBackgroundDrawable;
    }

    /**
     * updatePopupWindow runs before the refresh, so the popup, its columns and visibleTabCount are
     * current when setTabs decides which tabs go into the strip. It creates the popup even in the
     * other modes.
     */
    public void setTabPopupWindowBackgroundDrawable(@Nullable Drawable drawable) {
        popupBackgroundDrawable = drawable;
        updatePopupWindow();
        refreshTabs();
    }

    public int getTabPopupWidowRowHeight() {
        return popupRowHeight;
    }

    public void setTabPopupWindowRowHeight(int rowHeight) {
        popupRowHeight = rowHeight;
        refreshTabs();
    }

    public int getTabPopupWidowColumnNum() {
        return popupColumnNumber;
    }

    /**
     * The column number and column width feed visibleTabCount, so both setters change how many
     * tabs the rebuild places in the strip.
     */
    public void setTabPopupWindowColumnNum(int columnNum) {
        popupColumnNumber = columnNum;
        updatePopupWindow();
        refreshTabs();
    }

    public int getTabPopupWidowColumnWidth() {
        return popupColumnWidth;
    }

    public void setTabPopupWindowColumnWidth(int columnWidth) {
        popupColumnWidth = columnWidth;
        updatePopupWindow();
        refreshTabs();
    }

    public int getTabIconMode() {
        return iconMode;
    }

    public void setTabIconMode(int iconMode) {
        this.iconMode = iconMode;
        refreshTabs();
    }

    public int getTabIconInternal() {
        return iconInternal;
    }

    public void setTabIconInternal(int iconInternal) {
        this.iconInternal = iconInternal;
        refreshTabs();
    }

    /**
     * Returns the live list, not a copy; changing it directly does not update the views until
     * refreshTabs or setTabs runs.
     */
    public List<MtTab> getTabs() {
        return tabs;
    }

    /**
     * Clears the strip and the list, copies the given tabs in, and then creates strip views: one
     * for every tab in static and linear modes, and only for the first visibleTabCount in popup
     * mode. The grid adapter is notified after clearing and again after filling, so its count
     * follows the list.
     */
    public void setTabs(@Nullable List<MtTab> tabs) {
        slidingTabLayout.tabContainer.removeAllViews();
        this.tabs.clear();
        slidingTabLayout.notifyPopupAdapter();

        this.tabs.addAll(tabs);

        for (int i = 0; i < this.tabs.size(); i++) {
            MtTab tab = this.tabs.get(i);
            switch (tabMode) {
                case MODE_STYLE_STATIC:
                case MODE_STYLE_LINEAR:
                    addTabView(tab);
                    break;
                case MODE_STYLE_POPUP:
                    if (i < visibleTabCount) {
                        addTabView(tab);
                    }
                    break;
                default:
                    break;
            }
        }

        slidingTabLayout.notifyPopupAdapter();
    }

    public MtTabSelectionListener getOnTabSelectionListener() {
        return onTabSelectionListener;
    }

    public void setOnTabSelectionListener(@Nullable MtTabSelectionListener onTabSelectionListener) {
        this.onTabSelectionListener = onTabSelectionListener;
    }

    public MtTabSelectionListener2 getOnTabSelectionListener2() {
        return onTabSelectionListener2;
    }

    public void setOnTabSelectionListener2(MtTabSelectionListener2 onTabSelectionListener2) {
        this.onTabSelectionListener2 = onTabSelectionListener2;
    }

    public MtTabSelectionListener getOnTabSelectionMgeListener() {
        return onTabSelectionMgeListener;
    }

    public void setOnTabSelectionMgeListener(@Nullable MtTabSelectionListener onTabSelectionMgeListener) {
        this.onTabSelectionMgeListener = onTabSelectionMgeListener;
    }

    /**
     * Selects with from = 0, which moves the indicator, updates selection states and calls all
     * listeners just like a tap.
     */
    public void setSelectedTab(int position) {
        selectTab(position, 0);
    }

    /**
     * Only stores the index; the indicator, tab views, grid and listeners are not updated.
     */
    public void setSelectedTabPosition(int value) { selectedPosition = value; }

    /**
     * Values stored in tabMode and read from the tab_layout_mode theme attribute.
     */
    public static final int MODE_STYLE_STATIC = 0;
    public static final int MODE_STYLE_LINEAR = 1;
    public static final int MODE_STYLE_POPUP = 2;

    /**
     * Values for iconMode that decide whether the icon or the text comes first, stacked vertically
     * for top and bottom or side by side for left and right.
     */
    public static final int ICON_TOP_FIRST = 0;
    public static final int ICON_BOTTOM_FIRST = 1;
    public static final int ICON_LEFT_FIRST = 2;
    public static final int ICON_RIGHT_FIRST = 3;

    public static final int INDICATOR_MODE_TOP = 0;
    public static final int INDICATOR_MODE_BOTTOM = 1;

    /**
     * Page-change side of setupWithViewPager. It remembers the last two scroll states so that
     * onPageSelected reacts only to user swipes.
     */
    public static class MtTabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Held weakly, so the listener registered on the pager does not keep the tab layout
         * reachable.
         */
        public final WeakReference<MtTabLayout> layoutRef;

        public int previousState;
        public int scrollState;

        public MtTabLayoutOnPageChangeListener(MtTabLayout tabLayout) {
            layoutRef = new WeakReference<>(tabLayout);
        }

        @Override
        public final void onPageScrollStateChanged(int state) {
            previousState = scrollState;
            scrollState = state;
        }

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Selects the tab only when the last state change went from dragging to settling, as when
         * the user releases a swipe, and reports from = 2. A setCurrentItem call made from
         * selectTab moves the pager without a drag, so the selection does not bounce back into the
         * layout.
         */
        @Override
        public final void onPageSelected(int position) {
            if (layoutRef != null && layoutRef.get() != null) {
                MtTabLayout mtTabLayout = layoutRef.get();
                if (previousState == ViewPager.SCROLL_STATE_DRAGGING && scrollState == ViewPager
                        .SCROLL_STATE_SETTLING) {
                    mtTabLayout.selectTab(position, 2);
                }
            }
        }
    }

    /**
     * Selection side of setupWithViewPager: moves the pager to the selected index, and does
     * nothing once the pager is no longer referenced.
     */
    public static class MtViewPagerOnTabSelectedListener implements MtTabSelectionListener {

        public final WeakReference<ViewPager> pagerRef;

        public MtViewPagerOnTabSelectedListener(ViewPager viewPager) {
            pagerRef = new WeakReference<>(viewPager);
        }

        @Override
        public final void onTabSelected(MtTab tab, int index) {
            if (pagerRef != null && pagerRef.get() != null) {
                ViewPager viewPager = pagerRef.get();
                viewPager.setCurrentItem(index);
            }
        }
    }

    public interface MtTabSelectionListener {
        void onTabSelected(MtTab tab, int index);
    }

    public interface MtTabSelectionListener2 {
        /**
         * @param tab   选择的Tab
         * @param index Index
         * @param from  1 Tab点击 2 左右滑动
         */
        void onTabSelected(MtTab tab, int index, int from);
    }

    /**
     * A tab entry. Its view holds the strip view when the tab has one and is null for tabs shown
     * only in the popup grid.
     */
    public static class MtTab {
        public MtTabView view;
    }

    /**
     * The row inside the scroll view: a weighted tab container followed, in popup mode, by the
     * more button. It owns the indicator animation and paints the indicator and the bottom line
     * over its children in draw.
     */
    public class SlidingTabLayout extends LinearLayout {

        public LinearLayout tabContainer;

        /**
         * Pixel edges of the indicator under the start tab (selected*) and the target tab (next*),
         * recomputed on every draw.
         */
        public int selectedLeft;
        public int selectedRight;
        public int nextLeft;
        public int nextRight;
        public int fixedIndicatorWidth;
        public View nextView;
        public View selectedView;
        public float animationFraction;
        public boolean moreExpanded;
        public ImageView moreButton;

        public final Paint indicatorPaint;
        public final Paint bottomlinePaint;
        public ValueAnimator indicatorAnimator;
        /**
         * Tab indices the indicator moves between; when an animation ends, startIndex is set to
         * endIndex.
         */
        public int startIndex;
        public int endIndex;
        /**
         * Last drawn indicator edges; they stay -1 until draw first runs.
         */
        public int indicatorStart = -1;
        public int indicatorEnd = -1;

        /**
         * Colors and stroke widths come from the outer fields, which the outer constructor has
         * already set. The tab container gets width 0 and weight 1, so it takes all the space the
         * more button does not use.
         */
        public SlidingTabLayout(Context context) {
            super(context);

            setWillNotDraw(false);
            setOrientation(LinearLayout.HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);

            indicatorPaint = new Paint();
            indicatorPaint.setColor(indicatorColor);
            indicatorPaint.setStrokeWidth(indicatorHeight);

            bottomlinePaint = new Paint();
            bottomlinePaint.setColor(bottomlineColor);
            bottomlinePaint.setStrokeWidth(bottomlineHeight);

            tabContainer = new LinearLayout(context);

            // The outer constructor creates the popup before this layout, so the
            // collapse-on-dismiss listener is installed here.
            if (popupWindow != null) {
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        moreExpanded = false;
                        if (moreButton != null) {
                            moreButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.commonui_pop_btn_hide));
                        }
                    }
                });
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;

            addView(tabContainer, params);
        }

        /**
         * Ignores indices that have no strip view. A running animation is ended first, and ending
         * it fires onAnimationEnd, which overwrites startIndex, so the new indices must be stored
         * after that call.
         */
        public final void animateIndicator(int startIndex, int endIndex, int fixedIndicatorWidth) {
            if (startIndex < 0 || startIndex >= tabContainer.getChildCount()) return;
            if (endIndex < 0 || endIndex >= tabContainer.getChildCount()) return;
            if (indicatorAnimator == null) {
                initIndicatorAnimator();
            }
            if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
                indicatorAnimator.end();
            }

            if (indicatorAnimator != null && !indicatorAnimator.isRunning()) {
                this.startIndex = startIndex;
                this.endIndex = endIndex;
                this.fixedIndicatorWidth = fixedIndicatorWidth;
                updateIndicatorPosition();
            }
        }

        /**
         * Switches the indicator on and off through the paint color only, leaving indicatorVisible
         * untouched.
         */
        public final void setIndicatorEnabled(boolean enabled) {
            if (enabled) {
                indicatorPaint.setColor(indicatorColor);
                ViewCompat.postInvalidateOnAnimation(SlidingTabLayout.this);
            } else {
                indicatorPaint.setColor(Color.TRANSPARENT);
                ViewCompat.postInvalidateOnAnimation(SlidingTabLayout.this);
            }
        }

        /**
         * Every layout restarts the indicator animation with the stored indices. A layout in the
         * middle of a move ends that move at its target, and after a finished move startIndex
         * equals endIndex, so the indicator stays on the target tab.
         */
        @Override
        public final void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            updateIndicatorPosition();
        }

        @Override
        public final void draw(Canvas canvas) {
            super.draw(canvas);
            if (!indicatorVisible) return;

            // The indicator widths for the two tabs are chosen by case. When both are MtTabView,
            // the indicator-width rules apply; when only one is, the raw fixedIndicatorWidth is
            // used; when neither is, the full view widths are used.
            int selectedSelectedWidth = 0;
            int nextSelectedWidth = 0;

            if (selectedView instanceof MtTabView && nextView instanceof MtTabView) {
                if (fixedIndicatorWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    selectedSelectedWidth = selectedView == null ? 0 : (selectedView.getWidth());
                    nextSelectedWidth = nextView == null ? 0 : (nextView.getWidth());

                } else if (fixedIndicatorWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
                    selectedSelectedWidth = selectedView == null ? 0 : ((MtTabView) selectedView).getContentWidth();
                    nextSelectedWidth = nextView == null ? 0 : ((MtTabView) nextView).getContentWidth();

                } else if (fixedIndicatorWidth > 0) {
                    selectedSelectedWidth = fixedIndicatorWidth;
                    nextSelectedWidth = fixedIndicatorWidth;
                }

            } else if (selectedView instanceof MtTabView || nextView instanceof MtTabView) {
                selectedSelectedWidth = fixedIndicatorWidth;
                nextSelectedWidth = fixedIndicatorWidth;
            } else {
                selectedSelectedWidth = selectedView == null ? 0 : (selectedView.getWidth());
                nextSelectedWidth = nextView == null ? 0 : (nextView.getWidth());
            }

            // Center the indicator under a tab wider than the indicator
            if (selectedView != null) {
                // A tab spanning 100 to 300 with an 80-pixel indicator is inset by 60 on each
                // side, giving edges 160 and 240. A tab no wider than the indicator keeps its own
                // edges.
                if (selectedView.getWidth() > selectedSelectedWidth) {
                    selectedLeft = selectedView.getLeft() + ((selectedView.getWidth() - selectedSelectedWidth) / 2);
                    selectedRight = selectedView.getRight() - ((selectedView.getWidth() - selectedSelectedWidth) / 2);
                } else {
                    selectedLeft = selectedView.getLeft();
                    selectedRight = selectedView.getRight();
                }
            }
            if (nextView != null) {
                if (nextView.getWidth() > nextSelectedWidth) {
                    nextLeft = nextView.getLeft() + ((nextView.getWidth() - nextSelectedWidth) / 2);
                    nextRight = nextView.getRight() - ((nextView.getWidth() - nextSelectedWidth) / 2);
                } else {
                    nextLeft = nextView.getLeft();
                    nextRight = nextView.getRight();
                }
            }

            // Each edge moves toward the target by the animated share of its distance: with
            // selectedLeft 160 and nextLeft 460, a fraction of 0.5 gives 310 when moving right.
            // The index order picks the direction, and with equal indices the indicator sits on
            // the target's edges.
            int updatedIndicatorLeft = (int) (Math.abs(selectedLeft - nextLeft) * animationFraction);
            int updatedIndicatorRight = (int) (Math.abs(selectedRight - nextRight) * animationFraction);

            if (endIndex > startIndex) {
                indicatorStart = selectedLeft + updatedIndicatorLeft;
                indicatorEnd = selectedRight + updatedIndicatorRight;
            } else if (endIndex < startIndex) {
                indicatorStart = selectedLeft - updatedIndicatorLeft;
                indicatorEnd = selectedRight - updatedIndicatorRight;
            } else {
                indicatorStart = nextLeft;
                indicatorEnd = nextRight;
            }

            // Any indicatorMode other than the two constants keeps this bottom position.
            float indicatorTop = getHeight() - indicatorHeight;
            if (indicatorMode == INDICATOR_MODE_TOP) {
                indicatorTop = getTop();
            } else if (indicatorMode == INDICATOR_MODE_BOTTOM) {
                indicatorTop = getHeight() - indicatorHeight;
            }
            // Drawn only once the edges are valid, so nothing appears before the first
            // positioning.
            if ((indicatorStart >= 0 && indicatorEnd > indicatorStart)) {
                canvas.drawRect(indicatorStart, indicatorTop, indicatorEnd, indicatorTop + indicatorHeight, indicatorPaint);
            }

            // The bottom line is drawn in two pieces, one up to the indicator's start and one from
            // its end, which leaves a gap under the indicator.
            if (bottomlineVisible) {
                canvas.drawRect(getLeft(), getBottom() - bottomlineHeight, indicatorStart, getBottom(), bottomlinePaint);
                canvas.drawRect(indicatorEnd, getBottom() - bottomlineHeight, getRight(), getBottom(), bottomlinePaint);
            }

        }

        /**
         * Captures the start and target tab views and starts a fresh 0-to-1 animation between
         * them; a running animation is ended first, which makes it jump to its end.
         */
        public final void updateIndicatorPosition() {
            if (startIndex < 0 || startIndex >= tabContainer.getChildCount()) return;
            if (endIndex < 0 || endIndex >= tabContainer.getChildCount()) return;

            if (indicatorAnimator == null) {
                initIndicatorAnimator();
            }
            if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
                indicatorAnimator.end();
            }

            if (indicatorAnimator != null && !indicatorAnimator.isRunning()) {
                selectedView = tabContainer.getChildAt(startIndex);
                nextView = tabContainer.getChildAt(endIndex);
                indicatorAnimator.start();
            }
        }

        /**
         * For WRAP_CONTENT and MATCH_PARENT, the width is taken from the selected tab's current
         * view. That width is 0 before layout, and the value is left unchanged when there is no
         * selected strip view. Other non-positive values also leave it alone. The method then
         * repositions the indicator.
         */
        public final void updateIndicatorWidth(int indicatorWidth) {
            if (indicatorWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                if (selectedPosition >= 0 && selectedPosition < tabs.size() && tabs.get(selectedPosition).view != null)
                    fixedIndicatorWidth = tabs.get(selectedPosition).view.getWidth();
            } else if (indicatorWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
                if (selectedPosition >= 0 && selectedPosition < tabs.size() && tabs.get(selectedPosition).view != null)
                    fixedIndicatorWidth = tabs.get(selectedPosition).view.getContentWidth();
            } else if (indicatorWidth > 0) {
                fixedIndicatorWidth = indicatorWidth;
            }
            updateIndicatorPosition();
        }

        /**
         * Built lazily on first use. It runs from 0 to 1 over 300 ms, storing the fraction and
         * requesting a redraw on each frame so that draw interpolates the edges.
         */
        public final void initIndicatorAnimator() {
            indicatorAnimator = new ValueAnimator();
            indicatorAnimator.setFloatValues(0f, 1f);
            indicatorAnimator.setDuration(300);
            indicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    animationFraction = animation.getAnimatedFraction();
                    ViewCompat.postInvalidateOnAnimation(SlidingTabLayout.this);
                }
            });
            indicatorAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    startIndex = endIndex;
                }
            });
        }

        /**
         * The button is created once and appended after the tab container; later calls only change
         * its visibility. Each tap flips moreExpanded and opens or closes the popup.
         */
        public final void setMoreButtonVisible(boolean visible) {
            if (visible) {
                if (moreButton == null) {
                    moreButton = new ImageView(getContext());
                    moreButton.setPadding(12, 12, 12, 12);
                    moreButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.commonui_pop_btn_hide));
                    moreButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (moreExpanded) {
                                moreExpanded = false;
                                moreButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.commonui_pop_btn_hide));
                                if (popupWindow != null && popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            } else {
                                moreExpanded = true;
                                if (popupWindow != null && !popupWindow.isShowing()) {
                                    // A MATCH_PARENT height means the popup spans this tab
                                    // layout's width and wraps its grid, while a positive height
                                    // is used as given. The popup drops down below the tab row,
                                    // and the adapter is refreshed so the grid matches the current
                                    // list and selection.
                                    if (popupHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                                        popupWindow.setWidth(MtTabLayout.this.getWidth());
                                        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                                    } else if (popupHeight > 0) {
                                        popupWindow.setWidth(MtTabLayout.this.getWidth());
                                        popupWindow.setHeight(popupHeight);
                                    }
                                    popupWindow.showAsDropDown(SlidingTabLayout.this);
                                    if (popupWindow.popupAdapter != null) {
                                        popupWindow.popupAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    });

                    LayoutParams params = new LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 6, 0);
                    addView(moreButton, params);

                }
                moreButton.setVisibility(View.VISIBLE);
            } else {
                if (moreButton != null)
                    moreButton.setVisibility(View.GONE);
            }
        }

        /**
         * Makes the grid re-read getCount and rebind its cells; it does nothing until the popup
         * and its adapter exist.
         */
        public final void notifyPopupAdapter() {
            if (popupWindow != null && popupWindow.popupAdapter != null)
                popupWindow.popupAdapter.notifyDataSetChanged();
        }

        /**
         * Counts strip views only, not all tabs; in popup mode it is at most visibleTabCount.
         */
        public final int getTabCount() {
            return tabContainer.getChildCount();
        }

    }

    /**
     * One tab cell, used both in the strip and as a grid cell. Its style comes from the outer
     * layout's fields, and its padding is fixed when it is constructed.
     */
    public class MtTabView extends LinearLayout {

        public ImageView iconView;
        public TextView textView;

        public MtTabView(Context context) {
            super(context);

            setPadding(tabPaddingLeft, 0, tabPaddingRight, 0);
        }
        /**
         * The wider of the text and icon views; 0 before layout or when neither exists.
         */
        public final int getContentWidth() {
            int textWidth = (textView == null) ? 0 : textView.getWidth();
            int iconWidth = (iconView == null) ? 0 : iconView.getWidth();

            return Math.max(textWidth, iconWidth);
        }

        /**
         * Reapplies gravity, background, text colors and child order. The indexOfChild checks keep
         * children from being added twice when a grid cell is rebound.
         */
        public final void updateViews() {
            setGravity(Gravity.CENTER);

            String tag = null;
            if (!TextUtils.isEmpty(tag)) {
                if (textView == null) {
                    textView = new TextView(getContext());
                    textView.setSingleLine(true);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setId(UUID.randomUUID().hashCode());
                    textView.setGravity(Gravity.CENTER);
                }
                textView.setText(tag);
                textView.setVisibility(View.VISIBLE);
            } else {
                if (textView != null) {
                    textView.setVisibility(View.GONE);
                }
            }

            if (iconView != null) {
                iconView.setVisibility(View.GONE);
            }

            if (tabBackground != null) {
                setBackgroundDrawable(tabBackground);
            }

            if (textView != null && tabTextColors != null) {
                textView.setTextColor(tabTextColors);
            }

            final LinearLayout.LayoutParams textViewLP = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            final LinearLayout.LayoutParams imageViewLP = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // iconInternal becomes a margin on the side of the icon that faces the text, for
            // example below the icon in ICON_TOP_FIRST and to its left in ICON_RIGHT_FIRST.
            switch (iconMode) {
                case ICON_TOP_FIRST:
                    setOrientation(LinearLayout.VERTICAL);
                    if (iconView != null && indexOfChild(iconView) < 0) {
                        imageViewLP.setMargins(0, 0, 0, iconInternal);
                        addView(iconView, imageViewLP);
                    }
                    if (textView != null && indexOfChild(textView) < 0) {
                        addView(textView, textViewLP);
                    }
                    break;
                case ICON_BOTTOM_FIRST:
                    setOrientation(LinearLayout.VERTICAL);
                    if (textView != null && indexOfChild(textView) < 0) {
                        addView(textView, textViewLP);
                    }
                    if (iconView != null && indexOfChild(iconView) < 0) {
                        imageViewLP.setMargins(0, iconInternal, 0, 0);
                        addView(iconView, imageViewLP);
                    }
                    break;
                case ICON_LEFT_FIRST:
                    setOrientation(LinearLayout.HORIZONTAL);
                    if (iconView != null && indexOfChild(iconView) < 0) {
                        imageViewLP.setMargins(0,0, iconInternal,0);
                        addView(iconView, imageViewLP);
                    }
                    if (textView != null && indexOfChild(textView) < 0) {
                        addView(textView, textViewLP);
                    }
                    break;
                case ICON_RIGHT_FIRST:
                    setOrientation(LinearLayout.HORIZONTAL);
                    if (textView != null && indexOfChild(textView) < 0) {
                        addView(textView, textViewLP);
                    }
                    if (iconView != null && indexOfChild(iconView) < 0) {
                        imageViewLP.setMargins(iconInternal, 0, 0, 0);
                        addView(iconView, imageViewLP);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Clamps the measured width to tabMinWidth and tabMaxWidth, each active only when
         * positive, and measures again at the clamped width; with bounds of 120 and 300, a tab
         * measured at 90 becomes 120 and one at 350 becomes 300. It stops after the first pass
         * when neither bound is set or when min exceeds max.
         */
        @Override
        public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            if ((tabMinWidth <= 0 && tabMaxWidth <= 0) ||
                    (tabMinWidth > 0 && tabMaxWidth > 0 && tabMinWidth > tabMaxWidth)) {
                return;
            }

            int width = getMeasuredWidth();
            final int specMode = MeasureSpec.getMode(widthMeasureSpec);
            if (tabMinWidth > 0 && width < tabMinWidth) {
                width = tabMinWidth;
            }
            if (tabMaxWidth > 0 && width > tabMaxWidth) {
                width = tabMaxWidth;
            }

            if (width > 0) {
                switch (iconMode) {
                    case ICON_TOP_FIRST:
                    case ICON_BOTTOM_FIRST:
                        if (textView != null) {
                            if (tabMaxWidth > 0) {
                                textView.setMaxWidth(tabMaxWidth);
                            }
                            if (tabMinWidth > 0) {
                                textView.setMinWidth(tabMinWidth);
                            }
                        }
                        break;
                    // Side by side, the icon takes part of the width, so the text bounds shrink by
                    // the icon's width: with a max of 300 and a 40-pixel icon, the text may be at
                    // most 260.
                    case ICON_LEFT_FIRST:
                    case ICON_RIGHT_FIRST:
                        if (textView != null) {
                            if (iconView != null && iconView.getMeasuredWidth() > 0) {
                                if (tabMaxWidth > 0) {
                                    textView.setMaxWidth(tabMaxWidth - iconView.getMeasuredWidth());
                                }
                                if (tabMinWidth > 0) {
                                    textView.setMinWidth(tabMinWidth - iconView.getMeasuredWidth());
                                }
                            } else {
                                if (tabMaxWidth > 0) {
                                    textView.setMaxWidth(tabMaxWidth);
                                }
                                if (tabMinWidth > 0) {
                                    textView.setMinWidth(tabMinWidth);
                                }
                            }
                        }

                        break;
                    default:
                        break;
                }

                super.onMeasure(MeasureSpec.makeMeasureSpec(width, specMode), heightMeasureSpec);
            }
        }

        /**
         * Passes the state to the text and icon so that their color state lists and drawables
         * follow the selection.
         */
        @Override
        public final void setSelected(boolean selected) {
            super.setSelected(selected);
            if (textView != null) {
                textView.setSelected(selected);
            }
            if (iconView != null) {
                iconView.setSelected(selected);
            }
        }
    }

    /**
     * Drop-down grid for the tabs not shown in the strip. It is neither focusable nor
     * outside-touchable, and its grid uses the adapter below.
     */
    public class MtTabPopupWindow extends PopupWindow {

        public GridView gridView;
        public MtTabPopupAdapter popupAdapter;

        public MtTabPopupWindow(Context context) {
            gridView = new GridView(context);
            setFocusable(false);
            setOutsideTouchable(false);

            popupAdapter = new MtTabPopupAdapter();
            gridView.setAdapter(popupAdapter);

            setContentView(gridView);

            // Scrolls the grid to the selected tab when that tab is in the grid part; a negative
            // index, such as when nothing is selected, skips this.
            final int index = selectedPosition - visibleTabCount;
            if (index >= 0) {
                gridView.setSelection(index);
            }
        }

        /**
         * Maps grid positions to tabs past the strip, so position p is tab p + visibleTabCount.
         * With 10 tabs and 4 in the strip, the grid has 6 cells for tabs 4 through 9.
         */
        public class MtTabPopupAdapter extends BaseAdapter {

            @Override
            public final int getCount() {
                // The count is 0 outside popup mode and when there are fewer tabs than strip
                // slots.
                if (tabs != null && tabs.size() >= visibleTabCount && tabMode == MODE_STYLE_POPUP) {
                    return tabs.size() - visibleTabCount;
                }
                return 0;
            }

            @Override
            public final Object getItem(int position) {
                final int index = (int) (getItemId(position));
                if (index >= 0 && index < tabs.size()) {
                    return tabs.get(index);
                }
                return null;
            }

            @Override
            public final long getItemId(int position) {
                return position + visibleTabCount;
            }

            /**
             * Returns null for a position with no tab. The tab's view reference is cleared, so the
             * grid cell is never stored in tab.view and selectTab's per-view loop skips it;
             * instead, the cell's selected state is set here from selectedPosition. Each cell gets
             * the full column width and popupRowHeight.
             */
            @Override
            public final View getView(final int position, View convertView, ViewGroup parent) {
                boolean selected = getItemId(position) == selectedPosition;
                MtTab tab = (MtTab) getItem(position);
                if (null == tab) {
                    return null;
                }
                tab.view = null;
                if (convertView == null) {
                    convertView = new MtTabView(getContext());
                }
                MtTabView tabView = (MtTabView) convertView;
                tabView.updateViews();
                tabView.setSelected(selected);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.height = popupRowHeight;

                convertView.setLayoutParams(lp);
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selects the mapped tab index as a tap (from = 1), moves the grid
                        // selection to this cell and closes the popup, whose dismiss listener
                        // resets the more button.
                        selectTab((int) (getItemId(position)), 1);
                        MtTabPopupWindow.this.gridView.requestFocus();
                        MtTabPopupWindow.this.gridView.setSelection(position);
                        MtTabPopupWindow.this.dismiss();
                    }
                });

                return convertView;
            }

        }

    }
}
