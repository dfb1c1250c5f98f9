/*
 * Card view for list items: a plain FrameLayout whose only constructor passes its Context to the
 * parent.
 */
package com.sankuai.waimai.machpro.list;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * mach 列表卡片。
 */
public class MPListCard extends FrameLayout {

    public MPListCard(@NonNull Context context) {
        super(context);
    }

}
