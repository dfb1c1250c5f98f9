/*
 * Side drawer with a header (avatar, username, settings, new chat button), a paged conversation
 * list and a blur overlay for item options. Paging state lives in three fields shared with
 * DrawerLoadMoreScrollListener: loading blocks duplicate requests, hasMore stops paging, and
 * lastTimestamp is the cursor sent with onLoadMore. Only setSessionList and onLoadFinished clear
 * loading, so one of them must follow every onLoadMore or no further page is requested. Header,
 * list and overlay actions are forwarded to the OnDrawerMenuListener set by the host, which is
 * read at event time and may be null.
 */
package com.meituan.longcat.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.camera.core.impl.i;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.meituan.ai.multiinteraction.sdk.util.UIHandlerUtils;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.conversation.DrawerChatListAdapter;
import com.meituan.longcat.android.net.models.conversation.SessionTitleModel;
import com.sankuai.xm.base.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DrawerMenuView extends LinearLayout {

    // 允许外部点击事件回调

    public interface OnDrawerMenuListener {
        void onCreateNewChatClick();

        void onChatItemClick(SessionTitleModel session);

        void onSettingClick();



        // 点击长按options弹窗 —— 编辑
        void onChatItemEdit(SessionTitleModel session);

        // 点击长按options弹窗 —— 删除
        void onChatItemDelete(SessionTitleModel session);

        /**
         * Receives the drawer's lastTimestamp at the moment the scroll listener fires.
         */
        void onLoadMore(long timestamp);
        void onChatItemLongClick(SessionTitleModel session, int x, int y);
    }

    public RecyclerView chatList;

    public DrawerChatListAdapter adapter;

    // 页面点击回调listener
    public OnDrawerMenuListener listener;

    // 用于header的各种点击事件
    public LinearLayout createChatButton;
    public ImageView avatarView;
    public TextView usernameView;
    public ImageView settingsButton;

    // 空页面
    public RelativeLayout emptyContainer;

    /**
     * Looked up inside this drawer's own layout; its edit and delete actions reach the listener
     * through DrawerOverlayActionListener.
     */
    public BlurOverlayView blurOverlay;

    public boolean loading = false;
    public boolean hasMore = true;
    /**
     * Starts at construction time, so a load-more fired before setSessionList carries the current
     * time.
     */
    public long lastTimestamp = System.currentTimeMillis();

    public DrawerMenuView(Context context) {
        super(context);
        initView(context);
    }

    public DrawerMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    // 顶部留出状态栏高度
    public static void applyStatusBarPadding(DrawerMenuView view) {
        int statusBarHeight = view.getStatusBarHeight();
        // Only the top padding changes; with fitsSystemWindows turned off in initView, this
        // padding alone keeps the header clear of the status bar.
        view.setPadding(view.getPaddingLeft(), statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
    }

    private int getStatusBarHeight() {
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return identifier > 0 ? getResources().getDimensionPixelSize(identifier) : 0;
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_drawer_menu, this, true);

        // Disables system inset padding so the status bar offset comes only from
        // applyStatusBarPadding.
        setFitsSystemWindows(false);

        // 初始化用于header的各种递控件
        avatarView = findViewById(R.id.img_avatar);
        usernameView = findViewById(R.id.tv_username);
        settingsButton = findViewById(R.id.img_setting);

        // 内容区控件
        chatList = findViewById(R.id.rv_conversation_list);
        createChatButton = findViewById(R.id.bt_create_new_chat);

        // 空页面
        emptyContainer = findViewById(R.id.rl_empty_container);

        // 遮罩view
        blurOverlay = findViewById(R.id.blur_overlay);

        // 初始化聊天列表布局管理，对接adapter
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        chatList.setLayoutManager(linearLayoutManager);

        // 初始化adapter，chatlist与session数据源绑定
        adapter = new DrawerChatListAdapter(getContext(), new ArrayList<>());
        // The adapter starts with an empty list; content arrives through setSessionList.
        chatList.setAdapter(adapter);

        // 注册点击事件回调给listener
        createChatButton.setOnClickListener(new DrawerMenuClickListener(this, 0));
        settingsButton.setOnClickListener(new DrawerMenuClickListener(this, 1));

        // 列表上item点击、长按事件
        adapter.clickListener = new DrawerChatListListener(this);
        // Click and long-click use separate DrawerChatListListener instances, both bound to this
        // drawer.
        adapter.longClickListener = new DrawerChatListListener(this);

        // The scroll listener reads and writes loading, hasMore and lastTimestamp on this view.
        chatList.addOnScrollListener(new DrawerLoadMoreScrollListener(this));

        blurOverlay.setOnOverlayActionListener(new DrawerOverlayActionListener(this));
        post(new i(this, 20));
    }

    public final void onLoadFinished(boolean moreAvailable) {
        loading = false;
        // Passing false here stops all further load-more requests until setSessionList sets
        // hasMore again.
        hasMore = moreAvailable;
        if (adapter != null) adapter.setLoadingState(false, moreAvailable);
    }

    public final void setSessionList(final List<SessionTitleModel> sessions) {
        if (adapter == null || CollectionUtils.e(sessions)) return;
        loading = false;
        // 一页满 20 条时认为还有更多数据
        hasMore = !CollectionUtils.e(sessions) && sessions.size() >= 20;
        // The cursor for the next page is the timestamp of the list's last element.
        lastTimestamp = sessions.get(sessions.size() - 1).getTimestamp();
        final List<SessionTitleModel> safeSessions = sessions;
        // Replaces the whole adapter content; this call sets a page rather than appending one.
        adapter.replaceSessions(safeSessions);
        adapter.setLoadingState(false, hasMore);

        // The visibility switch is posted to the UI thread so callers on other threads can use
        // this method.
        UIHandlerUtils.INSTANCE.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (CollectionUtils.e(safeSessions)) {
                    emptyContainer.setVisibility(View.VISIBLE);
                    chatList.setVisibility(View.GONE);
                } else {
                    emptyContainer.setVisibility(View.GONE);
                    chatList.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void setAvatar(String url) {
        if (avatarView != null) {
            DrawableTypeRequest request = Glide.with(getContext()).load(url);
            // Glide shows the default avatar drawable until the URL loads.
            request.placeholder(R.drawable.icon_default_avatar);
            request.into(avatarView);
        }
    }

    public void setUsername(String username) {
        if (usernameView != null) {
            usernameView.setText(username);

            // 设置无障碍描述（替代Talkback的默认朗读）
            usernameView.setContentDescription(username);
        }
    }

    public BlurOverlayView getBlurOverlay() {
        return blurOverlay;
    }

    public void setOnDrawerMenuListener(OnDrawerMenuListener listener) {
        this.listener = listener;
    }

    public DrawerChatListAdapter getDrawerChatListAdapter() { return adapter; }
}
