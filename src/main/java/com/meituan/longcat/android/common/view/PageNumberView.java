/*
 * A pager control that shows the current page and the total page count between left and right
 * arrows. Taps land on two hot-area views, each wired to a PageNavigationClickListener that
 * changes currentPage. updateControls must run after any change to currentPage or totalPages to
 * refresh the numbers and the arrow icons.
 */
package com.meituan.longcat.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.meituan.longcat.android.R;

public class PageNumberView extends LinearLayout {

    public interface OnPageChangeListener {
        void onPageChanged(int currentPage);
    }

    public ImageView prevButton;
    public ImageView nextButton;
    public NoPaddingTextView prevText;
    public NoPaddingTextView nextText;
    public View leftHotArea;
    public View rightHotArea;
    
    /**
     * Both start at 1, so a new view shows 1 of 1 with both arrows disabled.
     */
    public int currentPage = 1;
    public int totalPages = 1;
    public OnPageChangeListener pageChangeListener;

    public PageNumberView(Context context) {
        this(context, null);
    }

    public PageNumberView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.view_page_number, this, true);

        // 初始化视图
        prevButton = findViewById(R.id.iv_prev);
        nextButton = findViewById(R.id.iv_next);
        prevText = findViewById(R.id.tv_prev);
        nextText = findViewById(R.id.tv_next);
        leftHotArea = findViewById(R.id.left_hot_area);
        rightHotArea = findViewById(R.id.right_hot_area);

        // 添加按钮点击事件
        leftHotArea.setOnClickListener(new PageNavigationClickListener(this, 0));
        rightHotArea.setOnClickListener(new PageNavigationClickListener(this, 1));

        // 设置初始状态
        updateControls();
    }

    public final void updateControls() {
        // 更新页码显示
        prevText.setText(String.valueOf(currentPage));
        nextText.setText(String.valueOf(totalPages));

        // 更新按钮启用状态
        boolean leftEnabled = currentPage > 1;
        prevButton.setEnabled(leftEnabled);
        if (leftEnabled) {
            prevButton.setImageResource(R.drawable.icon_arrow_left_enable);
        } else {
            prevButton.setImageResource(R.drawable.icon_arrow_left_disable);
        }

        boolean rightEnabled = currentPage < totalPages;
        nextButton.setEnabled(rightEnabled);
        if (rightEnabled) {
            nextButton.setImageResource(R.drawable.icon_arrow_right_enable);
        } else {
            nextButton.setImageResource(R.drawable.icon_arrow_right_disable);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }
}
