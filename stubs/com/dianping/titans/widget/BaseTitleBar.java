// Stand-in for the Titans title bar: a title and four corner buttons.
package com.dianping.titans.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.titans.ui.ComplexButton;
import com.dianping.titans.ui.ITitleBar;

public class BaseTitleBar extends LinearLayout implements ITitleBar {
    public final ComplexButton mButtonLL;
    public final ComplexButton mButtonLR;
    public final ComplexButton mButtonRL;
    public final ComplexButton mButtonRR;
    public final TextView mTitle;

    public BaseTitleBar(Context context) {
        super(context);
        mButtonLL = new ComplexButton(context);
        mButtonLR = new ComplexButton(context);
        mTitle = new TextView(context);
        mButtonRL = new ComplexButton(context);
        mButtonRR = new ComplexButton(context);
        addView(mButtonLL);
        addView(mButtonLR);
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(mButtonRL);
        addView(mButtonRR);
    }

    @Override
    public void setTitleText(String title) {
        mTitle.setText(title);
    }
}
