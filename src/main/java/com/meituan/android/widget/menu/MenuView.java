/*
 * Custom View that lays out a list of MenuItem entries: separators, titles and priced content
 * rows. The constructor resolves spacings and two Paints from the theme style, with resource
 * values as fallbacks. setMenuItems stores the list and requests layout. onMeasure and onDraw then
 * walk the same list in order and branch on item type with instanceof. For titles and content
 * rows, both methods work out the available text width and pass it to buildLines, so paddings and
 * width arithmetic must stay in step between the two.
 */
package com.meituan.android.widget.menu;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.meituan.android.common.ui.R;

import java.util.ArrayList;
import java.util.List;

public class MenuView extends View {

    /**
     * Paint for title rows; size and color come from MenuView_titleSize and MenuView_titleColor.
     */
    public Paint titlePaint;
    public Paint contentPaint;
    /**
     * Spacings in pixels, read once in the constructor; assigning these public fields later does
     * not request a new layout.
     */
    public float titlePadding;
    public float contentPadding;
    public float pricePadding;
    public float sepPadding;
    public float lineSpacing;
    /**
     * Items in display order, null until setMenuItems gets a non-null list. The list is kept by
     * reference, so later edits to it show on the next measure.
     */
    public List<MenuItem> items;

    public MenuView(Context context) {
        // Passing R.attr.mtMenuViewStyle as defStyleAttr lets the theme supply this view's style.
        super(context, null, R.attr.mtMenuViewStyle);
        //default values
        Resources res = context.getResources();
        // Fallbacks used when the style leaves an attribute unset; getDimension returns pixels,
        // and one text size serves both paints.
        float defaultTextSize = res.getDimension(R.dimen.commonui_menu_view_text_size);
        int defaultTitleColor = res.getColor(R.color.commonui_menu_view_title_color);
        int defaultContentColor = res.getColor(R.color.commonui_menu_view_content_color);
        float defaultSepPadding = res.getDimension(R.dimen.commonui_menu_view_sep_padding);
        float defaultTitlePadding = res.getDimension(R.dimen.commonui_menu_view_title_padding);
        float defaultContentPadding = res.getDimension(R.dimen.commonui_menu_view_content_padding);
        float defaultPricePadding = res.getDimension(R.dimen.commonui_menu_view_price_padding);
        float defaultLineSpacing = res.getDimension(R.dimen.commonui_menu_view_line_spacing);
        //inflate values
        TypedArray typedArray = context.obtainStyledAttributes(null, R.styleable.MenuView, R.attr.mtMenuViewStyle, 0);
        sepPadding = typedArray.getDimension(R.styleable.MenuView_sepPadding, defaultSepPadding);
        titlePadding = typedArray.getDimension(R.styleable.MenuView_menuTitlePadding, defaultTitlePadding);
        contentPadding = typedArray.getDimension(R.styleable.MenuView_contentPaddingMenuView, defaultContentPadding);
        pricePadding = typedArray.getDimension(R.styleable.MenuView_pricePadding, defaultPricePadding);
        lineSpacing = typedArray.getDimension(R.styleable.MenuView_lineSpacing, defaultLineSpacing);
        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(typedArray.getDimension(R.styleable.MenuView_titleSize, defaultTextSize));
        titlePaint.setColor(typedArray.getColor(R.styleable.MenuView_titleColor, defaultTitleColor));
        contentPaint = new Paint();
        contentPaint.setAntiAlias(true);
        contentPaint.setTextSize(typedArray.getDimension(R.styleable.MenuView_contentSize, defaultTextSize));
        contentPaint.setColor(typedArray.getColor(R.styleable.MenuView_contentColor, defaultContentColor));
        // The TypedArray must not be read after recycle, so every value is taken before this line.
        typedArray.recycle();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no items the view takes no space.
        if (items == null) {
            setMeasuredDimension(0, 0);
            return;
        }

        // Only the size part of the spec is used, whatever the mode, and it becomes the measured
        // width.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Height builds up as a float and is truncated at the end, so 10.6 px becomes 10.
        float height = 0;
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        height += paddingTop;

        for (int i = 0; i < items.size(); i++) {
            MenuItem item = items.get(i);
            // A separator adds sepPadding of vertical space and has no text.
            if (item instanceof SepMenuItem) {
                //dividing
                height += sepPadding;
            } else if (item instanceof TitleMenuItem) {
                //title
                TitleMenuItem titleItem = (TitleMenuItem) item;
                // Title lines get the inner width, e.g. 360 minus 16 left and 16 right padding
                // gives 328.
                List<CharSequence> textLines = buildLines(widthSize - paddingLeft - paddingRight, titlePaint);
            } else if (item instanceof ContentMenuItem) {
                //content
                ContentMenuItem contentItem = (ContentMenuItem) item;
                // The price width is taken out of the text width: 360 − 16 − 8 pricePadding − 40
                // price − 16 = 280.
                float priceWidth = contentPaint.measureText(contentItem.price);
                List<CharSequence> textLines = buildLines(widthSize - paddingLeft - pricePadding - priceWidth - paddingRight, contentPaint);
            }
        }

        height += paddingBottom;
        setMeasuredDimension(widthSize, (int) height);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items == null) {
            return;
        }
        // Uses the measured width so line widths match those computed in onMeasure.
        int width = getMeasuredWidth();
        float height = 0;
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        height += paddingTop;

        for (int i = 0; i < items.size(); i++) {
            MenuItem item = items.get(i);
            // Separators draw nothing; they only take up space.
            if (item instanceof SepMenuItem) {

            } else if (item instanceof TitleMenuItem) {
                //title
                TitleMenuItem titleItem = (TitleMenuItem) item;
                List<CharSequence> textLines = buildLines(width - paddingLeft - paddingRight, titlePaint);
            } else if (item instanceof ContentMenuItem) {
                //content
                ContentMenuItem contentItem = (ContentMenuItem) item;
                float priceWidth = contentPaint.measureText(contentItem.price);
                List<CharSequence> textLines = buildLines(width - paddingLeft - pricePadding - priceWidth - paddingRight, contentPaint);
            }
        }
    }

    /**
     * Takes the available text width in pixels and the paint whose text size is used to measure.
     */
    public final List<CharSequence> buildLines(float width, Paint paint) {
        List<CharSequence> lines = new ArrayList<>();
        throw null;
    }

    /**
     * A null list is ignored and the current items stay; a non-null list triggers requestLayout,
     * so onMeasure and onDraw run again with it.
     */
    public void setMenuItems(List<MenuItem> items) {
        if (items == null) {
            return;
        }
        this.items = items;
        requestLayout();
    }
}
