/*
 * Extends the appcompat Toolbar so its navigation button and title get left and right padding from
 * XML, and optionally lets the title take over the button's icon and click. readAttributes loads
 * the settings. addView binds the title's click once the base class's private title view exists.
 * onMeasure applies padding once per change and then measures again. The private button and title
 * fields are read through reflection handles cached in static fields shared by every instance.
 */
package com.sankuai.android.spawn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.sankuai.android.spawn.R;

import java.lang.reflect.Field;

/**
 * Custom toolbar to support title navigation button and paddings
 */
public class MtToolbar extends Toolbar {

    /**
     * Cached on first lookup and shared by all instances; if the field is missing it stays null,
     * so every later call retries getDeclaredField.
     */
    public static Field navButtonField;
    public static Field titleViewField;

    /**
     * Kept so addView can give the listener to the title view, which may be created after the
     * listener is set.
     */
    public View.OnClickListener mNavigationClickListener;
    /**
     * Pixels from XML; an unset attribute yields LayoutParams.MATCH_PARENT, which is -1, and any
     * negative value makes onMeasure skip all padding work.
     */
    public int navPaddingLeft;
    public int navPaddingRight;
    public boolean navUseTitle;
    /**
     * True once onMeasure has applied padding, so later passes skip it; setTitle,
     * setNavigationIcon and addView clear it so the next pass redoes the work.
     */
    public boolean needsMeasure;
    public boolean titleClickBound;

    public MtToolbar(Context context) {
        super(context);

        readAttributes(context, null);
    }

    public MtToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    /**
     * Returns null when reflection fails or the base class has not yet created the button, so
     * callers must check for null.
     */
    private ImageButton getNavButton() {
        if (navButtonField == null) {
            try {
                navButtonField = Toolbar.class.getDeclaredField("mNavButtonView");
                navButtonField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        if (navButtonField != null) {
            try {
                return (ImageButton) navButtonField.get(this);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    private TextView getTitleView() {
        if (titleViewField == null) {
            try {
                titleViewField = Toolbar.class.getDeclaredField("mTitleTextView");
                titleViewField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        if (titleViewField != null) {
            try {
                return (TextView) titleViewField.get(this);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MtToolbar, 0, 0);
        navPaddingLeft = a.getDimensionPixelSize(R.styleable.MtToolbar_navPaddingLeft, LayoutParams.MATCH_PARENT);
        // Example: navPaddingLeft set but navPaddingRight omitted leaves the right value at -1, so
        // onMeasure applies no padding on either side.
        navPaddingRight = a.getDimensionPixelSize(R.styleable.MtToolbar_navPaddingRight, LayoutParams.MATCH_PARENT);
        navUseTitle = a.getBoolean(R.styleable.MtToolbar_navUseTitle, false);
        a.recycle();
    }

    @Override
    public final void addView(View view, int index, ViewGroup.LayoutParams params) {
        super.addView(view, index, params);
        // The title is rewired once only. It takes the navigation listener held at that moment. A
        // listener set later is passed to the title by setNavigationOnClickListener.
        if (navUseTitle && !titleClickBound) {
            TextView titleView = getTitleView();
            if (titleView != null) {
                // MATCH_PARENT height makes the full bar height clickable, and CENTER_VERTICAL
                // keeps the text centred in the taller view.
                ViewGroup.LayoutParams params1 = titleView.getLayoutParams();
                params1.height = LayoutParams.MATCH_PARENT;
                titleView.setLayoutParams(params1);
                titleView.setGravity(Gravity.CENTER_VERTICAL);
                titleView.setOnClickListener(mNavigationClickListener);
                titleClickBound = true;
            }
        }
        needsMeasure = false;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures first so that measured widths show which of the title and the button are
        // present.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (needsMeasure || navPaddingLeft < 0 || navPaddingRight < 0) {
            return;
        }

        TextView titleView = getTitleView();
        ImageButton navButton = getNavButton();

        // A view counts only if it measured wider than zero, so an empty title or a button not yet
        // laid out is treated as absent.
        boolean hasTitle = titleView != null && titleView.getMeasuredWidth() > 0;
        boolean hasNavButton = navButton != null && navButton.getMeasuredWidth() > 0;

        if (hasNavButton && hasTitle) {
            // The button is hidden and its drawable moves to the title's left, so the title shows
            // the icon and, through addView, takes the click.
            if (navUseTitle) {
                navButton.setVisibility(GONE);
                titleView.setPadding(navPaddingLeft, 0, navPaddingRight, 0);
                titleView.setCompoundDrawablesWithIntrinsicBounds(navButton.getDrawable(), null, null, null);
            } else {
                // Left padding goes on the button and right padding on the title, so the pair is
                // spaced as one unit.
                navButton.setPadding(navPaddingLeft, 0, 0, 0);
                titleView.setPadding(0, 0, navPaddingRight, 0);
            }
        } else if (hasTitle) {
            titleView.setPadding(navPaddingLeft, 0, navPaddingRight, 0);
        } else if (hasNavButton) {
            navButton.setPadding(navPaddingLeft, 0, navPaddingRight, 0);
        }

        // Set before the second measure so that layout requests raised by setPadding and
        // setVisibility don't apply the same changes again. The second super call lets the
        // measured sizes include the new padding.
        needsMeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setNavigationIcon(Drawable icon) {
        super.setNavigationIcon(icon);
        needsMeasure = false;
    }

    @Override
    public void setNavigationOnClickListener(View.OnClickListener listener) {
        super.setNavigationOnClickListener(listener);
        mNavigationClickListener = listener;
        // Before addView has bound the title, the stored listener is picked up there instead.
        if (navUseTitle && titleClickBound) {
            TextView titleView = getTitleView();
            if (titleView != null) {
                titleView.setOnClickListener(listener);
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        needsMeasure = false;
    }
}
