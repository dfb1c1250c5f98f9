package com.meituan.longcat.android.conversation.viewholder;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration that sets every item's bottom offset to zero and also zeroes the left and right
 * offsets of the item at adapter position 0.
 */
public class HorizationDecoration extends RecyclerView.ItemDecoration{

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView, RecyclerView.State state){
        outRect.bottom = 0;

        //第一行或第一列去除边距
        if(recyclerView.getChildAdapterPosition(view) == 0){
            outRect.left = 0;
            outRect.right = 0;
        }
    }
}
