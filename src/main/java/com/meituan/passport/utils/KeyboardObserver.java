/*
 * Keeps a login form's input in view while the soft keyboard is open, and marks the window secure
 * meanwhile. startListening hooks a global-layout listener on the scroll view; each pass decides
 * whether the keyboard is shown, scrolls by the needed gap and adds it to scrollOffset, and
 * restoreScroll undoes the total once the keyboard hides. Each listening pass also detaches the
 * listener and posts a KeyboardObserverTask 100 ms later.
 */
package com.meituan.passport.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.passport.LoginActivity;
import com.sankuai.common.utils.ViewUtil;

/**
 * 键盘事件监听工具类
 */
public class KeyboardObserver {
    public static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Static, so the distance saved by the first instance is reused by later ones.
     */
    public static int keyboardHeight;/*键盘弹出时输入框底部到根视图底部的距离*/
    public final View scrollView;
    public final View inputView;
    public final View buttonView;
    public boolean listening;
    public Activity activity;
    public GlobalLayoutListenerImpl listener;
    public int scrollOffset = 0;/*自动滑动的累计距离*/
    public boolean keyboardHeightSaved = false;/*是否已经记录过该距离*/

    public KeyboardObserver(Activity activity, final View scrollView, final View inputView, View loginButton) {
        this.scrollView = scrollView;
        this.inputView = inputView;
        this.activity = activity;
        this.buttonView = loginButton;
    }

    /**
     * Counts as shown when the hidden part exceeds 30% of the root view: 700 px of a 2000 px root
     * is 0.35, so shown.
     */
    public static boolean isKeyboardShown(KeyboardObserver keyboardObserver) {
        int rootViewHeight = keyboardObserver.activity.getWindow().getDecorView().getRootView().getHeight();
        int keyboardHeight = keyboardObserver.getKeyboardHeight();

        double screenRatio = (double) keyboardHeight / rootViewHeight;
        return screenRatio > 0.3;
    }

    public final void startListening() {
        listening = true;
        if (listener == null) {
            listener = new GlobalLayoutListenerImpl(scrollView, inputView, buttonView);
        }
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public final void stopListening() {
        listening = false;
        if (listener != null) {
            scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
        if (listener != null) {
            listener = null;
        }
    }

    /*输入框底部到根视图底部的距离*/
    public final int getBottomGap() {
        int rootViewHeight = activity.getWindow().getDecorView().getRootView().getHeight();
        int[] locations = new int[2];
        inputView.getLocationInWindow(locations);
        int bottom = locations[1] + inputView.getHeight();
        return rootViewHeight - bottom;
    }

    /**
     * Root view height minus the visible frame's bottom, the part of the window hidden below the
     * visible area.
     */
    public final int getKeyboardHeight() {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int h = activity.getWindow().getDecorView().getRootView().getHeight();
        return h - r.bottom;
    }

    /*恢复*/
    public final void restoreScroll() {
        // Undoes every scroll since the last restore, then clears the total so it is not undone
        // twice.
        scrollView.scrollBy(0, -scrollOffset);
        this.scrollOffset = 0;
    }

    public class GlobalLayoutListenerImpl implements ViewTreeObserver.OnGlobalLayoutListener {
        public View scrollView;
        public View inputView;
        public View buttonView;

        public GlobalLayoutListenerImpl(View scrollView, View inputView, View loginButton) {
            this.scrollView = scrollView;
            this.inputView = inputView;
            this.buttonView = loginButton;
        }

        @Override
        public final void onGlobalLayout() {
            // The secure flag is toggled on every layout, even when not listening, so screenshots
            // are blocked only while the keyboard is shown.
            if (activity != null && activity.getWindow() != null) {
                Window window = activity.getWindow();
                if (isKeyboardShown(KeyboardObserver.this)) {
                    //隐藏屏幕快照
                    window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    //取消隐藏屏幕快照
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
            if (!listening) {
                return; //未启动
            }
            if (listener != null) {
                KeyboardObserver.this.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(listener); //先删除监听
            }
            handler.postDelayed(new KeyboardObserverTask(KeyboardObserver.this), 100);

            if (isKeyboardShown(KeyboardObserver.this)) {
                // The first time the keyboard shows, the input's distance to the bottom is saved
                // as the target for later passes.
                if (!keyboardHeightSaved) {  /*还没记录过*/
                    keyboardHeight = getBottomGap();
                    keyboardHeightSaved = true;
                }
                // If the saved distance is at least the keyboard height, scrolling by saved minus
                // current gap restores it: saved 800, current 500 scrolls 300.
                if (keyboardHeight >= getKeyboardHeight()) {
                    int bottomgap = getBottomGap();
                    if (!keyboardHeightSaved) {
                        keyboardHeight = getBottomGap();
                        keyboardHeightSaved = true;
                    }
                    int gap =  keyboardHeight - bottomgap;
                    scrollView.scrollBy(0, gap);
                    scrollOffset += gap;
                    return;
                }
            }
            Rect r = new Rect();
            try {
                scrollView.getWindowVisibleDisplayFrame(r);
            } catch (Exception e) {
                return;
            }
            if (isKeyboardShown(KeyboardObserver.this)) {
                int[] locations = new int[2];
                int[] loginButtonLocations = new int[2];
                inputView.getLocationInWindow(locations);
                buttonView.getLocationOnScreen(loginButtonLocations); //获取登录按钮绝对位置
                /*离底部的距离*/
                int b = locations[1] + inputView.getHeight();
                // Scroll lifts the input bottom to the visible frame, capped so the login button
                // stays below header and status bar: input bottom 1500, frame 1300, button 400,
                // header 100, status bar 60 gives 200 under a cap of 240.
                int gap = b - r.bottom;
                // The activity must be a LoginActivity here, or the cast throws.
                int buttonShift = loginButtonLocations[1] - (((LoginActivity)activity).headerView == null ? 0 : ((LoginActivity)activity).headerView.getHeight()) -  ViewUtil.getStatusBarHeight(activity);
                gap = gap > buttonShift ? buttonShift : gap;

                scrollView.scrollBy(0, gap);
                scrollOffset += gap;
            } else {
                restoreScroll();
            }
        }
    }
}
