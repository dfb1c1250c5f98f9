/*
 * Title bar view that inflates its layout into itself and sends taps on the left and right icons
 * to a TitleBarClickListener with index 0 and 1. The public listener fields start null, and
 * nothing in this class assigns them.
 */
package com.meituan.longcat.android.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.meituan.longcat.android.R;

public class TitleBar extends LinearLayout {

    public ImageView leftIcon = null;
    public ImageView rightIcon = null;

    public OnLeftIconClickListener leftClickListener;
    public OnRightIconClickListener rightClickListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching to this LinearLayout makes the layout's views its children, so the lookups
        // below search this view's own tree.
        View content = inflater.inflate(R.layout.view_title_bar, this, true);

        leftIcon = content.findViewById(R.id.img_left);
        rightIcon = content.findViewById(R.id.img_right);

        TextView title = content.findViewById(R.id.tv_title);

        leftIcon.setOnClickListener(new TitleBarClickListener(this, 0));
        rightIcon.setOnClickListener(new TitleBarClickListener(this, 1));
    }

    public interface OnLeftIconClickListener {
        void onClick();
    }

    public interface OnRightIconClickListener {
        void onClick();
    }
}
