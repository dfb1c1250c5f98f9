/*
 * Lets React Native pages replace the system keyboard of a text field with a keyboard drawn by a
 * separate React root. install finds the field by its React tag, builds the keyboard view, stores
 * it in the field's view tag, and wraps the field's focus and click handling. When the field gains
 * focus or is tapped, the code waits for the field's position to settle, then shows the keyboard
 * in a bottom PopupWindow and moves content up if the keyboard would cover the field. insertText,
 * backSpace, hideKeyboard and uninstall act on a field by the same tag, always on the UI thread.
 * One popup, one shift offset, one handler and one error flag are shared by every field.
 */
package com.meituan.android.mrn.module;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.facebook.common.logging.FLog;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.views.textinput.ReactEditText;
import com.meituan.android.mrn.R;
import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.android.mrn.event.MRNContainerLifeCycleManager;
import com.meituan.android.mrn.event.MRNContainerLifecycle;
import com.meituan.android.mrn.event.MRNContainerLifecycleParams;
import com.meituan.android.mrn.event.listeners.IMRNContainerLifecycleObserver;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

@ReactModule(name = MRNKeyboardInputModule.MODULE_NAME)
public class MRNKeyboardInputModule extends ReactContextBaseJavaModule {
    /**
     * Name under which JavaScript reaches this module; it is also the log tag.
     */
    public static final String MODULE_NAME = "MRNKeyboardInput";
    /**
     * View-tag key under which each EditText holds its custom keyboard view; while that tag is
     * null the focus and click callbacks do nothing.
     */
    static final int TAG_ID = R.id.mrn_keyboard_input;
    private static final String TAG = MODULE_NAME;
    final ReactApplicationContext reactContext;
    /**
     * Focus listener each field had before its first install, keyed by view id; the wrapper calls
     * it first so existing focus handling keeps working.
     */
    final Map<Integer, View.OnFocusChangeListener> editBaseOnFocusListener = new HashMap<>();
    /**
     * Last measured bottom edge of each field, in window pixels, used by showKeyboard to wait
     * until two successive readings match.
     */
    private Map<ReactEditText, Integer> editTextWithLastBottomY = new HashMap<>();
    /**
     * Retries install has spent looking for a field, per view id; entries stay until
     * onCatalystInstanceDestroy clears them.
     */
    final Map<Integer, Integer> retryCount = new HashMap<>();
    /**
     * Created lazily from UI-thread code, so it posts to the main looper; while it is null,
     * showKeyboard shows the popup at once without the stability check.
     */
    Handler handler;
    /**
     * Set by any caught failure; once true, clicks and focus changes no longer show the custom
     * keyboard until onCatalystInstanceDestroy resets it.
     */
    Boolean hasExceptionCaught = false;
    // 用于控制动画上顶键盘的开关
    private boolean keyboardAvoiding = true;
    /**
     * The single keyboard popup, shared by all fields; it is set back to null after each dismiss
     * this module performs.
     */
    private PopupWindow popupWindow;
    /**
     * Vertical offset last applied to shift the layout, in pixels; negative while content is moved
     * up, and reset to 0 by removeKeyboard.
     */
    private int y;
    // 容器暂停时失去焦点的EditText id，恢复时重新聚焦
    int reFocusId = -1;

    public MRNKeyboardInputModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    /**
     * 创建RN键盘view
     */
    final View createCustomKeyboard(Activity currentActivity, String jsModuleId, int tag, String type, int height) throws Exception {
        // Wraps a new React root running jsModuleId in a RelativeLayout, pinned to the bottom at
        // the given pixel height, so the popup gets a fixed-height keyboard area.
        RelativeLayout rootView = new RelativeLayout(currentActivity);
        ReactRootView reactRootView = new ReactRootView(getReactApplicationContext());
        //设置背景色
        reactRootView.setBackgroundColor(Color.WHITE);

        // Initial props for the keyboard app: tag is the field's view id, the same id insertText,
        // backSpace and hideKeyboard take, and type is passed through unchanged.
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);
        bundle.putString("type", type);

        // The cast throws when the current activity is not an MRNBaseActivity; install's try
        // around this call logs it and sets hasExceptionCaught. With no activity the caller gets
        // null and keeps any earlier keyboard.
        MRNBaseActivity mrnActivity = (MRNBaseActivity) getCurrentActivity();
        if (null == mrnActivity) {
            return null;
        }

        // Starts the keyboard on the page's existing React instance manager rather than a new one.
        reactRootView.startReactApplication(mrnActivity.mrnDelegate.mrnInstance.reactInstanceManager, jsModuleId, bundle);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rootView.addView(reactRootView, params);
        return rootView;
    }

    /**
     * 点击EditText会触发键盘弹起能力
     */
    final void customClickListenerCallback(ReactEditText editText, int bottom, int height) {

        // Handles taps on a field that already has focus, where no new focus event arrives, such
        // as after hideKeyboard closed the popup; it does nothing while unfocused, while a popup
        // shows, or after an earlier failure.
        try {
            if (!editText.hasFocus() || (popupWindow != null && popupWindow.isShowing()) || hasExceptionCaught) {
                return;
            }
            if (handler == null) {
                handler = new Handler();
            }

            // The keyboard view comes from the tag install set; a field without one ignores the
            // tap.
            View customKeyBoard = (View) editText.getTag(TAG_ID);

            if (customKeyBoard != null) {
                // A missing root LinearLayout is treated as a failure, which turns off the custom
                // keyboard for every field until the flag is reset.
                LinearLayout topContainer = findRootLinearLayout(editText);
                if (null == topContainer) {
                    FLog.c(TAG, "customClickListenerCallback find root fail");
                    hasExceptionCaught = true;
                    return;
                } else {
                    showKeyboard(topContainer, customKeyBoard, editText, height, bottom);
                }
            }
        } catch (Exception e) {
            FLog.c(TAG, e.getMessage());
            hasExceptionCaught = true;
        }
    }

    /**
     * 处理EditText获焦监听时RN键盘弹起
     */
    final void customOnFocusChangeCallback(ReactEditText editText, Boolean hasFocus, View view, int bottom, int height) {

        // Fields with no keyboard in their tag, such as after uninstall, are ignored here.
        View customKeyBoard = (View) editText.getTag(TAG_ID);

        if (customKeyBoard != null) {
            // 1. 控制键盘的弹出隐藏

            //找到rootLinearLayout顶部
            LinearLayout topContainer = findRootLinearLayout(editText);
            // Without the anchor layout there is nowhere to show the popup or shift content, so
            // the focus change is ignored.
            if (null == topContainer) {
                return;
            }

            if (hasFocus) {
                // The visible frame bottom drops below the bottom measured at install when the
                // system keyboard covers part of the window; it is hidden so the two keyboards
                // don't overlap. Example: bottom 2340 at install and frame bottom 1500 now, so the
                // system keyboard is hidden.
                Rect rect = new Rect();
                view.getWindowVisibleDisplayFrame(rect);
                if (rect.bottom < bottom) {
                    InputMethodManager imm = (InputMethodManager) reactContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                showKeyboard(topContainer, customKeyBoard, editText, height, bottom);

            } else {

                // A parent on the keyboard view means it sits in the popup; dismissing runs
                // removeKeyboard through the dismiss listener, then JS hears keyboardShow false.
                if (customKeyBoard.getParent() != null && popupWindow != null) {
                    popupWindow.dismiss();
                    keyboardShowEvent(false);
                    popupWindow = null;
                }

            }
        }
    }

    /**
     * Stops the React app inside a keyboard built by createCustomKeyboard, whose first child is
     * the React root; null and other views are ignored.
     */
    private void unmountKeyboard(View keyboardView) {
        if (keyboardView instanceof ViewGroup && ((ViewGroup) keyboardView).getChildAt(0) instanceof ReactRootView) {
            ((ReactRootView) ((ViewGroup) keyboardView).getChildAt(0)).unmountReactApplication();
        }
    }

    private LinearLayout findRootLinearLayout(@NonNull View view) {
        // Climbs to the highest ancestor that is a ViewGroup, stopping early at one implementing
        // ViewPager.DecorView, and returns its first child if that child is a LinearLayout. The
        // popup is anchored on that layout, and its first non-ViewStub child is what gets shifted
        // up.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (null == parent) {
            return null;
        }

        while (null != parent.getParent() && parent.getParent() instanceof ViewGroup && !(parent instanceof ViewPager.DecorView)) {
            parent = (ViewGroup) parent.getParent();
        }
        if (parent.getChildAt(0) instanceof LinearLayout) {
            return (LinearLayout) parent.getChildAt(0);
        }
        return null;
    }

    private View getActualChild(@NonNull ViewGroup topContainer) {
        // Returns the first child that is not a ViewStub, or null when none exists; a ViewStub is
        // an empty placeholder, so moving it would not move the page.
        for (int i = 0; i < topContainer.getChildCount(); i++) {
            if (topContainer.getChildAt(i) instanceof ViewStub) {
                continue;
            }
            return topContainer.getChildAt(i);
        }
        return null;
    }

    /**
     * 根据id获取EditText
     */
    final ReactEditText getEditById(int tag) {
        // Resolves a React tag to its native view through UIManagerModule; the cast throws if the
        // tag names a view that is not a ReactEditText.
        UIManagerModule module = getReactApplicationContext().getNativeModule(UIManagerModule.class);
        return (ReactEditText) module.resolveView(tag);
    }

    /**
     * 遍历view树，根据id获取EditText
     */
    final ReactEditText getEditUseIdByTraverseViewGroup(View currentView, int id) {
        // Breadth-first search for a ReactEditText whose Android id equals id, used by install
        // when the tag lookup fails; the first match in level order wins, and a non-group view
        // matches only if it is that field itself.
        if (currentView == null) {
            return null;
        }

        if (currentView instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) currentView;
            // 队列，广度遍历
            LinkedList<ViewGroup> vgList = new LinkedList<>();
            vgList.add(vg);
            while (!vgList.isEmpty()) {
                ViewGroup currentVG = vgList.removeFirst();
                for (int i = 0; i < currentVG.getChildCount(); i++) {
                    View view = currentVG.getChildAt(i);
                    if (view instanceof ViewGroup) {
                        vgList.addLast((ViewGroup) view);
                    } else if (view instanceof ReactEditText) {
                        if (view.getId() == id) {
                            return (ReactEditText) view;
                        }
                    }
                }
            }
        } else {
            if (currentView instanceof ReactEditText) {
                if (currentView.getId() == id) {
                    return (ReactEditText) currentView;
                }
            }
        }
        return null;
    }

    /**
     * 获取rootview
     */
    private View getRoot(Activity currentActivity) {
        // Returns the first child of the activity's content frame, the top of the layout the
        // activity set, or null when the activity or frame is missing.
        if (currentActivity == null) {
            return null;
        }
        ViewGroup content = currentActivity.findViewById(android.R.id.content);
        if (null == content) {
            return null;
        }
        return content.getChildAt(0);
    }

    /**
     * 键盘紧跟输入框，移动布局使用
     */
    private View getScrollableParent(View v) {
        // Walks up from v, excluding v itself, and returns the nearest ancestor that reports
        // itself a scroll container, or null at the top of the tree.
        if (v == null) {
            return null;
        }
        while (v.getParent() instanceof View) {
            v = (View) v.getParent();
            if (v.isScrollContainer()) {
                return v;
            }
        }

        return null;
    }

    /**
     * keyboard show和close发送通知给js
     */
    private void keyboardShowEvent(boolean show) {

        // Emits customKeyboardEvent to JS with keyboardShow true when the popup is shown and false
        // on each dismiss done by this module.
        WritableMap params = Arguments.createMap();
        params.putBoolean("keyboardShow", show);
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("customKeyboardEvent", params);
    }

    /**
     * 将键盘view从原父布局中移除，使其可以重新添加
     */
    private void makeKeyboardViewAddable(View keyboardView) {
        // A view can have only one parent, so the keyboard view is detached before it becomes the
        // content of a new popup.
        if (null != keyboardView) {
            if (null != keyboardView.getParent() && keyboardView.getParent() instanceof ViewGroup) {
                ((ViewGroup) keyboardView.getParent()).removeView(keyboardView);
            }
        }
    }

    /**
     * 新键盘退出时应该移除keyboardView和动效重置
     */
    private void removeKeyboard(LinearLayout topContainer, View keyboardView) {
        // Runs from the popup's dismiss listener: it detaches the keyboard view so showKeyboard
        // sees it as free again, and if content was moved up it snaps the first real child back to
        // translationY 0 with no animation.
        ViewGroup parent = null;
        if (keyboardView.getParent() instanceof ViewGroup) {
            parent = (ViewGroup) keyboardView.getParent();
        }
        if (null != parent) {
            parent.removeView(keyboardView);
        }
        // y is set before showPopupWindow chooses between scrolling and translating, so this reset
        // also runs after a scroll.
        if (keyboardAvoiding && y < 0) {
            y = 0;
            View actualChild = getActualChild(topContainer);
            if (actualChild != null) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(actualChild,
                        "translationY", y);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(0);
                animatorSet.playTogether(animator);
                animatorSet.start();
            } else {
                FLog.c(TAG, "removeKeyboard cannot find child of root");
            }
        }
    }

    /**
     * 当键盘要遮住输入框时，尝试滚动输入坐标层，看是否能够顶起来
     */
    private boolean scrollToAvoidHide(View v, int dis) {
        // Scrolls the nearest scroll container of v by dis pixels if it can move that way; a
        // positive dis means scrolling down, which lifts the content. A false result tells the
        // caller to translate the layout instead.
        boolean scrollSuccess = false;
        View scrollableParent = this.getScrollableParent(v);
        if (null != scrollableParent && scrollableParent.canScrollVertically(dis)) {
            scrollableParent.scrollBy(0, dis);
            scrollSuccess = true;
        }

        return scrollSuccess;
    }

    /**
     * 创建弹出窗，键盘弹起校验，以及键盘界面移动
     */
    private void showPopupWindow(View parentView, LinearLayout topContainer, View customKeyBoard, int height, int bottom, int value) {

        // Only one popup exists at a time; a call while one is open does nothing.
        if (null != popupWindow) {
            return;
        }

        makeKeyboardViewAddable(customKeyBoard);

        // The popup is built non-focusable, so the EditText keeps focus and still receives the
        // text while the keyboard shows.
        popupWindow = new PopupWindow(customKeyBoard, ViewGroup.LayoutParams.MATCH_PARENT, height, false);
        // However the popup closes, whether by focus loss, hideKeyboard or the system, dismissing
        // detaches the view and undoes the shift.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                removeKeyboard(topContainer, customKeyBoard);
            }
        });

        if (keyboardAvoiding) {
            // 键盘动画顶起逻辑，动画开始
            int dis = bottom - height - value;
            if (dis < 0) {
                y = dis;

                // Scrolling by -dis is tried first; only when no scroll container can move is the
                // first real child of topContainer moved up by translationY over 154 ms.
                if (!scrollToAvoidHide(parentView, (-dis))) {
                    View actualChild = getActualChild(topContainer);
                    if (actualChild != null) {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(actualChild,
                                "translationY", y);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.setDuration(154);
                        animatorSet.playTogether(animator);
                        animatorSet.start();
                    } else {
                        FLog.c(TAG, "showPopupWindow cannot find child of root");
                    }
                }
            }
        }
        // The popup uses the module's own enter and exit animation style.
        popupWindow.setAnimationStyle(R.style.mrn_anim_popup_windows);

        // Showing needs a live activity; a failure to show is logged and sets hasExceptionCaught.
        if (getCurrentActivity() != null) {
            try {
                popupWindow.showAtLocation(topContainer, Gravity.BOTTOM, 0, 0);
            } catch (Exception e) {
                FLog.c(TAG, e.getMessage());
                hasExceptionCaught = true;
            }
        }
        keyboardShowEvent(true);
    }


    /**
     * 记录输入框底部位置，待其位置稳定后弹出键盘窗口
     */
    private void showKeyboard(LinearLayout topContainer, View customKeyBoard, ReactEditText editText, int height, int bottom) {

        // value is the field's bottom edge in window pixels, its top Y plus its height; for
        // example, top 1700 and height 100 give 1800.
        int[] location = new int[2];
        editText.getLocationInWindow(location);

        int locationY = location[1];

        //增加重检的校验，只有当location和保存的location相同时，才认定输入框稳定
        int value = locationY + editText.getHeight();
        editTextWithLastBottomY.put(editText, value);

        if (null == customKeyBoard) {
            return;
        }
        // A keyboard view that already has a parent is showing in a popup, so there is nothing to
        // do.
        if (null != customKeyBoard.getParent()) {
            return;
        }
        if (handler == null) {
            showPopupWindow(editText, topContainer, customKeyBoard, height, bottom, value);
        } else {
            // Polls every 50 ms until two readings of the field's bottom match, so the cover check
            // doesn't use the position of a layout that is still moving. Example: 1800 is stored,
            // 1760 read at 50 ms is stored and polled again, and 1760 at 100 ms matches, so the
            // popup is shown.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int[] location1 = new int[2];
                    editText.getLocationInWindow(location1);

                    int locationY1 = location1[1];
                    int value1 = locationY1 + editText.getHeight();

                    // A missing entry, as after onCatalystInstanceDestroy clears the map, counts
                    // as a change: the reading is stored and the field is polled again.
                    if (editTextWithLastBottomY == null || editTextWithLastBottomY.get(editText) == null || value1 != editTextWithLastBottomY.get(editText)) {
                        if (editTextWithLastBottomY == null) {
                            editTextWithLastBottomY = new HashMap<>();
                        }
                        editTextWithLastBottomY.put(editText, value1);
                        handler.postDelayed(this, 50);
                    } else {
                        editTextWithLastBottomY.put(editText, value1);
                        // Focus may have moved away during the wait; in that case nothing is
                        // shown.
                        if (editText.hasFocus()) {
                            showPopupWindow(editText, topContainer, customKeyBoard, height, bottom, value1);
                        }
                    }
                }
            }, 50);
        }
    }

    /**
     * 指令式键盘使用时，构建键盘view以及绑定事件
     */
    @ReactMethod
    public void install(final int viewId, final String jsModuleId, final int height, final String type) {
        try {
            // Values that need the activity are read on the calling thread: the decor view, the
            // content root, the keyboard height in pixels and the visible frame bottom at this
            // moment. That bottom later serves as the keyboard's bottom edge and as the reference
            // for spotting the system keyboard.
            Activity currentActivity = getCurrentActivity();
            if (null != currentActivity && null != currentActivity.getWindow()) {
                final View parentView = currentActivity.getWindow().getDecorView();
                final View root = getRoot(currentActivity);
                // height is in dp; for example, 260 dp at density 3.0 gives 780 px.
                final int heightPx = Math.round(height * getDensity(currentActivity));
                Rect rect = new Rect();
                parentView.getWindowVisibleDisplayFrame(rect);
                final int bottom = rect.bottom;
                // View lookup and listener setup run on the UI thread, so the handler created here
                // posts to the main looper.
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (handler == null) {
                            handler = new Handler();
                        }

                        if (retryCount.get(viewId) == null) {
                            retryCount.put(viewId, 0);
                        }
                        ReactEditText tempEditView = getEditById(viewId);
                        if (tempEditView == null) {
                            tempEditView = getEditUseIdByTraverseViewGroup(root, viewId);
                        }
                        // The field may not exist yet when JS calls; with the count starting at 0,
                        // up to 3 more lookups run 100 ms apart, after which install gives up
                        // without notice.
                        if (tempEditView == null) {
                            // 找不到EditText时最多重试3次
                            Integer count = retryCount.get(viewId);
                            if (count != null && count < 3) {
                                retryCount.put(viewId, count + 1);
                                handler.postDelayed(this, 100);
                            }
                            return;
                        }

                        final ReactEditText editText = tempEditView;
                        // Stops the system keyboard from opening when the field gains focus.
                        editText.setShowSoftInputOnFocus(false);

                        View customKeyBoard = null;
                        try {
                            customKeyBoard = createCustomKeyboard(currentActivity, jsModuleId, viewId, type, heightPx);
                        } catch (Exception e) {
                            FLog.c(TAG, e.getMessage());
                            hasExceptionCaught = true;
                        }
                        // On success the new keyboard replaces any earlier one for this field,
                        // whose React app is unmounted first; when creation yields null, the old
                        // keyboard stays.
                        if (null != customKeyBoard) {
                            unmountKeyboard((View) editText.getTag(TAG_ID));
                            editText.setTag(TAG_ID, customKeyBoard);
                        }

                        /**
                         * 获焦事件的处理
                         */
                        if (editBaseOnFocusListener.get(viewId) == null) {
                            // Saved only on the first install for this id; a later install would
                            // otherwise save this module's own wrapper and chain wrappers.
                            editBaseOnFocusListener.put(viewId, editText.getOnFocusChangeListener());
                        }
                        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View view, boolean hasFocus) {
                                if (handler == null) {
                                    handler = new Handler();
                                }

                                View.OnFocusChangeListener baseOnFocusListener = editBaseOnFocusListener.get(viewId);
                                if (null != baseOnFocusListener) {
                                    baseOnFocusListener.onFocusChange(view, hasFocus);
                                }

                                try {
                                    if (!hasExceptionCaught) {
                                        // The saved listener has already run, so a failure here
                                        // doesn't stop the field's original focus handling.
                                        customOnFocusChangeCallback(editText, hasFocus, view, bottom, heightPx);
                                    }
                                } catch (Exception e) {
                                    FLog.c(TAG, e.getMessage());
                                    // Fallback after a failure: the system keyboard is shown for
                                    // this view, and hasExceptionCaught stops later focus changes
                                    // from trying the custom one.
                                    InputMethodManager imm = (InputMethodManager) reactContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(view, 0);
                                    hasExceptionCaught = true;
                                }
                            }
                        });

                        /**
                         * 根据容器生命周期，暂停时清除焦点，恢复时重新聚焦
                         */
                        MRNContainerLifeCycleManager.getInstance().addObserver(new IMRNContainerLifecycleObserver() {
                            @Override
                            public void onEvent(MRNContainerLifecycle lifecycle, MRNContainerLifecycleParams params) {
                                // On pause, a focused field is cleared and remembered in the
                                // shared reFocusId, so the popup closes through the focus wrapper.
                                // On resume, that field asks for focus again 50 ms later, which
                                // reopens the keyboard.
                                if (MRNContainerLifecycle.ON_CONTAINER_RESUME.equals(lifecycle)) {
                                    if (reFocusId == editText.getId()) {
                                        reFocusId = -1;
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                editText.requestFocusFromJS();
                                            }
                                        }, 50);
                                    }

                                } else if (MRNContainerLifecycle.ON_CONTAINER_PAUSE.equals(lifecycle)) {
                                    if (editText.hasFocus()) {
                                        reFocusId = editText.getId();
                                        editText.clearFocus();
                                    }

                                }
                            }
                        });

                        /**
                         * 点击事件的处理
                         */
                        editText.setOnClickListener(new View.OnClickListener() {
                            // Uses the same bottom and pixel height as the focus path.
                            @Override
                            public void onClick(View view) {
                                customClickListenerCallback(editText, bottom, heightPx);
                            }
                        });
                    }
                });
            } else {
                FLog.c(TAG, "activity or window null when install");
            }
        } catch (Exception e) {
            FLog.c(TAG, e.getMessage());
            hasExceptionCaught = true;
        }
    }

    /**
     * 销毁时清理缓存状态
     */
    @Override
    public void onCatalystInstanceDestroy() {
        // Clears per-field state and re-enables the custom keyboard for the next React instance;
        // tags and listeners already set on fields are left in place.
        super.onCatalystInstanceDestroy();
        hasExceptionCaught = false;
        editBaseOnFocusListener.clear();
        if (editTextWithLastBottomY != null) {
            editTextWithLastBottomY.clear();
        }
        retryCount.clear();
    }

    private float getDensity(Activity currentActivity) {
        // Pixels per dp for the activity's display.
        return currentActivity.getResources().getDisplayMetrics().density;
    }

    /**
     * 模拟backspace操作
     */
    @ReactMethod
    public void backSpace(final int viewId) {

        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Deletes the selected range if there is one, else the character before the
                // cursor; a cursor at 0 does nothing. A selection value of -1, meaning no
                // selection, is clamped to 0. Example: "abc" with the cursor at 2 deletes 1..2,
                // leaving "ac".
                try {
                    ReactEditText editText = getEditById(viewId);
                    if (null == editText) {
                        return;
                    }

                    int start = Math.max(editText.getSelectionStart(), 0);
                    int end = Math.max(editText.getSelectionEnd(), 0);
                    if (start != end) {
                        editText.getText().delete(Math.min(start, end), Math.max(start, end));
                    } else if (start > 0) {
                        editText.getText().delete(start - 1, end);
                    }
                } catch (Exception e) {
                    FLog.c(TAG, e.getMessage());
                    hasExceptionCaught = true;
                }
            }
        });
    }

    @Override
    @NotNull
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * 模拟hideKeyboard操作
     */
    @ReactMethod
    public void hideKeyboard(final int viewId) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // First closes the popup if this field's keyboard is in it, then closes any popup
                // still showing, so a keyboard opened for another field also goes away. Each
                // dismiss runs removeKeyboard and sends keyboardShow false.
                try {
                    View editText = getEditById(viewId);
                    if (null == editText) {
                        return;
                    }
                    View customKeyBoard = (View) editText.getTag(TAG_ID);
                    if (null != customKeyBoard) {
                        if (customKeyBoard.getParent() != null && popupWindow != null) {
                            popupWindow.dismiss();
                            keyboardShowEvent(false);
                            popupWindow = null;
                        }
                    }

                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        keyboardShowEvent(false);
                        popupWindow = null;
                    }
                } catch (Exception e) {
                    FLog.c(TAG, e.getMessage());
                    hasExceptionCaught = true;
                }
            }
        });
    }

    /**
     * 模拟insertText操作
     */
    @ReactMethod
    public void insertText(final int viewId, final String content) {

        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replaces the selection with content, or inserts at the cursor when nothing is
                // selected; min and max let a reversed selection work. Example: "abc" with 1..2
                // selected and content "XY" gives "aXYc". A null content throws here and sets
                // hasExceptionCaught.
                try {
                    ReactEditText editText = getEditById(viewId);
                    if (null == editText) {
                        return;
                    }
                    int start = Math.max(editText.getSelectionStart(), 0);
                    int end = Math.max(editText.getSelectionEnd(), 0);
                    editText.getText().replace(Math.min(start, end), Math.max(start, end),
                            content, 0, content.length());
                } catch (Exception e) {
                    FLog.c(TAG, e.getMessage());
                    hasExceptionCaught = true;
                }
            }
        });

    }

    /**
     * 指令式键盘使用时，解绑已经有的键盘
     */
    @ReactMethod
    public void uninstall(final int viewId) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A tag that resolves to no view leaves everything alone, and an open popup is not
                // dismissed here; hideKeyboard does that.
                try {
                    View editText = getEditById(viewId);
                    if (null == editText) {
                        return;
                    }

                    // The keyboard's React root is unmounted and the keyboard link is cleared.
                    // The listeners stay installed but do nothing once the tag is null.
                    unmountKeyboard((View) editText.getTag(TAG_ID));
                    editText.setTag(TAG_ID, null);
                } catch (Exception e) {
                    FLog.c(TAG, e.getMessage());
                    hasExceptionCaught = true;
                }

            }
        });
    }
}
