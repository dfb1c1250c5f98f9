/*
 * Full-screen overlay that shows a popup menu with delete and rename buttons for one session,
 * placed near an anchor point. positionPopupMenu measures the popup and the content card and
 * writes clamped margins from anchorX and anchorY, so those fields must be set before it runs. A
 * touch-down outside the popup's on-screen bounds is intercepted from the children and handled in
 * onTouchEvent, which calls dismiss, while touches inside pass through to the popup's buttons.
 * dismiss shrinks and fades the popup, fades the whole view, and runs a hide runnable when the
 * longer fade ends.
 */
package com.meituan.longcat.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.meituan.longcat.android.R;
import com.meituan.longcat.android.net.models.conversation.SessionTitleModel;

/**
 * 全屏遮罩View
 */
public class BlurOverlayView extends FrameLayout {

    private static final String TAG = "BlurOverlayView";

    public static final int DEFAULT_STATE = 0;

    // 内容容器
    public CardView contentContainer;

    // 弹窗菜单相关
    public LinearLayout popupMenu;
    public TextView chatContentView;
    public LinearLayout deleteButton;
    public LinearLayout renameButton;

    // 弹窗位置（会话item的位置）
    public int anchorX, anchorY;

    // 会话数据
    public SessionTitleModel session;
    public OnOverlayActionListener actionListener;

    /**
     * 回调接口：处理来自遮罩层的操作（编辑、删除）
     */
    public interface OnOverlayActionListener {
        void onEditClick(SessionTitleModel session);
        void onDeleteClick(SessionTitleModel session);

        void onOverlayDismiss();
    }


    public BlurOverlayView(Context context) {
        super(context);
        initViews(context);
    }

    public BlurOverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    // 向上偏移状态栏高度
    public static void applyStatusBarOffset(BlurOverlayView view) {
        // The status bar height becomes a negative top margin, pulling the overlay up so it also
        // covers the status bar area.
        int statusBarHeight = view.getStatusBarHeight();
        // The cast requires the overlay to sit inside a ConstraintLayout; other parent params
        // would throw ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = -statusBarHeight;
            view.setLayoutParams(layoutParams);
        }
    }

    private int getStatusBarHeight() {
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The lookup returns 0 when the system dimension is missing, so the offset falls back to
        // no shift.
        return identifier > 0 ? getResources().getDimensionPixelSize(identifier) : 0;
    }

    public final void initViews(Context context) {
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls below can only run after this line.
        LayoutInflater.from(context).inflate(R.layout.view_blur_overlay, this, true);

        contentContainer = findViewById(R.id.content_container);
        popupMenu = findViewById(R.id.card_popup_menu);
        chatContentView = findViewById(R.id.tv_chat_content);
        deleteButton = findViewById(R.id.bt_delete);
        renameButton = findViewById(R.id.bt_rename);

        deleteButton.setOnClickListener(new BlurOverlayActionClickListener(this, 0));
        renameButton.setOnClickListener(new BlurOverlayActionClickListener(this, 1));
        // Posted rather than called directly, so it runs on the UI thread after construction has
        // returned.
        post(new BlurOverlayHideRunnable(this, 1));
    }

    public final void positionPopupMenu() {
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // UNSPECIFIED measuring yields the popup's natural size even before the first layout pass,
        // which the margin math below depends on.
        popupMenu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int menuWidth = popupMenu.getMeasuredWidth();
        int menuHeight = popupMenu.getMeasuredHeight();

        contentContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int contentHeight = contentContainer.getMeasuredHeight();

        // 水平位置：以会话项为中心
        // 垂直位置：会话项的中心
        int x = anchorX - menuWidth / 2;
        // Example: anchorY 2000 with a content height of 200 gives y 1900.
        int y = anchorY - (contentHeight / 2);

        // 确保不超出屏幕左边
        if (x < 16) {
            x = 16;
        }

        // 确保不超出屏幕右边
        if (x + menuWidth > screenWidth - 16) {
            // Example: screen width 1080, anchorX 1000, menu width 300 gives x 850; 850 + 300
            // exceeds 1064, so x becomes 764.
            x = screenWidth - menuWidth - 16;
        }

        // 确保不超出屏幕下边
        if (y + menuHeight > screenHeight - 16) {
            // Continuing the example: menu height 400 on a 2200 px screen gives 1900 + 400 past
            // 2184, so y becomes 1600, with the menu's bottom on the anchor.
            y = anchorY - menuHeight; // 如果下方空间不足，尝试放在上方
        }

        // The popup's parent must be a LinearLayout for this cast; the margins place it relative
        // to that parent.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) popupMenu.getLayoutParams();
        params.leftMargin = x;
        params.topMargin = y;
        popupMenu.setLayoutParams(params);
    }

    public final void dismiss() {
        // 弹窗隐藏动画
        popupMenu.animate()
                .scaleX(0.8f)
                .scaleY(0.8f)
                .alpha(0f)
                .setDuration(150)
                .start();

        // 全屏背景隐藏
        animate()
                .alpha(0f)
                .setDuration(200)
                .withEndAction(new BlurOverlayHideRunnable(this, 0))
                .start();
    }

    /**
     * Only ACTION_DOWN is examined; later events of a gesture are never intercepted here.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // 点击空白处关闭遮罩
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int[] popupLocation = new int[2];
            popupMenu.getLocationOnScreen(popupLocation);
            int popupLeft = popupLocation[0];
            int popupTop = popupLocation[1];
            int popupRight = popupLeft + popupMenu.getWidth();
            int popupBottom = popupTop + popupMenu.getHeight();

            float x = ev.getRawX();
            float y = ev.getRawY();

            // 如果点击在弹窗内部，不拦截事件，让弹窗自己处理
            if (x >= popupLeft && x <= popupRight && y >= popupTop && y <= popupBottom) {
                // Bounds are inclusive on all four edges, so a touch exactly on the popup border
                // still reaches the popup.
                return false;
            }
            // 点击在弹窗外，拦截事件
            return true;
        }
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Receives the touch-downs that onInterceptTouchEvent intercepted outside the popup, plus
        // any down that no child consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int[] popupLocation = new int[2];
            popupMenu.getLocationOnScreen(popupLocation);
            int popupLeft = popupLocation[0];
            int popupTop = popupLocation[1];
            int popupRight = popupLeft + popupMenu.getWidth();
            int popupBottom = popupTop + popupMenu.getHeight();

            float x = event.getRawX();
            float y = event.getRawY();

            // 检查点击是否在弹窗内
            if (x >= popupLeft && x <= popupRight && y >= popupTop && y <= popupBottom) {
                // 点击在弹窗内，不处理，让事件继续传递
                return super.onTouchEvent(event);
            } else {
                // 点击在空白处，关闭遮罩
                Log.d(TAG, "点击遮罩空白处，关闭遮罩");
                // dismiss starts the animations; the overlay stays in place until its 200 ms fade
                // ends and the end action runs.
                dismiss();
                return true; // 消费事件
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnOverlayActionListener(OnOverlayActionListener listener) {
        this.actionListener = listener;
    }
}
