/*
 * Touch listener that turns taps on a TextView into the copy and expand actions of code-block
 * spans. Button rectangles are registered per span in advance (CodeBlockUtils does this after
 * layout). On each ACTION_UP the tap point is tested against the registered rectangles, copy
 * before expand, and the first hit either copies the span's code to the clipboard or opens
 * CodeBlockActivity with it. Touches that hit nothing return false, so the TextView's normal touch
 * handling continues.
 */
package com.meituan.longcat.android.common.markdown;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/**
 * 代码块点击助手类
 * 处理代码块按钮的点击事件
 */
public class CodeBlockClickHelper implements View.OnTouchListener {
    
    private final TextView textView;
    /**
     * Keyed by span, so registering a span again replaces its bounds instead of adding an entry;
     * HashMap order is unspecified, so when rectangles of different spans overlap, which span wins
     * is not fixed.
     */
    private final Map<CustomCodeBlockSpan, ButtonBounds> buttonBoundsMap = new HashMap<>();
    
    public CodeBlockClickHelper(TextView textView) {
        this.textView = textView;
        Log.d("CodeBlockClick", "CodeBlockClickHelper created");
    }
    
    public void registerButtonBounds(CustomCodeBlockSpan span, RectF copyBounds, RectF expandBounds) {
        buttonBoundsMap.put(span, new ButtonBounds(copyBounds, expandBounds));
        Log.d("CodeBlockClick", "Registered button bounds: copy=" + copyBounds + ", expand=" + expandBounds);
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.d("CodeBlockClick", "onTouch called, action: " + event.getAction());
        
        // Only the finger release acts; down and move events fall through to the final return
        // false.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            TextView tv = (TextView) v;
            // These coordinates are relative to the view, so the registered rectangles must use
            // the same view-local space to match.
            float x = event.getX();
            float y = event.getY();
            
            Log.d("CodeBlockClick", "Touch UP at: (" + x + ", " + y + "), registered spans: " + buttonBoundsMap.size());
            
            // 检查是否点击了任何代码块的按钮
            for (Map.Entry<CustomCodeBlockSpan, ButtonBounds> entry : buttonBoundsMap.entrySet()) {
                ButtonBounds bounds = entry.getValue();
                CustomCodeBlockSpan span = entry.getKey();
                
                Log.d("CodeBlockClick", "Checking span - copy: " + bounds.copyButtonBounds + 
                      ", expand: " + bounds.expandButtonBounds);
                
                // 检查复制按钮
                if (bounds.copyButtonBounds != null && bounds.copyButtonBounds.contains(x, y)) {
                    Log.d("CodeBlockClick", "Copy button clicked!");
                    copyCode(span);
                    return true;
                }
                
                // 检查展开按钮
                if (bounds.expandButtonBounds != null && bounds.expandButtonBounds.contains(x, y)) {
                    Log.d("CodeBlockClick", "Expand button clicked!");
                    expandCode(span);
                    return true;
                }
            }
        }
        // Returning false lets the TextView run its own handling of the event.
        return false;
    }
    
    private void copyCode(CustomCodeBlockSpan span) {
        Context context = textView.getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("code", span.getCodeContent());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "代码已复制", Toast.LENGTH_SHORT).show();
        }
    }
    
    private void expandCode(CustomCodeBlockSpan span) {
        Context context = textView.getContext();
        // The code travels to the new page as an Intent extra.
        CodeBlockActivity.open(context, span.getCodeContent());
    }
    
    /**
     * 按钮边界信息
     */
    public static class ButtonBounds {
        /**
         * Either rectangle may be null; onTouch skips a null rectangle.
         */
        public RectF copyButtonBounds;
        public RectF expandButtonBounds;
        
        public ButtonBounds(RectF copyButtonBounds, RectF expandButtonBounds) {
            this.copyButtonBounds = copyButtonBounds;
            this.expandButtonBounds = expandButtonBounds;
        }
    }
}
