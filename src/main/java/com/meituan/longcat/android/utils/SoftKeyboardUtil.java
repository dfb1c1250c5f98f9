/*
 * Resizes an activity's root content view so it stays above the soft keyboard, and shows or hides
 * the keyboard for a given view. initLayoutListener must run first: it stores the root view, its
 * layout params and the status bar height, then registers a global layout listener. Each layout
 * pass records the root's first measured height once, then calls getVisibleHeight. That method
 * shrinks the root to the visible area when the keyboard takes more than a quarter of the screen,
 * and restores the first height otherwise. All of this state lives in one shared instance, and
 * each initLayoutListener call replaces it for a new activity.
 */
package com.meituan.longcat.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.sankuai.xm.imui.common.util.IMUILog;
import com.sankuai.xm.monitor.statistics.ExceptionStatisticsContext;

public class SoftKeyboardUtil {

    public static volatile SoftKeyboardUtil INSTANCE;

    /**
     * Lazily creates the shared instance with double-checked locking; the volatile field makes the
     * fully built instance visible to other threads.
     */
    public static SoftKeyboardUtil getInstance() {
        if (INSTANCE == null) {
            synchronized (SoftKeyboardUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SoftKeyboardUtil();
                }
            }
        }
        return INSTANCE;
    }

    public View anchorView;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public FrameLayout.LayoutParams contentLayoutParams;
    public int statusBarHeight;
    /**
     * Visible frame height handled last; getVisibleHeight does nothing while it is unchanged, so
     * the layout passes caused by its own requestLayout stop there.
     */
    public int lastVisibleHeight;
    /**
     * Despite its name, holds the root view's height from the first layout pass and is the value
     * restored when the keyboard closes.
     */
    public int keyboardHeight;
    public boolean firstLayout = true;

    /**
     * 在最外层根节点添加 OnGlobalLayoutListener，键盘弹出时调整根节点高度
     * <p>
     * 这个方法必须在 Activity.setContentView 之后调用
     * 否则没有效果
     *
     * @param activity Activity
     */
    public final void initLayoutListener(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId); // 状态栏高度
        final View contentView = activity.findViewById(android.R.id.content);
        FrameLayout frameLayout = (FrameLayout) contentView;

        // The first child of the content frame is the view passed to setContentView, so that view
        // is the one that gets resized.
        anchorView = frameLayout.getChildAt(0);
        // Reset so that calling this again for another activity captures a fresh baseline height
        // and always treats the next visible height as a change.
        firstLayout = true;
        lastVisibleHeight = 0;
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                if (firstLayout) {
                    // 记录首次布局的高度，键盘关闭时用于还原
                    keyboardHeight = anchorView.getHeight();
                    firstLayout = false;
                }
                getVisibleHeight();
            }
        };

        // 给根节点设置OnGlobalLayout监听
        frameLayout.getChildAt(0).getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // 保存根节点的布局参数，用于调整高度
        contentLayoutParams = (FrameLayout.LayoutParams) anchorView.getLayoutParams();
    }

    /**
     * Null view or missing service is a no-op; hide failures are logged and reported at most once
     * per day under the "imui" tag.
     */
    public final void hideKeyboard(View view) {
        if (null != view) {
            Context context = view.getContext();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != imm) {
                try {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                } catch (Exception e) {
                    IMUILog.b(e);
                    ExceptionStatisticsContext.reportExceptionOncePerDay("imui", "UiUtils::hideKeyBoard", e);
                }
            }
        }
    }

    /**
     * Requests the keyboard with no flags; a failure only prints its stack trace.
     */
    public final void showKeyboard(View view) {
        if (null != view) {
            Context context = view.getContext();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != imm) {
                try {
                    imm.showSoftInput(view, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据可见高度调整根节点高度
     */
    private void getVisibleHeight() {
        try {
            // Visible height taken from the window's visible display frame, which shrinks by the
            // keyboard's height while the keyboard is open.
            int r = 0;
            if (!(anchorView == null)) {
                Rect scanBounds = new Rect();
                anchorView.getWindowVisibleDisplayFrame(scanBounds);
                r = scanBounds.bottom - scanBounds.top;
            }

            if (r != lastVisibleHeight) {
                int rootCutSize = anchorView.getRootView().getHeight();
                // Example: root 2400 px and visible 1400 px give 1000 px, which exceeds 2400 / 4 =
                // 600, so the keyboard counts as open and the root becomes 1400 plus the status
                // bar height; a gap of 600 px or less restores the first height.
                int keypadHeight = rootCutSize - r;
                if (keypadHeight > rootCutSize / 4) {
                    // 有开启键盘，可见高度加上状态栏高度
                    contentLayoutParams.height = rootCutSize - keypadHeight + statusBarHeight;
                } else {
                    // 无开启键盘，还原为首次布局时的高度
                    contentLayoutParams.height = keyboardHeight;
                }

                // Posted rather than called at once, because this runs inside a layout callback;
                // the new height applies on the next loop turn.
                anchorView.post(() -> anchorView.requestLayout());

                lastVisibleHeight = r;
            }
        } catch (Throwable ignored) {
            // 忽略异常
        }
    }
}
