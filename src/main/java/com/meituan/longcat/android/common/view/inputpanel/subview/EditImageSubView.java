/*
 * Builds the edit-image panel by inflating view_edit_image_panel into this vertically oriented
 * view and handing the inflated root to BaseSubView's initBase. Every constructor chains to the
 * three-argument one, which runs this setup once.
 */
package com.meituan.longcat.android.common.view.inputpanel.subview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.meituan.longcat.android.R;

public class EditImageSubView extends BaseSubView {

    public EditImageSubView(Context context) {
        this(context, null);
    }

    public EditImageSubView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditImageSubView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // With attachToRoot set to true, inflate returns this view, so initBase receives the panel
        // itself.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.view_edit_image_panel, this, true);
        initBase(view);
        initEvents();
    }

    private void initEvents() {

    }
}
