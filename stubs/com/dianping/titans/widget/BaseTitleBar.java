// Stand-in for the Titans title bar: a title and four corner buttons.
package com.dianping.titans.widget;

import android.content.Context;
import android.view.View;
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

    @Override
    public void setLLButton(String icon, View.OnClickListener listener) {
        mButtonLL.setOnClickListener(listener);
    }

    @Override
    public void setLRButton(String icon, View.OnClickListener listener) {
        mButtonLR.setOnClickListener(listener);
    }

    @Override
    public void setRLButton(String icon, View.OnClickListener listener) {
        mButtonRL.setOnClickListener(listener);
    }

    @Override
    public void setRRButton(String icon, View.OnClickListener listener) {
        mButtonRR.setOnClickListener(listener);
    }
}
