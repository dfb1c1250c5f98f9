/*
 * A bare holder for the list footer row; it binds nothing and only wraps the given view.
 */
package com.meituan.longcat.android.conversation.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 消息列表尾部的ViewHolder。
 */
public class FooterMessageViewHolder extends RecyclerView.ViewHolder {

    public FooterMessageViewHolder(@NonNull View view) {
        super(view);
    }
}
