/*
 * Builds plain placeholder views for a page: each is a white FrameLayout holding one centered
 * TextView with fixed text. The error view's label has padding and a click handler that calls the
 * given delegate's onLowMemory. The loading view's label has neither. Both methods are final, so
 * subclasses cannot replace these layouts.
 */
package com.sankuai.waimai.machpro.container;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MPPageAdapterDefault extends MPPageAdapter{

    @Override
    public final View createErrorView(Context context, final AbstractRenderDelegate delegate){
        FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundColor(Color.WHITE);
        TextView textView = new TextView(context);
        textView.setText("加载失败，点击重试!!!");
        textView.setPadding(20,20,20,20);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The delegate may be null, and then a tap on the label does nothing.
                if (delegate != null) {
                    delegate.onLowMemory();
                }
            }
        });
        // WRAP_CONTENT with CENTER gravity keeps the label only as large as its padded text and
        // places it in the middle of the white frame.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp.gravity = Gravity.CENTER;
        layout.addView(textView,lp);
        return layout;
    }

    @Override
    public final View createLoadingView(Context context){
        FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundColor(Color.WHITE);
        TextView textView = new TextView(context);
        // Unlike the error label, this one has no padding and no click handler.
        textView.setText("加载中...");
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp.gravity = Gravity.CENTER;
        layout.addView(textView,lp);
        return layout;
    }
}
