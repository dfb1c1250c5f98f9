/*
 * Compound view that shows either a row of left icon, bold text and right icon, or a single
 * fixed-size image. Its look comes from three states, disabled, checked and normal, and disabled
 * takes precedence over checked. The constructor reads icons, colours, backgrounds, text, flags
 * and type from XML attributes and inflates the layout. It then creates an ImageHelper and a size
 * cache that are both fixed at 87dp by 32dp. updateView applies the current state: an empty
 * imageUrl shows the icon-and-text row with the state's icons, background and text colour, while a
 * non-empty imageUrl shows only the image and loads it through the helper. Clicks on the root
 * layout go to the optional listener.
 */
package com.meituan.longcat.android.conversation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.view.NoPaddingTextView;
import com.sankuai.xm.imui.common.util.UiUtils;

public class IconTextWidget extends LinearLayout{
    /**
     * Default widgetType used when the attribute is absent.
     */
    private static final int WIDGET_TYPE_TEXT = 1;

    //左侧图标
    public int normalLeftIconRes;
    /**
     * Icon resource ids are -1 when their attribute is absent, and updateView then hides that
     * icon.
     */
    public int checkedLeftIconRes;
    public int disabledLeftIconRes;
    //右侧图标
    public int normalRightIconRes;
    public int checkedRightIconRes;
    public int disabledRightIconRes;
    //文本内容
    public String textContent;
    /**
     * A non-empty value makes updateView show only the image and hide the icons and text. It is
     * not read from XML, so it starts null.
     */
    public String imageUrl;
    public LinearLayout rootLayout;
    public ImageView leftIcon;
    public NoPaddingTextView textView;
    public ImageView rightIcon;
    public ImageView imageView;
    public ImageHelper imageHelper;
    /**
     * Size source for the image. It always reports 87dp by 32dp and discards any saved size.
     */
    public ImageHelper.ImageSizeCache imageSizeCache;

    /**
     * Text colours default to black, except disabled, which defaults to the color_C2C2C2 resource.
     */
    public int normalTextColor; 
    public int checkedTextColor; 
    public int disabledTextColor; 
    
    // 背景资源，可由样式属性指定
    public int normalBackgroundRes;
    public int checkedBackgroundRes;
    public int disabledBackgroundRes;
    /**
     * In updateView, disabled takes precedence over checked.
     */
    public boolean checked;
    public boolean disabled;
    public int widgetType;

    public OnQuickBtnClickListener quickBtnClickListener;

    public IconTextWidget(Context context) {
        this(context, null);
    }

    public IconTextWidget(Context context, @Nullable AttributeSet attrs) {
        // Both constructors end up here. The one-argument form passes null attrs, so every
        // attribute takes its default.
        super(context, attrs, 0, 0);
        
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IconTextWidget);
        try {
            normalLeftIconRes = ta.getResourceId(R.styleable.IconTextWidget_itw_normalLeftIcon, -1);
            checkedLeftIconRes = ta.getResourceId(R.styleable.IconTextWidget_itw_checkedLeftIcon, -1);
            disabledLeftIconRes = ta.getResourceId(R.styleable.IconTextWidget_itw_disabledLeftIcon, -1);
            
            normalRightIconRes = ta.getResourceId(R.styleable.IconTextWidget_itw_normalRightIcon, -1);
            checkedRightIconRes = ta.getResourceId(R.styleable.IconTextWidget_itw_checkedRightIcon, -1);
            disabledRightIconRes = ta.getResourceId(R.styleable.IconTextWidget_itw_disabledRightIcon, -1);
            
            textContent = ta.getString(R.styleable.IconTextWidget_itw_text);
            
            normalTextColor = ta.getColor(R.styleable.IconTextWidget_itw_normalTextColor, Color.BLACK);
            checkedTextColor = ta.getColor(R.styleable.IconTextWidget_itw_checkedTextColor, Color.BLACK);
            disabledTextColor = ta.getColor(R.styleable.IconTextWidget_itw_disabledTextColor, getResources().getColor(R.color.color_C2C2C2));
            
            checked = ta.getBoolean(R.styleable.IconTextWidget_itw_checked, false);
            disabled = ta.getBoolean(R.styleable.IconTextWidget_itw_disabled, false);

            widgetType = ta.getInt(R.styleable.IconTextWidget_itw_widgetType, WIDGET_TYPE_TEXT);
            
            checkedBackgroundRes = ta.getResourceId(R.styleable.IconTextWidget_itw_checkedBackground, R.drawable.bg_quick_option_item_on);
            normalBackgroundRes = ta.getResourceId(R.styleable.IconTextWidget_itw_normalBackground, R.drawable.bg_quick_option_item_off);
            disabledBackgroundRes = ta.getResourceId(R.styleable.IconTextWidget_itw_disabledBackground, R.drawable.bg_quick_option_item_disabled);
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            ta.recycle();
        }

        // attachToRoot is true, so the layout's views become children of this widget and the
        // returned view is the widget itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_icon_text_widget, this, true);
        rootLayout = view.findViewById(R.id.root);
        leftIcon = view.findViewById(R.id.img_item_left_icon);
        textView = view.findViewById(R.id.tv_item_text);
        textView.applyTypeface(null, Typeface.BOLD);
        rightIcon = view.findViewById(R.id.img_item_right_icon);
        imageView = view.findViewById(R.id.img_item_image);

        // Null or empty text leaves the text defined in the layout in place.
        if (textContent != null && !textContent.isEmpty()) {
            textView.setText(textContent);
        }

        if (disabled) {
            textView.setTextColor(disabledTextColor);
        } else if (checked) {
            textView.setTextColor(checkedTextColor);
        } else {
            textView.setTextColor(normalTextColor);
        }

        // Runs before imageHelper is created below. This works because imageUrl is still null
        // here, so the text branch, which never touches imageHelper, is taken.
        updateView();
        // Clicks are taken on the inner root layout, not on the widget itself. The listener is
        // read at click time.
        rootLayout.setOnClickListener(v -> {
            if (quickBtnClickListener != null) {
                quickBtnClickListener.onClick();
            }
        });
        Context widgetContext = getContext();
        ImageView imageView = this.imageView;
        // These pixel sizes become the helper's maxWidth and maxHeight, the same values the cache
        // below reports.
        int imageWidth = UiUtils.dp2px(widgetContext, 87);
        int imageHeight = UiUtils.dp2px(widgetContext, 32);
        this.imageHelper = new ImageHelper(widgetContext, imageView, imageWidth, imageHeight);
        // 图片尺寸固定为 87dp x 32dp
        this.imageSizeCache = new ImageHelper.ImageSizeCache() {
            @Override
            public final boolean hasSize() {
                // Always reports a size, so loadImage presizes the view from the cached 87dp by
                // 32dp.
                return true;
            }

            @Override 
            public final int getCachedWidth() {
                return UiUtils.dp2px(IconTextWidget.this.getContext(), 87.0f);
            }

            @Override 
            public final int getCachedHeight() {
                return UiUtils.dp2px(IconTextWidget.this.getContext(), 32.0f);
            }

            // Ignores saved sizes, so what fitToBounds computes is not kept and the cached size
            // never changes.
            @Override 
            public final void saveSize(int width, int height) {
            }
        };

    }

    public final void updateView() {
        if (TextUtils.isEmpty(this.imageUrl)) {
            this.imageView.setVisibility(View.GONE);
            // The icon and text are made visible first and the branches may hide the left icon
            // again. The checked branch depends on this reset because it never makes the left icon
            // visible itself.
            this.leftIcon.setVisibility(View.VISIBLE);
            this.textView.setVisibility(View.VISIBLE);
            // In each state, an icon id of -1 hides that icon, and any other id shows it with that
            // state's drawable. The background and text colour follow the same state.
            if (this.disabled) {
                if (this.disabledLeftIconRes != -1) {
                    this.leftIcon.setVisibility(View.VISIBLE);
                    this.leftIcon.setImageResource(this.disabledLeftIconRes);
                } else {
                    this.leftIcon.setVisibility(View.GONE);
                }
                if (this.disabledRightIconRes != -1) {
                    this.rightIcon.setVisibility(View.VISIBLE);
                    this.rightIcon.setImageResource(this.disabledRightIconRes);
                } else {
                    this.rightIcon.setVisibility(View.GONE);
                }
                this.rootLayout.setBackgroundResource(this.disabledBackgroundRes);
                this.textView.setTextColor(this.disabledTextColor);
            } else if (this.checked) {
                if (this.checkedLeftIconRes != -1) {
                    this.leftIcon.setImageResource(this.checkedLeftIconRes);
                } else {
                    this.leftIcon.setVisibility(View.GONE);
                }
                if (this.checkedRightIconRes != -1) {
                    this.rightIcon.setVisibility(View.VISIBLE);
                    this.rightIcon.setImageResource(this.checkedRightIconRes);
                } else {
                    this.rightIcon.setVisibility(View.GONE);
                }

                this.rootLayout.setBackgroundResource(this.checkedBackgroundRes);
                this.textView.setTextColor(this.checkedTextColor);
            } else {
                if (this.normalLeftIconRes != -1) {
                    this.leftIcon.setVisibility(View.VISIBLE);
                    this.leftIcon.setImageResource(this.normalLeftIconRes);
                } else {
                    this.leftIcon.setVisibility(View.GONE);
                }
                if (this.normalRightIconRes != -1) {
                    this.rightIcon.setVisibility(View.VISIBLE);
                    this.rightIcon.setImageResource(this.normalRightIconRes);
                } else {
                    this.rightIcon.setVisibility(View.GONE);
                }
                this.rootLayout.setBackgroundResource(this.normalBackgroundRes);
                this.textView.setTextColor(this.normalTextColor);
            }
        } else {
            // Image mode hides the icons and text and uses a fixed no-padding background whatever
            // the checked and disabled flags are.
            this.imageView.setVisibility(View.VISIBLE);
            this.leftIcon.setVisibility(View.GONE);
            this.textView.setVisibility(View.GONE);
            this.rightIcon.setVisibility(View.GONE);
            this.rootLayout.setBackgroundResource(R.drawable.bg_quick_imgoption_item_off_nopadding);
            // The cache and the helper share the same 87dp by 32dp bounds, so this keeps that
            // aspect ratio and sizes the view to about those bounds. Float-to-int truncation can
            // make the result a pixel smaller.
            this.imageHelper.fitToBounds(this.imageSizeCache.getCachedWidth(), this.imageSizeCache.getCachedHeight(), this.imageSizeCache);
            // Loaded without the watermark, and the cached size is used as the request size.
            this.imageHelper.loadImage(this.imageUrl, this.imageSizeCache, false);
        }
    }

    /**
     * Like setDisabled, setImageUrl and setTextContent, this stores the value and then rebuilds
     * the whole look via updateView.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        updateView();
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
        updateView();
    }
    
    /**
     * Only stores the value. Unlike the other setters it does not call updateView, and nothing in
     * this class reads widgetType.
     */
    public void setWidgetType(int widgetType) {
        this.widgetType = widgetType;
    }
    
    public String getTextContent() {
        return textContent;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * A non-empty URL switches the widget to image mode and starts a load. Null or empty switches
     * back to the icon-and-text row.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        updateView();
    }

    public void setTextContent(String content) {
        this.textContent = content;
        // Null or empty content updates the field but leaves the previous text on screen.
        if (content != null && !content.isEmpty()) {
            textView.setText(content);
        }
        updateView();
    }


    public interface OnQuickBtnClickListener {
        /**
         * Called with no arguments when the root layout is clicked.
         */
        void onClick();
    }
}
