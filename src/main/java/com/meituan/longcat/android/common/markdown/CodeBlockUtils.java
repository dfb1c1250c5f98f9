/*
 * Wires code-block button taps on TextViews. For a TextView whose text holds CustomCodeBlockSpan
 * instances, it installs a new CodeBlockClickHelper as the touch listener. After a posted
 * callback, a redraw request and a 100 ms delay, it copies each span's copy and expand rectangles
 * into that helper. Only spans that report both rectangles at that moment are registered. The
 * RecyclerView variant applies this to every TextView found in each child as the child attaches,
 * and once to the children already present.
 */
package com.meituan.longcat.android.common.markdown;

import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 代码块工具类
 * 提供在Fragment或Activity中设置代码块点击监听的方法
 */
public class CodeBlockUtils {
    
    private static final String TAG = "CodeBlockUtils";
    
    /**
     * 设置TextView的代码块点击监听
     * 需要在TextView设置完文本后调用
     */
    public static void setupCodeBlockClickListener(TextView textView) {
        if (textView == null || textView.getText() == null) {
            return;
        }
        
        if (!(textView.getText() instanceof Spanned)) {
            return;
        }
        
        Spanned spannedText = (Spanned) textView.getText();
        // The spans are captured now and handed to the delayed registration, so spans added to the
        // text later are only seen if this method runs again.
        CustomCodeBlockSpan[] codeBlockSpans = spannedText.getSpans(0, spannedText.length(), CustomCodeBlockSpan.class);
        
        Log.d(TAG, "Found " + codeBlockSpans.length + " code block spans in TextView");
        
        // With no code-block spans, any existing touch listener on the view is left untouched.
        if (codeBlockSpans.length > 0) {
            // 创建触摸监听器
            CodeBlockClickHelper touchListener = new CodeBlockClickHelper(textView);
            // This replaces any earlier listener, including a helper from a previous call, so each
            // call starts with an empty bounds map.
            textView.setOnTouchListener(touchListener);
            Log.d(TAG, "OnTouchListener set for TextView");
            
            // 使用post来确保在布局完成后再注册位置信息
            textView.post(() -> {
                scheduleButtonBoundsRegistration(textView, codeBlockSpans, touchListener);
            });
        }
    }
    
    /**
     * 为RecyclerView中的所有TextView设置代码块点击监听
     */
    public static void setupCodeBlockClickListenerForRecyclerView(androidx.recyclerview.widget.RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        
        Log.d(TAG, "Setting up click listeners for RecyclerView");
        
        // 监听RecyclerView的子View附加和分离
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // Each attach reruns setup, so a recycled row gets a new helper matching its
                // current text.
                findAndSetupTextViews(view);
            }
            
            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
        
        // 处理已经存在的子View
        recyclerView.post(() -> {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                findAndSetupTextViews(recyclerView.getChildAt(i));
            }
        });
    }
    
    /**
     * 递归查找并设置TextView的点击监听
     */
    private static void findAndSetupTextViews(View view) {
        // Walks the whole subtree depth first; every TextView found is set up on its own.
        if (view instanceof TextView) {
            setupCodeBlockClickListener((TextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                findAndSetupTextViews(viewGroup.getChildAt(i));
            }
        }
    }
    
    /**
     * 在适当的时机注册按钮边界
     */
    public static void scheduleButtonBoundsRegistration(TextView textView, 
                                                       CustomCodeBlockSpan[] spans, 
                                                       CodeBlockClickHelper helper) {
        // 触发重绘
        textView.invalidate();
        
        // 绘制完成后再注册
        textView.postDelayed(() -> {
            // The bounds are read 100 ms after the redraw request, and a span whose getters still
            // return null then is skipped and not registered by this call.
            registerAllButtonBounds(spans, helper);
        }, 100); // 延迟100ms
    }
    
    /**
     * 注册所有按钮边界
     */
    public static void registerAllButtonBounds(CustomCodeBlockSpan[] spans, CodeBlockClickHelper helper) {
        int registeredCount = 0;
        for (CustomCodeBlockSpan span : spans) {
            // A span is registered only when both rectangles are present.
            if (span.getCopyButtonBounds() != null && span.getExpandButtonBounds() != null) {
                helper.registerButtonBounds(span, span.getCopyButtonBounds(), span.getExpandButtonBounds());
                registeredCount++;
            }
        }
        Log.d(TAG, "Registered " + registeredCount + " button bounds");
    }
}
