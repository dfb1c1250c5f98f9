/*
 * Runs the main chat screen. It builds the message list, title bar, session drawer, input panel
 * and hold-to-talk voice panel, and hands user actions to a ConversationPresenter. That presenter
 * calls back through the IConversationView methods to update the list, the drawer, the empty state
 * and the stop icon. The presenter is created in initListeners, and most uses check it for null. A
 * static weak reference lets other code reach the live presenter. Voice input shares one
 * VoiceInputSessionState, locked on itself, whose counter lets callbacks from an older press be
 * ignored. Album, camera and permission results come back by request code, and incoming intents
 * are routed in handleIntent.
 */
package com.meituan.longcat.android.conversation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meituan.ai.multiinteraction.sdk.api.MultiModalClient;
import com.meituan.ai.multiinteraction.sdk.util.UIHandlerUtils;
import com.meituan.ai.speech.sdk.helper.AudioRecordHelper;
import com.meituan.android.aurora.Aurora;
import com.meituan.android.mss.Mss;
import com.meituan.android.mss.net.SignAuthorization;
import com.meituan.android.mss.net.sign.SignAuthProvider;
import com.meituan.android.privacy.aop.ActivityResultAOP;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.call.CallActivity;
import com.meituan.longcat.android.call.CallAudioFocusController;
import com.meituan.longcat.android.call.PermissionManager;
import com.meituan.longcat.android.common.asr.ASRManager;
import com.meituan.longcat.android.common.base.BaseActivity;
import com.meituan.longcat.android.common.base.IMarkDownInterface;
import com.meituan.longcat.android.common.helper.ImageUploadHelper;
import com.meituan.longcat.android.common.knb.LongCatKNBActivity;
import com.meituan.longcat.android.common.manager.AppConfigManager;
import com.meituan.longcat.android.common.manager.location.LocationPermissionManager;
import com.meituan.longcat.android.common.markdown.MarkwonManager;
import com.meituan.longcat.android.common.media.AlbumPicker;
import com.meituan.longcat.android.common.media.CameraCaptureManager;
import com.meituan.longcat.android.common.media.IResultListener;
import com.meituan.longcat.android.common.monitor.ColdLaunchMonitor;
import com.meituan.longcat.android.common.mrn.HomeMRNView;
import com.meituan.longcat.android.common.mrn.MRNRouteHelper;
import com.meituan.longcat.android.common.update.AppUpdateManager;
import com.meituan.longcat.android.common.view.DrawerMenuView;
import com.meituan.longcat.android.common.view.HandleTouchEventRecyclerView;
import com.meituan.longcat.android.common.view.LoadingDialog;
import com.meituan.longcat.android.common.view.inputpanel.InputPanelView;
import com.meituan.longcat.android.common.view.inputpanel.SelectImageBean;
import com.meituan.longcat.android.common.view.inputpanel.listener.InputPanelActionListener;
import com.meituan.longcat.android.common.view.inputpanel.listener.SelectMediaClickListener;
import com.meituan.longcat.android.common.view.inputpanel.model.Role;
import com.meituan.longcat.android.conversation.aicreate.AICreateHelper;
import com.meituan.longcat.android.conversation.callback.OnItemEventListener;
import com.meituan.longcat.android.conversation.controller.ScrollController;
import com.meituan.longcat.android.conversation.controller.TypewriterController;
import com.meituan.longcat.android.conversation.pojo.ImageInfo;
import com.meituan.longcat.android.conversation.pojo.SearchResult;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UIStateEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.login.LoginManager;
import com.meituan.longcat.android.net.models.appconfig.AppConfigData;
import com.meituan.longcat.android.net.models.conversation.QueryInfo;
import com.meituan.longcat.android.net.models.conversation.SessionTitleModel;
import com.meituan.longcat.android.net.services.BusinessApiService;
import com.meituan.longcat.android.setting.SettingActivity;
import com.meituan.longcat.android.utils.CIPStorageUtil;
import com.meituan.longcat.android.utils.CommonUtil;
import com.meituan.longcat.android.utils.DialogUtil;
import com.meituan.longcat.android.utils.ImageHelper;
import com.meituan.longcat.android.utils.ImageUtil;
import com.meituan.longcat.android.utils.LogUtil;
import com.meituan.longcat.android.utils.SoftKeyboardUtil;
import com.meituan.longcat.android.utils.StatisticsUtils;
import com.meituan.longcat.android.utils.ToastUtils;
import com.meituan.longcat.android.utils.UploadFileUtil;
import com.meituan.longcat.android.utils.VibratorUtil;
import com.meituan.mark.baseline.Mark;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.speedmeter.MetricsSpeedMeterTask;
import com.meituan.passport.UserCenter;
import com.meituan.passport.plugins.KNBHook;
import com.meituan.passport.plugins.PassportPlugins;
import com.sankuai.common.utils.permissionner.Permissionner;
import com.sankuai.common.utils.permissionner.requester.ActivityRequester;
import com.sankuai.meituan.kernel.net.impl.INetFactoryImpl;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.imui.SessionCenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConversationActivity extends BaseActivity implements AppConfigManager.AppConfigChangeListener, IMarkDownInterface, IConversationView, InputPanelActionListener {
    private static final String TAG = "ConversationActivity";
    /**
     * Page id sent with every click event logged in this class. getPageName returns the same
     * literal, so the two must change together.
     */
    private static final String PAGE_CID = "c_smartassistant_ji6005mt";

    /**
     * Created in initViews. Its result listener is called from onActivityResult, and openAlbum is
     * reached either directly or after the storage permission result 678003.
     */
    public AlbumPicker albumPicker;
    /**
     * Created in initViews. onActivityResult and onRequestPermissionsResult read its result
     * listener and request codes to finish a capture or permission flow.
     */
    public CameraCaptureManager cameraCaptureManager;
    // 为外部 request 提供活动的conversation页
    public static WeakReference<ConversationActivity> activityRef;
    /**
     * Created and initialised in initListeners, and released as the very last step of onDestroy,
     * after super.onDestroy.
     */
    public ConversationPresenter presenter;

    /**
     * Kept as a field so onDestroy can remove the same instance from drawerLayout that initData
     * added.
     */
    public DrawerLayout.DrawerListener drawerListener;
    /**
     * Replaced on every onResume and removed from the content view's tree observer in onPause.
     * Each resumed period therefore has one listener, as long as the two calls stay paired.
     */
    public KeyboardLayoutListener keyboardLayoutListener;
    /**
     * Shown as the last step of initViews. In this class it is dismissed only in onPause and
     * onDestroy, and a failing dismiss is only logged.
     */
    public LoadingDialog loadingDialog;
    
    public MarkwonManager markwonManager;
    
    public DrawerLayout drawerLayout;
    public ConstraintLayout mainContainerLayout;
    /**
     * Shown while a popup is open, and while the voice panel is open below Android 12. Each
     * popup's dismiss listener and stopVoiceInput hide it again.
     */
    public FrameLayout maskLayout; // 灰色蒙层
    public LinearLayout emptyMsgContainer;
    public SwipeRefreshLayout swipeRefreshLayout;
    public HandleTouchEventRecyclerView chatListView;
    public ChatListAdapter chatListAdapter;
    public InputPanelView inputPanelView;
    public TitleBar titleBar;

    /**
     * Shown or hidden only when a scroll settles, and hidden again after it is tapped.
     */
    public CardView scrollToBottomButton;

    public PopupWindow messageOptionsPopup;
    public DrawerMenuView drawerMenuView;

    public int sessionCounter = 0;


    // 长按语音输入相关
    public ConstraintLayout voiceInputContainer;
    public ImageView voiceInputImage;
    public TextView voiceInputHint;
    public VoicePopupView voicePopupView;

    public long lastEventTime = 0;

    /**
     * At most one at a time: tapping the regenerate icon while this popup shows only dismisses it,
     * and a new popup is built on the next tap.
     */
    public PopupWindow thinkModelPopup;

    /**
     * In this class only finishSwipeRefresh clears it. Until that runs, tryRefreshHistory ignores
     * further pull gestures.
     */
    public volatile boolean refreshing = false; // 避免重复触发刷新
    public HomeMRNView homeMrnView;

    /**
     * Reports whether a server-side stream interrupt succeeded. onInterruptStream passes an
     * implementation that does nothing, and its error path reports false.
     */
    public interface IMEventCallback {
        void interruptResult(boolean result);
    }

    /**
     * Same shape as the lambda initData assigns to chatListAdapter.historyCountCallback, where a
     * non-zero count switches from the empty UI to the list.
     */
    public interface HistoryCountCallback {
        void callback(int historyCount);
    }

    // region overrides

    @Override
    public final String getPageName() {
        return "c_smartassistant_ji6005mt";
    }

    @Nullable
    public static IConversationPresenter getActivePresenter() {
        // Returns null when no instance has been created, when the referenced one was garbage
        // collected, or after onDestroy cleared the reference. onCreate sets the reference before
        // its login check, so it can also point at an instance that is finishing to show login,
        // until that instance is destroyed.
        if (activityRef != null) {
            ConversationActivity activity = activityRef.get();
            if (activity != null) {
                return activity.presenter;
            }
        }
        return null;
    }

    public static void startConversationActivity(@NonNull Context context) {
        Intent launcherIntent = new Intent(context, ConversationActivity.class);
        // NEW_TASK lets a non-activity context start the screen. CLEAR_TASK removes activities
        // already in the target task, so the new instance becomes its root. setPackage keeps the
        // intent inside this app, and the web_tag extra is not read in this class.
        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        launcherIntent.putExtra("web_tag", true);
        launcherIntent.setPackage(context.getPackageName());
        context.startActivity(launcherIntent);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_conversation;
    }

    /**
     * Shared by the touch handler, stopVoiceInput and ASR callbacks that may arrive off the UI
     * thread, so every access here is inside synchronized on this object. startTimeMillis acts as
     * a press counter: each press and each stop increments it.
     */
    public final VoiceInputSessionState voiceInputSession = new VoiceInputSessionState();
    /**
     * Ensures one vibration per entry into the cancel zone. It is reset when the finger moves
     * back, on a new press and in stopVoiceInput.
     */
    public volatile boolean vibrated = false;
    /**
     * Taken from elapsedRealtime at each press, so it is not affected by changes to the wall
     * clock.
     */
    public long voiceStartTime;

    /**
     * Shared result handler for speech recognition. onVoiceInput wraps it for each press and
     * forwards results to it, filtering only the volume callback by session.
     */
    public final ASRManager.ASRCallback asrCallback = new ASRManager.ASRCallback() {
        @Override
        public void start() {
            VibratorUtil.vibrateOneShot(ConversationActivity.this);
        }

        @Override
        public void tempResult(String asr, String traceId) {
        }


        @Override
        public void success(String traceId, String asr) {
            try {
                // isRecording works as the cancel flag here. onVoiceInput sets it to true while
                // the finger is above the button and to false otherwise, so false means the finger
                // was released in the send area.
                if (!ASRManager.getInstance().isRecording) {
                    // 非上滑取消才算：发送
                    StatisticsUtils.logClick(this, "b_smartassistant_6ljums64_mc", PAGE_CID);
                    String text = asr;
                    if (inputPanelView.getCurrentRole() == Role.AI_CREATOR) {
                        // In AI creator mode the spoken text is wrapped: the fixed prefix comes
                        // first, and the panel's prompt and ratio are appended with no separators.
                        // For example, speech "cat" with prompt P and ratio R becomes the prefix
                        // followed by "catPR".
                        text = "帮我生成图片：" + asr + inputPanelView.getAICreatorPrompt() + inputPanelView.getRatio();
                    }
                    String deepResearchState = inputPanelView.getDeepResearchState();
                    inputPanelView.netSearchEnabled();
                    inputPanelView.deepThinkEnabled();
                    // The images selected in the panel go with the spoken text, and the type
                    // "speech" marks where the message came from. The deep research state was read
                    // above, before reset clears the panel.
                    IMManager.getInstance().sendMessage(
                            ConversationActivity.this,
                            text,
                            inputPanelView.getSelectImage(),
                            false,
                            "speech",
                            null,
                            deepResearchState
                    );
                    inputPanelView.reset();
                } else {
                    // 用户上滑取消
                    StatisticsUtils.logClick(this, "b_smartassistant_ntnmr6l0_mc", PAGE_CID);
                }
            } catch (Exception e) {
                // Any failure while sending is only logged, so the user gets no feedback and the
                // panel may not be reset.
                LogUtil.e(TAG, "ConversationActivity | asrCallback | success | exception = " + e);
            }

        }

        @Override
        public void failed(String traceId, String error) {
            // Shows the same warning toast for every failure, whatever the trace id or error text.
            // Nothing is retried.
            ToastUtils.showText(ConversationActivity.this,
                    getResources().getString(R.string.voice_input_recognition_failed),
                    R.drawable.icon_toast_warning, Toast.LENGTH_SHORT);
        }

        @Override
        public void onVoiceDBSize(double sizedb) {
            // The decibel reading is divided by 10 and truncated for the popup's level, so 63.7 dB
            // becomes level 6 and anything below 10 dB becomes 0.
            voicePopupView.setDecibel((int) (sizedb / 10));
        }
    };

    // endregion
    @Override
    public final void initViews() {
        // Finds and wires every view of the screen and creates the media pickers, and it opens the
        // loading dialog last. The presenter is not used directly here, only inside listeners that
        // run later, each behind a null check.
        this.drawerLayout = findViewById(R.id.main_drawer_layout);
        mainContainerLayout = findViewById(R.id.main_container_layout);
        maskLayout = findViewById(R.id.mask);

        // The top padding equals the status bar height because onCreate draws the content under a
        // transparent status bar. Without it the title bar would sit beneath the system icons.
        mainContainerLayout.setPadding(0, getStatusBarHeight(), 0, 0);

        // empty UI
        emptyMsgContainer = findViewById(R.id.empty_msg_container);
        // the home operations (MRN) show in the empty conversation
        homeMrnView = new HomeMRNView(this);
        // A touch in the home operations view hides the soft keyboard, the same way touches on the
        // chat list do.
        homeMrnView.hideKeyboardCallback = this::onHandleTouchEvent;
        emptyMsgContainer.addView(homeMrnView);

        // 下拉刷新
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);

        // message list
        this.chatListView = findViewById(R.id.rv_chat_list);
        this.chatListView.setHideKeyboardCallback(this::onHandleTouchEvent);
        // The same layout manager instance is passed to the adapter and set on the list, so both
        // read the same scroll position.
        LinearLayoutManager layout = new WrapContentLinearLayoutManager(this);
        this.chatListAdapter = new ChatListAdapter(this, layout, this, new OnItemEventListener() {
            @Override
            public void onItemLongClick(View itemView, UITextMessage message, int position, int x, int y, UIMessageTypeEnum messageType, boolean enableAppearAndReload) {
                // Messages that show the location authority card get no long-press menu.
                if (message != null && message.isShowAuthorityCard()) {
                    return;
                }
                // The x and y from the item are passed on to showAtLocation with NO_GRAVITY, so
                // they are treated as window coordinates of the popup's top-left corner.
                showPopupWindow(itemView, message, messageType, position, x, y, enableAppearAndReload);
            }

            @Override
            public void onLinkListClick(@Nullable SearchResult result) {
                // A null search result does nothing, so no sheet opens.
                if (result != null) {
                    SearchResultBottomSheetDialog dialog = new SearchResultBottomSheetDialog(result);
                    dialog.show(getSupportFragmentManager(), "SearchResultBottomSheetDialog");
                }
            }

            @Override
            public void onMessageItemClick(View view, String url, int type, int position) {
                // The deep research report is a web page; it opens in the app's web container.
                if (!TextUtils.isEmpty(url)) {
                    LongCatKNBActivity.openUrl(ConversationActivity.this, url);
                }
            }

            @Override
            public void onImageEditClick(ImageInfo imageInfo) {
                ArrayList<SelectImageBean> imageBeans = new ArrayList<>();
                // Builds an attachment for an image already on the server: the id and URL are
                // reused, progress is set to 1.0 (100%), and the name and extension are taken from
                // the URL. The panel then quotes it as the only selected image.
                SelectImageBean bean = new SelectImageBean();
                bean.setType("image");
                bean.setWidth(imageInfo.width);
                bean.setHeight(imageInfo.height);
                bean.setFileId(imageInfo.id);
                bean.setFileUrl(imageInfo.url);
                bean.setUploadProgress(1.0f);
                bean.setFileName(ImageUtil.getFileName(imageInfo.url));
                bean.setFileExt(ImageUtil.getExtension(imageInfo.url));

                imageBeans.add(bean);
                inputPanelView.quoteImage(imageBeans);
            }

            @Override
            public void onRegenerateIconClick(View view, UITextMessage msgItem) {
                // 关闭已显示的弹窗
                if (thinkModelPopup != null && thinkModelPopup.isShowing()) {
                    thinkModelPopup.dismiss();
                    return;
                }

                // 显示蒙层
                maskLayout.setVisibility(View.VISIBLE);

                // 使用布局文件解析弹窗视图
                View thinkModelPopupView = LayoutInflater.from(ConversationActivity.this).inflate(R.layout.popup_window_think_model, null);
                // Measured with UNSPECIFIED specs so the view takes its natural size. The popup's
                // content view is measured again below before its size is used.
                thinkModelPopupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

                // 初始化弹窗
                thinkModelPopup = new PopupWindow(thinkModelPopupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
                thinkModelPopup.setOutsideTouchable(true);
                thinkModelPopup.setFocusable(true);
                thinkModelPopup.setOnDismissListener(() -> {
                    maskLayout.setVisibility(View.GONE); // 弹窗关闭时隐藏蒙层
                });

                // 获取布局中的控件
                LinearLayout ll_reload_container = thinkModelPopupView.findViewById(R.id.ll_reload_container);
                LinearLayout ll_simpler_container = thinkModelPopupView.findViewById(R.id.ll_simpler_container);
                LinearLayout ll_more_detailed_container = thinkModelPopupView.findViewById(R.id.ll_more_detailed_container);

                // The thinking mode defaults to 0 when nothing is stored. It is passed to each
                // option together with its index: 0 for reload, 1 for simpler, 2 for more
                // detailed.
                int thinkingMode = CIPStorageUtil.getInstance().getInt("thinkingMode", 0);

                // 绑定点击事件
                ll_reload_container.setOnClickListener(new MessageFeedbackListener(ConversationActivity.this, msgItem, thinkingMode, 0));

                ll_simpler_container.setOnClickListener(new MessageFeedbackListener(ConversationActivity.this, msgItem, thinkingMode, 1));

                ll_more_detailed_container.setOnClickListener(new MessageFeedbackListener(ConversationActivity.this, msgItem, thinkingMode, 2));

                // 获取重新生成按钮的位置
                int[] location = new int[2];
                // Screen coordinates are used because showAtLocation with NO_GRAVITY places the
                // popup relative to the window, which here covers the whole screen.
                view.getLocationOnScreen(location);

                // 计算弹窗的位置，使其在重新生成按钮之上
                View contentView = thinkModelPopup.getContentView();
                contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int popupWidth = contentView.getMeasuredWidth();
                int popupHeight = contentView.getMeasuredHeight();

                // 根据按钮的右侧对齐方式来显示弹窗
                int x = location[0] + view.getWidth() - popupWidth;
                int y = location[1] - popupHeight - 10; // 在按钮上方显示

                // 显示弹窗
                thinkModelPopup.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
            }
        });
        chatListView.setAdapter(this.chatListAdapter);
        chatListView.setLayoutManager(layout);

        // 避免刷新闪动
        chatListView.setItemAnimator(null);

        // 为聊天消息设置间距
        chatListView.addItemDecoration(new SpacingItemDecoration(CommonUtil.dpToPx(this, 16f)));

        // 设置 ViewHolder 对象池
        if (ViewHolderPoolManager.instance == null) {
            synchronized (ViewHolderPoolManager.class) {
                if (ViewHolderPoolManager.instance == null) {
                    ViewHolderPoolManager.instance = new ViewHolderPoolManager();
                }
            }
        }
        ViewHolderPoolManager poolManager = ViewHolderPoolManager.instance;
        if (chatListView != null) {
            chatListView.setRecycledViewPool(poolManager.recycledViewPool);
        }
        // 设置 RecyclerView 给 ScrollController，替换旧列表上的滚动监听
        ScrollController scrollController = chatListAdapter.scrollController;
        // If the controller is already attached to another list, its scroll listener is moved
        // here, so it stays registered on exactly one RecyclerView.
        RecyclerView oldRecyclerView = scrollController.recyclerView;
        if (oldRecyclerView != null && scrollController.scrollListener != null) {
            oldRecyclerView.removeOnScrollListener(scrollController.scrollListener);
        }
        scrollController.recyclerView = chatListView;
        if (chatListView != null && scrollController.scrollListener != null) {
            chatListView.addOnScrollListener(scrollController.scrollListener);
        }
        
        // The button state is checked only when scrolling settles, so it does not flicker during a
        // fling. Pausing follows the direction of every scroll step.
        chatListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 当滚动停止时，检查是否在底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrollToBottomButton != null) {
                        if (isAtBottom()) {
                            // 在底部，隐藏按钮
                            scrollToBottomButton.setVisibility(View.GONE);
                        } else {
                            // 不在底部，显示按钮
                            scrollToBottomButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 当手指向上滑动，对列表进行向下操作时，触发下滑进行暂停
                if (dy < 0) {
                    // While paused, the controller stops following new output to the bottom. Only
                    // a return to the bottom or a tap on the scroll-to-bottom button clears it.
                    chatListAdapter.scrollController.paused = true;
                } else if (dy > 0) {
                    // 当手指向下滑动，对列表进行向上操作时，会判断当前是否在底部，在底部则恢复滚动至底部的逻辑
                    if (isAtBottom()) {
                        chatListAdapter.scrollController.paused = false;
                    }
                }
            }
        });

        // title bar
        this.titleBar = findViewById(R.id.title_bar);
        String openDrawerDescription = getResources().getString(R.string.accessibility_open_drawer);
        this.titleBar.leftIcon.setImageResource(R.drawable.icon_menu);
        this.titleBar.leftIcon.setVisibility(View.VISIBLE);
        this.titleBar.leftIcon.setContentDescription(openDrawerDescription);
        // The left menu icon is handled by a ConversationActivityListener built with type 4. The
        // right icon's handler is defined right below.
        this.titleBar.leftClickListener = new ConversationActivityListener(this, 4);
        String createConversationDescription = getResources().getString(R.string.accessibility_create_new_conversation);
        this.titleBar.rightIcon.setImageResource(R.drawable.icon_create_new_chat);
        this.titleBar.rightIcon.setVisibility(View.VISIBLE);
        this.titleBar.rightIcon.setContentDescription(createConversationDescription);
        this.titleBar.rightClickListener = () -> {
            // 创建新对话
            StatisticsUtils.logClick(ConversationActivity.this, "b_smartassistant_yu5qujcy_mc", PAGE_CID);
            if (presenter != null) {
                // Before the current conversation is left, its last message is passed to
                // betterAnswer. The drawer's new-chat and session-switch paths do the same.
                presenter.betterAnswer(this.getChatListAdapter().getPreviousMessage());
            }
            this.closeDrawer();

            // 如果消息列表只有一条，则不创建新对话
            if (chatListAdapter.getItemCount() <= 1) {
                ToastUtils.showText(ConversationActivity.this,
                        getResources().getString(R.string.cannot_create_chat),
                        R.drawable.icon_toast_warning, Toast.LENGTH_SHORT);
            } else {
                if (presenter != null) {
                    presenter.createNewConversation(null);
                }
            }
            // 重置输入框
            inputPanelView.reset();
        };

        // 输入框
        this.inputPanelView = findViewById(R.id.inputPanelView);
        this.inputPanelView.setActionListener(this);

        // 回到底部按钮
        this.scrollToBottomButton = findViewById(R.id.btn_scroll_to_bottom);
        // stopScroll runs first so a running fling does not fight the programmatic scroll.
        // Clearing paused turns auto-follow back on before scrolling to the end.
        this.scrollToBottomButton.setOnClickListener(v -> {
            chatListView.stopScroll();
            chatListAdapter.scrollController.paused = false;
            chatListAdapter.scrollController.scrollToBottom();
            scrollToBottomButton.setVisibility(View.GONE);
        });

        // 抽屉菜单
        this.drawerMenuView = findViewById(R.id.drawer_menu_view);
        drawerMenuView.setFitsSystemWindows(false);
        // 顶部状态栏与菜单对齐
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) drawerMenuView.getLayoutParams();
        // fitsSystemWindows is turned off and the top margin is set to the negative status bar
        // height, so the drawer menu starts at the very top of the screen behind the transparent
        // status bar.
        lp.topMargin = -getStatusBarHeight();
        drawerMenuView.setLayoutParams(lp);
        drawerMenuView.setOnDrawerMenuListener(new DrawerMenuView.OnDrawerMenuListener() {

            @Override
            public void onLoadMore(long lastTimestamp) {
                if (presenter != null) {
                    // The timestamp of the oldest loaded session is passed on. The page comes back
                    // through appendDrawerMenuData, which updates the drawer's paging fields.
                    presenter.pullHistoryPageable(lastTimestamp, true);
                }
            }

            @Override
            public void onChatItemClick(SessionTitleModel session) {
                // 对话项点击
                try {
                    // -1 clears the pending authority message id, the same value
                    // regenerateAuthorityMessage skips on. Without this, switching sessions could
                    // regenerate a message from another conversation on the next resume.
                    LocationPermissionManager.getInstance().setAuthorityMsgId(-1L);
                    // 暂停滚动，消除重建Adapter之前的Rv滚动 touch 事件，以免最新历史对话列表不能置顶。
                    chatListView.stopScroll();
                    // 点击左侧对话列表的某个会话进入这个会话
                    inputPanelView.reset();
                    StatisticsUtils.logClick(ConversationActivity.this, "b_smartassistant_61lyvcx4_mc", PAGE_CID);
                    if (presenter != null) {
                        presenter.betterAnswer(getChatListAdapter().getPreviousMessage());
                    }
                    closeDrawer();
                    if (presenter != null) {
                        // The session is switched before the adapter reset. Only when
                        // resetToFooter reports true is the in-flight answer marked interrupted,
                        // the new session's messages queried from the newest end (Long.MAX_VALUE
                        // bounds), and streaming turned off.
                        presenter.setIMSession(session.getSid());
                    }
                    if (getChatListAdapter().resetToFooter()) {
                        // 将上一条消息改成主动打断
                        UITextMessage msg = chatListAdapter.getPreviousMessage();
                        if (msg != null && (msg.getState() == UIStateEnum.WAITING || msg.getState() == UIStateEnum.PRINTING)) {
                            msg.setInterruptMsg(true);
                        }
                        IMManager.getInstance().queryMessageByMsgId(SessionCenter.sInstance.getSessionId(), Long.MAX_VALUE, Long.MAX_VALUE, "新 sid");
                        IMManager.getInstance().setStreaming(false);
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "ConversationActivity | onChatItemClick | exception = " + e);
                }
            }

            @Override
            public void onChatItemLongClick(SessionTitleModel session, int x, int y) {
            }

            @Override
            public void onChatItemEdit(SessionTitleModel session) {
                // 对话项编辑(重命名)
                new RenameConversationFragment(session).show(getSupportFragmentManager(), "RenameConversationConfirmDialog");
            }

            @Override
            public void onChatItemDelete(SessionTitleModel session) {
                // 对话项删除
                new DeleteConversationFragment(session).show(getSupportFragmentManager(), "DeleteConversationConfirmDialog");
            }

            @Override
            public void onCreateNewChatClick() {
                // 创建新对话(发起对话)
                StatisticsUtils.logClick(ConversationActivity.this, "b_smartassistant_yu5qujcy_mc", PAGE_CID);
                // 之前存在一个对话，则调better接口
                if (presenter != null) {
                    presenter.betterAnswer(getChatListAdapter().getPreviousMessage());
                }
                closeDrawer();

                // 如果消息列表只有一条，则提示用户当前是一个空对话,不支持创建新对话
                if (chatListAdapter.getItemCount() <= 1) {
                    ToastUtils.showText(ConversationActivity.this,
                            getResources().getString(R.string.cannot_create_chat),
                            R.drawable.icon_toast_warning, Toast.LENGTH_SHORT);
                } else {
                    inputPanelView.reset();
                    if (presenter != null) {
                        presenter.createNewConversation(null);
                    }
                }
            }

            @Override
            public void onSettingClick() {
                StatisticsUtils.logClick(this, "b_smartassistant_lnbs8fsv_mc", PAGE_CID);
                closeDrawer();
                startActivity(new Intent(ConversationActivity.this, SettingActivity.class));
            }
        });


        // 语音输入
        this.voiceInputContainer = findViewById(R.id.voice_input_container);
        this.voiceInputImage = findViewById(R.id.img_voice_input_panel);
        this.voiceInputHint = findViewById(R.id.tv_voice_input_hint);
        this.voicePopupView = findViewById(R.id.voice_popup_view);

        // 相册
        albumPicker = new AlbumPicker(this);
        // The image panel opens before the paths are checked, unlike the camera listener below.
        // Only the first path is uploaded, even when several were picked.
        albumPicker.resultListener = new IResultListener() {
            @Override
            public void onSucceed(List<String> paths) {
                inputPanelView.showImagePanel();
                if (CollectionUtils.e(paths)) {
                    return;
                }
                ImageUploadHelper.uploadImage(ConversationActivity.this, paths.get(0), inputPanelView);
            }

            @Override
            public void onFail(String message) {
                LogUtil.logLongMessage(TAG, "Album picker failed: " + message);
            }
        };

        // 相机
        cameraCaptureManager = new CameraCaptureManager(this);
        cameraCaptureManager.resultListener = new IResultListener() {
            @Override
            public void onSucceed(List<String> paths) {
                // The paths are checked before the panel opens, so a capture with nothing usable
                // leaves the panel as it was. Only the first path is uploaded.
                if (CollectionUtils.e(paths)) {
                    return;
                }
                inputPanelView.showImagePanel();
                ImageUploadHelper.uploadImage(ConversationActivity.this, paths.get(0), inputPanelView);
            }

            @Override
            public void onFail(String message) {
                LogUtil.logLongMessage(TAG, "Camera capture failed: " + message);
            }
        };

        // loading dialog
        loadingDialog = new LoadingDialog(this);
        // Shown at the end of view setup. In this class it closes only in onPause or onDestroy.
        loadingDialog.show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void initData() {
        // Uses the stored user name, or the default string resource when nothing is stored. The
        // avatar URL falls back to null.
        drawerMenuView.setUsername(CIPStorageUtil.getInstance().getString("UserName", getResources().getString(R.string.default_username)));
        drawerMenuView.setAvatar(CIPStorageUtil.getInstance().getString("AvatarUrl", null));

        // 下拉刷新监听
        swipeRefreshLayout.setOnRefreshListener(this::tryRefreshHistory);

        // A size of 0 leaves the empty UI as it is. Any other count shows the list and asks the
        // presenter for notice messages. This uses presenter without a null check, so it relies on
        // initListeners having run.
        chatListAdapter.historyCountCallback = size -> {
            if (size != 0) {
                showEmptyUI(false, "历史消息不为0");
                presenter.initNoticeMessages();
            }
        };

        // The drawer's blur overlay is dismissed only once the drawer has fully closed, not while
        // it slides.
        drawerListener = new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (drawerMenuView != null && drawerMenuView.getBlurOverlay() != null) {
                    drawerMenuView.getBlurOverlay().dismiss();
                }
            }
        };
        drawerLayout.addDrawerListener(drawerListener);

        // Each touch on the voice button goes through onVoiceInput. It returns false when it asks
        // for the record permission or refuses because a reply is streaming, so the touch stream
        // is not consumed.
        inputPanelView.setVoiceInputTouchListener((view, event) -> onVoiceInput(this, event));

        inputPanelView.setSelectMediaClickListener(new SelectMediaClickListener() {
            @Override
            public void albumClick() {
                AlbumPicker picker = albumPicker;
                Activity activity = (Activity) picker.context;
                // A checkPermission result above 0 counts as granted and opens the album at once.
                // Otherwise READ_EXTERNAL_STORAGE is requested with 678003, whose result opens the
                // album only if it is granted.
                if (Privacy.createPermissionGuard().checkPermission(activity, "Storage.write", "your-storage-privacy-token") > 0) {
                    picker.openAlbum();
                } else {
                    Permissionner.c(activity,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            678003);
                }
            }

            @Override
            public void cameraClick(String from) {
                // "menu" goes straight to the camera manager's own permission flow. "quick" first
                // checks storage and, if it is missing, requests it with 678005; that result then
                // asks for camera permission. Any other value does nothing.
                switch (from) {
                    case "menu":
                        cameraCaptureManager.ensurePermissionThenOpenCamera();
                        break;
                    case "quick":
                        // 判断是否有权限
                        if (Privacy.createPermissionGuard().checkPermission(ConversationActivity.this, "Storage.write", "your-storage-privacy-token") > 0) {
                            // 有权限：直接调用相机
                            cameraCaptureManager.ensurePermissionThenOpenCamera();
                        } else {
                            // 没有权限：弹出权限弹窗
                            Permissionner.c(ConversationActivity.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    678005);
                        }
                        break;
                }
            }
        });

        findViewById(R.id.tv_bottom_disclaimer).setOnClickListener(_v -> {
            // Builds {"data":{"action":"sendText","extra":{"text":prefill}}}, the same shape
            // sendNewConversationMsg uses, and hands it to the MRN router. A JSON error is only
            // logged and nothing opens.
            JSONObject data = new JSONObject();
            try {
                data.put("action", "sendText");

                JSONObject extra = new JSONObject();
                extra.put("text", getApplicationContext().getString(R.string.disclaimer_mrn_prefill));
                data.put("extra", extra);

                JSONObject jsonObj = new JSONObject();
                jsonObj.put("data", data);

                MRNRouteHelper.openMrnPageByAction(this, jsonObj);
            } catch (JSONException e) {
                LogUtil.logDebug("ConversationActivity initData error=" + e.getMessage());
            }
        });

        // Intent routing runs only after the views, the presenter (initListeners) and the history
        // callback are set up.
        handleIntent(getIntent());
    }

    private void tryRefreshHistory() {
        // The flag makes overlapping pull gestures cause only one pullHistory call. It stays set
        // until the presenter's result reaches finishSwipeRefresh.
        if (refreshing) {
            return;
        }
        refreshing = true;
        if (presenter != null) {
            presenter.pullHistory("下拉刷新");
        }
    }

    @Override
    public final void initListeners() {
        // presenter初始化
        presenter = new ConversationPresenter();
        // Everything else in this activity that needs the presenter reads this field, so
        // initListeners must run before those paths are used.
        presenter.init(this);

        // 初始化附件上传客户端
        UploadFileUtil uploadFileUtil = UploadFileUtil.getInstance();
        // The upload client is created once per process, only when UploadFileUtil has no Mss yet.
        // Later instances of this activity reuse the existing one.
        if (uploadFileUtil.mss == null) {
            RetrofitCallFactorySingleton.e(getApplication(), new INetFactoryImpl(), null);
            // The S3 signer is the presenter's (ConversationCallbacks.request), as in ConversationPresenter.init.
            ConversationCallbacks signProvider = new ConversationCallbacks(presenter, 1);
            Mss mss = uploadFileUtil.mss = new Mss(this, new SignAuthorization(signProvider), new SignAuthProvider(signProvider));
            // The client uses its default endpoint. No custom host is configured here.
            mss.useDefaultEndpoint();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        AppConfigManager manager = AppConfigManager.getInstance();
        // The contains check prevents duplicate registration, because onStart runs again after
        // every onStop and nothing removes the listener until onDestroy.
        if (!manager.listeners.contains(this)) {
            manager.listeners.add(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Config is reloaded on every resume, and the result goes through onConfigChanged (this
        // activity is a listener of AppConfigManager from onStart); a failure is only logged.
        AppConfigManager.getInstance().loadConfig(null);

        // 请求剩余次数
        BusinessApiService.getInstance().apis.remainingCount().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
        }, (err) -> {

        });

        // 刷新聊天列表
        getChatListAdapter().notifyDataSetChanged();

        // 判断是否需要重新生成上一条 Authority Message（AI 消息）
        chatListView.post(new Runnable() {
            @Override
            public void run() {
                regenerateAuthorityMessage(LocationPermissionManager.authorityMsgId);
            }
        });

        // 确认收起或展开后输入框的状态
        inputPanelView.confirmInputExpandStatus();

        LogUtil.logWithTag(TAG, "当前 sid = " + CIPStorageUtil.getInstance().getString("conversationId", "-1"));

        // 恢复ratio/aiCreatorPrompt/aiCreatorTitle
        String ratio = AICreateHelper.getInstance().ratio;
        String aiCreatorPrompt = AICreateHelper.getInstance().prompt;
        String aiCreatorTitle = AICreateHelper.getInstance().title;
        if (ratio != null && !com.sankuai.xm.base.util.TextUtils.d(ratio)) {
            inputPanelView.setRatio(ratio);
        }
        if (aiCreatorPrompt != null && !com.sankuai.xm.base.util.TextUtils.d(aiCreatorPrompt)) {
            inputPanelView.setAiCreatorPrompt(aiCreatorPrompt);
        }
        if (aiCreatorTitle != null && !com.sankuai.xm.base.util.TextUtils.d(aiCreatorTitle)) {
            inputPanelView.setAiCreatorTitle(aiCreatorTitle);
        }
        // 增加键盘监听
        View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        // A new listener is made on each resume and removed in onPause, so the two calls must stay
        // paired or listeners pile up on the tree observer.
        keyboardLayoutListener = new KeyboardLayoutListener(this, contentView);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // 取消inputEdit的焦点，避免退到后台软键盘盖住内容
        inputPanelView.clearEditViewFocus();

        if (keyboardLayoutListener != null) {
            View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
            if (contentView != null) {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
            }
        }

        // 关闭loading
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                LogUtil.e(TAG, "ConversationActivity | onPause | dismiss waitDialog error = " + e);
            }
        }
    }

    @Override
    public final void onDestroy() {
        // 清除 activityRef 引用
        if (activityRef != null && activityRef.get() == this) {
            activityRef = null;
        }
        // 移除输入框事件监听
        SoftKeyboardUtil keyboardUtil = SoftKeyboardUtil.getInstance();
        try {
            View rootView = keyboardUtil.anchorView;
            if (rootView != null && keyboardUtil.layoutListener != null) {
                ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
                if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                    viewTreeObserver.removeOnGlobalLayoutListener(keyboardUtil.layoutListener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            keyboardUtil.layoutListener = null;
            keyboardUtil.anchorView = null;
        }
        // Matches the add in onStart. This is the only place the listener is removed.
        AppConfigManager.getInstance().listeners.remove(this);
        // 取消侧边栏事件监听
        if (drawerLayout != null && drawerListener != null) {
            drawerLayout.removeDrawerListener(drawerListener);
        }
        // 关闭loading
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                LogUtil.e(TAG, "ConversationActivity | onDestroy | dismiss waitDialog error = " + e);
            }
        }
        // 清理 ChatListAdapter 的资源（包括排序订阅）
        if (chatListAdapter != null) {
            try {
                // The sort subscription is cancelled and nulled, the typewriter stopped and
                // pending handler work dropped, so no callback touches the adapter after destroy.
                // Each failure is logged, not rethrown.
                if (chatListAdapter.subscription != null && !chatListAdapter.subscription.isUnsubscribed()) {
                    chatListAdapter.subscription.unsubscribe();
                    chatListAdapter.subscription = null;
                    LogUtil.logWithTag("ChatListAdapter", "cleanup | 取消排序订阅");
                }
                TypewriterController typewriterController = chatListAdapter.typewriterController;
                if (typewriterController != null) {
                    typewriterController.stop();
                }
                try {
                    chatListAdapter.safeHandler.removeCallbacksAndMessages(null);
                } catch (Exception e) {
                    Log.w("ChatListAdapter", "cleanup: removeCallbacksAndMessages failed", e);
                }
                List<?> messages = chatListAdapter.messageList;
                if (messages != null) {
                    // Clears the adapter's message list in place.
                    messages.clear();
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "cleanup | exception = " + e);
            }
        }
        super.onDestroy();

        if (presenter != null) {
            // The presenter is released last, after the adapter, listeners and dialogs have been
            // torn down.
            presenter.release();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 如果是用户主动点图标进入app，则不处理
        if (intent != null && Intent.ACTION_MAIN.equals(intent.getAction()) &&
                intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            return;
        }
        handleIntent(intent);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the login check, so getActivePresenter can see this instance even when
        // it finishes right away.
        activityRef = new WeakReference<>(this);
        Aurora.instance.notifyStage(2);
        // 设置布局填充整个屏幕
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // 设置状态栏颜色透明
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // 设置状态栏字体颜色，true为黑色字体。
        WindowInsetsControllerCompat windowInsetsControllerCompat = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        windowInsetsControllerCompat.setAppearanceLightStatusBars(true);
        // 初始化键盘弹窗监听
        SoftKeyboardUtil.getInstance().initLayoutListener(this);
        // 自定义KNB容器class
        PassportPlugins plugins = PassportPlugins.c();
        if (plugins != null) plugins.l(new KNBHook() {
            @Override
            public final String a() {
                return "chatapp://www.chatapp.example/web";
            }
        });

        // 是否登录检测
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            // 启动登录流程
            UserCenter.getInstance(this).startLoginActivity(this);
            // 关闭当前activity
            finish();
            return;
        }

        MultiModalClient.Companion.getInstance().init(this, Mark.e.catAppId(), CommonUtil.getDeviceId(this));
        markwonManager = new MarkwonManager();
        markwonManager.init(this);

        // 静默检查升级
        AppUpdateManager.getInstance().checkUpdateSilently(this);

        // 启动主页后，检查并请求定位权限（首次请求，授权后再拉取定位）
        LocationPermissionManager locationManager = LocationPermissionManager.getInstance();
        LogUtil.logWithTag("LocationPermissionManager", "checkAndRequestLocationPermission | start");
        // Skips the location prompt when the activity is already finishing.
        if (isFinishing()) {
            LogUtil.logWithTag("LocationPermissionManager",
                    "checkAndRequestLocationPermission | activity is null or finishing, skip");
        } else {
            // Checks the location permission first. If it is granted, a one-shot fetch warms up
            // the location. If the stored prompted flag is set, nothing happens. Otherwise the
            // flag is written before the explain dialog shows, so the dialog appears at most once
            // while the flag is kept.
            boolean prompted = CIPStorageUtil.getInstance().getBoolean("startup_location_permission_prompted", false);
            int checkPermission = Privacy.createPermissionGuard()
                    .checkPermission(this, "Locate.once", "your-location-privacy-token");
            LogUtil.logWithTag("LocationPermissionManager",
                    "checkAndRequestLocationPermission | checkPermission result = " + checkPermission + ", prompted = "
                    + prompted);
            if (checkPermission > 0) {
                LogUtil.logWithTag("LocationPermissionManager",
                        "checkAndRequestLocationPermission | has permission, fetch location once for warm-up");
                locationManager.fetchLocationOnce(null);
            } else if (prompted) {
                LogUtil.logWithTag("LocationPermissionManager",
                        "checkAndRequestLocationPermission | already prompted once, skip dialog");
            } else {
                LogUtil.logWithTag("LocationPermissionManager",
                        "checkAndRequestLocationPermission | first time, show location explain dialog");
                CIPStorageUtil.getInstance().setBoolean("startup_location_permission_prompted", true);
                LogUtil.logWithTag("LocationPermissionManager", "popLocationExplainDialog | showing dialog");
                DialogUtil.showLocationExplainDialog(this, new androidx.camera.camera2.interop.e_2(locationManager, this, 5), false);
            }
        }

        // 检查页面重建后的历史消息恢复逻辑
        int currentHashCode = hashCode();
        if (CIPStorageUtil.getInstance().getInt("pageHashCode", -1) != currentHashCode) {
            if (presenter != null) {
                presenter.pullHistory("页面重建");
            }
        }

        CIPStorageUtil.getInstance().setInt("pageHashCode", currentHashCode);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Paired with the ActivityResultAOP call at the end of this method, around all the result
        // handling.
        ActivityResultAOP.d();
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100000) { // 多模态回传
            try {
                if (presenter != null) {
                    // Returning from the multimodal screen (request code 100000) reloads history.
                    // Errors are only logged.
                    presenter.pullHistory("从多模态回来时拉取");
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "ConversationActivity | onActivityResult | exception = " + e);
            }
        } else if (requestCode == AlbumPicker.REQUEST_CODE) {
            // 相册选图结果
            AlbumPicker picker = albumPicker;
            // RESULT_OK or 100 counts as success, and any other code reports a cancel to the
            // picker.
            if (resultCode != RESULT_OK && resultCode != 100) {
                picker.notifyFailure("Album select cancel");
            } else if (requestCode == AlbumPicker.REQUEST_CODE) {
                if (data != null) {
                    if (picker.resultListener != null) {
                        ArrayList<String> paths = new ArrayList<>();
                        // result_paths is read first, then extra_image_paths. Absolute paths
                        // starting with "/" are used as they are. Other entries are decoded
                        // through the privacy content resolver, then the plain one, and the bitmap
                        // is saved under the app files directory with a timestamped name.
                        ArrayList<String> resultPaths = data.getStringArrayListExtra("result_paths");
                        if (resultPaths == null || resultPaths.isEmpty()) {
                            resultPaths = data.getStringArrayListExtra("extra_image_paths");
                        }
                        if (resultPaths != null && !resultPaths.isEmpty()) {
                            for (String path : resultPaths) {
                                if (path.startsWith("/")) {
                                    paths.add(path);
                                    continue;
                                }
                                Bitmap bitmap = ImageHelper.decodeBitmap(Privacy.createContentResolver(picker.context,
                                        "your-storage-privacy-token"), path);
                                if (bitmap == null) {
                                    bitmap = ImageHelper.loadBitmap(picker.context.getContentResolver(), path);
                                }
                                if (bitmap != null) {
                                    String savePath = picker.context.getFilesDir().getAbsolutePath() + "/ChatApp_Android_Album_"
                                            + System.currentTimeMillis() + "/.jpg";
                                    if (ImageHelper.saveBitmap(savePath, bitmap)) {
                                        paths.add(savePath);
                                    }
                                }
                            }
                            // A failure is reported only if no entry could be used. One good image
                            // among several is still a success.
                            if (!paths.isEmpty()) {
                                picker.resultListener.onSucceed(paths);
                            } else {
                                picker.notifyFailure("Failed to process images");
                            }
                        } else if (data.getClipData() != null) {
                            // For a multi-select result, each ClipData URI is decoded and saved
                            // the same way. The listener gets whatever was saved, which may be
                            // fewer items than were picked.
                            int itemCount = data.getClipData().getItemCount();
                            for (int index = 0; index < itemCount; index++) {
                                String uriString = data.getClipData().getItemAt(index).getUri().toString();
                                Bitmap bitmap = ImageHelper.decodeBitmap(Privacy.createContentResolver(picker.context,
                                        "your-storage-privacy-token"), uriString);
                                if (bitmap == null) {
                                    bitmap = ImageHelper.loadBitmap(picker.context.getContentResolver(), uriString);
                                }
                                String savePath = picker.context.getFilesDir().getAbsolutePath() + "/ChatApp_Android_Album_"
                                        + System.currentTimeMillis() + "/.jpg";
                                if (ImageHelper.saveBitmap(savePath, bitmap)) {
                                    paths.add(savePath);
                                }
                            }
                            picker.resultListener.onSucceed(paths);
                        } else if (data.getData() != null) {
                            String uriString;
                            // Single-image result. The URI string is decoded and saved like the
                            // multi-select items before the listener is called.
                            if (!TextUtils.isEmpty(data.getData().toString())) {
                                uriString = data.getData().toString();
                            } else {
                                uriString = "";
                            }
                            Bitmap bitmap = ImageHelper.decodeBitmap(Privacy.createContentResolver(picker.context,
                                    "your-storage-privacy-token"), uriString);
                            if (bitmap == null) {
                                bitmap = ImageHelper.loadBitmap(picker.context.getContentResolver(), uriString);
                            }
                            String savePath = picker.context.getFilesDir().getAbsolutePath() + "/ChatApp_Android_Album_"
                                    + System.currentTimeMillis() + "/.jpg";
                            if (ImageHelper.saveBitmap(savePath, bitmap)) {
                                paths.add(savePath);
                            }
                            picker.resultListener.onSucceed(paths);
                        } else {
                            picker.notifyFailure("data is null");
                        }
                    }
                } else {
                    picker.notifyFailure("data is null");
                }
            }
        } else if (requestCode == CameraCaptureManager.REQUEST_CODE) {
            // 相机拍照结果
            CameraCaptureManager camera = cameraCaptureManager;
            if (requestCode == 10003) {
                if (camera.hasCameraPermission()) {
                    camera.openCamera();
                } else {
                    Context context = camera.context;
                    Toast.makeText(context, context.getString(R.string.permission_camera_result_fail), Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode != RESULT_OK && resultCode != 200) {
                IResultListener listener = camera.resultListener;
                if (listener != null) {
                    listener.onFail("Camera capture cancel");
                }
            } else if (requestCode == CameraCaptureManager.REQUEST_CODE) {
                List<String> photoUris;
                IResultListener listener;
                if (data != null && data.hasExtra("photo_uri")
                        && (photoUris = data.getStringArrayListExtra("photo_uri")) != null
                        && !photoUris.isEmpty() && (listener = camera.resultListener) != null) {
                    // The list of photo URIs from the capture screen is passed on unchanged when
                    // it is present and not empty.
                    listener.onSucceed(photoUris);
                } else if (camera.resultListener != null) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(null);
                    camera.resultListener.onSucceed(list);
                }
            }
        }
        ActivityResultAOP.a();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Permissionner.a(new ActivityRequester(this), permissions, grantResults);
        switch (requestCode) {
            case CameraCaptureManager.PERMISSION_REQUEST_CODE: {
                CameraCaptureManager camera = cameraCaptureManager;
                if (camera != null && requestCode == CameraCaptureManager.PERMISSION_REQUEST_CODE) {
                    // allGranted starts false for an empty results array, as when the request was
                    // interrupted, and any denied entry makes it false. The granted path breaks
                    // out before the failure toast.
                    boolean allGranted = grantResults.length > 0;
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            allGranted = false;
                            break;
                        }
                    }
                    if (allGranted) {
                        Toast.makeText(this, getResources().getString(R.string.permission_camera_result_success), Toast.LENGTH_SHORT)
                                .show();
                        camera.openCamera();
                        break;
                    }
                    Toast.makeText(this, getResources().getString(R.string.permission_camera_result_fail), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 678002:
                // The record permission result is told on the UI thread (ConversationTask type 1).
                UIHandlerUtils.INSTANCE.runOnUiThread(new ConversationTask(this, grantResults, 1));
                break;
            case 678003: {
                AlbumPicker picker = albumPicker;
                if (picker != null && requestCode == 678003) {
                    // Only the first result is checked, since exactly one permission was requested
                    // with 678003.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this,
                                getResources().getString(R.string.permission_read_external_storage_result_success),
                                Toast.LENGTH_SHORT).show();
                        picker.openAlbum();
                        break;
                    }
                    Toast.makeText(this,
                            getResources().getString(R.string.permission_read_external_storage_result_fail), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            }
            case 678004: {
                LocationPermissionManager locationManager = LocationPermissionManager.getInstance();
                // A grant starts a one-shot fetch when no caller is waiting, then reports 0 to the
                // pending callback.
                boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                LogUtil.logWithTag("LocationPermissionManager", "handlePermissionResult | granted = " + granted);
                if (granted) {
                    LogUtil.logWithTag("LocationPermissionManager", "handlePermissionResult | permission granted");
                    if (locationManager.pendingCallback == null) {
                        LogUtil.logWithTag("LocationPermissionManager",
                                "handlePermissionResult | no pendingCallback, fetch location once for initial grant");
                        locationManager.fetchLocationOnce(null);
                    }
                    locationManager.notifyPermissionCallback(0);
                } else {
                    LogUtil.logWithTag("LocationPermissionManager", "handlePermissionResult | permission denied");
                    if (isFinishing()) {
                        LogUtil.logWithTag("LocationPermissionManager",
                                "handlePermissionDenied | activity is null or finishing, skip");
                    } else {
                        // After a denial, a non-empty result with no rationale means the system
                        // will not ask again, and 2 is reported. Otherwise 1 is reported, which
                        // covers an empty results array as well.
                        boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.ACCESS_COARSE_LOCATION);
                        LogUtil.logWithTag("LocationPermissionManager",
                                "handlePermissionDenied | shouldShowRationale = " + shouldShowRationale);
                        if (grantResults.length > 0 && !shouldShowRationale) {
                            LogUtil.logWithTag("LocationPermissionManager",
                                    "handlePermissionDenied | user selected 'Don't ask again'");
                            locationManager.notifyPermissionCallback(2);
                        } else {
                            LogUtil.logWithTag("LocationPermissionManager", "handlePermissionDenied | user just denied");
                            locationManager.notifyPermissionCallback(1);
                        }
                    }
                }
                // Rebinds all chat items after any location permission result, granted or denied.
                getChatListAdapter().notifyDataSetChanged();
                break;
            }
            case 678005:
                // The 678005 storage result leads to a camera permission request whether or not
                // storage was granted. The camera opens only when that request is granted.
                new PermissionManager().requestCameraPermission(this, new PermissionManager.PermissionCallback() {
                    @Override
                    public final void onResult(boolean granted) {
                        if (granted) {
                            cameraCaptureManager.ensurePermissionThenOpenCamera();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The cold-launch speed report fires only on the first focus gain. Later focus changes
        // still record the step, and both branches leave reported set to true.
        if (hasFocus) {
            ColdLaunchMonitor.getInstance().addMonitorStep("home_activity_on_window_focus");
            ColdLaunchMonitor monitor = ColdLaunchMonitor.getInstance();
            LogUtil.logWithTag("ColdLaunchMonitor", "ColdLaunchMonitor report.");
            if (!monitor.reported) {
                monitor.reported = true;
                MetricsSpeedMeterTask speedMeterTask = Metrics.b().a;
                if (speedMeterTask != null) {
                    speedMeterTask.g(null, null);
                }
            } else {
                monitor.reported = true;
            }
        }
    }

    // region presenter callback
    @Override
    public final void appendDrawerMenuData(@Nullable List<SessionTitleModel> titleList, long lastTimestamp) {
        if (drawerMenuView != null && drawerMenuView.adapter != null && !CollectionUtils.e(titleList)) {
            // 更新分页状态
            drawerMenuView.lastTimestamp = lastTimestamp;
            drawerMenuView.loading = false;
            // A page with fewer than 20 items is treated as the last one. For example, 12 items
            // ends paging, while exactly 20 leaves hasMore set to true.
            if (CollectionUtils.e(titleList) || titleList.size() < 20) {
                drawerMenuView.hasMore = false;
            } else {
                drawerMenuView.hasMore = true;
            }

            // 将数据添加到头部
            DrawerChatListAdapter adapter = drawerMenuView.adapter;
            if (!CollectionUtils.e(titleList) && adapter.sessions != null) {
                // Walking the page from last to first and inserting each item at index 0 keeps the
                // page's order at the head: [a,b,c] ends up as a,b,c followed by the old items.
                // Items already in the list (by equals) are skipped.
                for (int i = titleList.size() - 1; i >= 0; i--) {
                    SessionTitleModel item = titleList.get(i);
                    if (!adapter.sessions.contains(titleList.get(i))) {
                        adapter.sessions.add(0, item);
                    }
                }
            }
            // The refresh is posted to the UI thread, so this callback may come from any thread.
            UIHandlerUtils.INSTANCE.runOnUiThread(adapter::notifyDataSetChanged);
            drawerMenuView.adapter.setLoadingState(false, drawerMenuView.hasMore);
        }
    }

    @Override
    public final void updateDrawerMenuData(@Nullable List<SessionTitleModel> titleList) {
        if (drawerMenuView != null) {
            drawerMenuView.setSessionList(titleList);
        }
    }

    @Override
    public final void updateStopIconByLastMessageState() {
        ChatListAdapter adapter = getChatListAdapter();
        if (adapter == null) {
            return;
        }
        UITextMessage lastMessage = adapter.getPreviousMessage();
        // Shows the stop icon when there is no last message or it is still waiting or printing. In
        // any other state it does nothing, so it never hides the icon.
        if (lastMessage == null || lastMessage.getState() == UIStateEnum.WAITING || lastMessage.getState() == UIStateEnum.PRINTING) {
            // The from label is the method name with the state appended, such as the name followed
            // by PRINTING. A null message adds nothing to it.
            switchStopIcon(true, "updateStopIconByLastMessageState" + (lastMessage != null ? lastMessage.getState() : ""));
        }
    }

    @Override
    public final RecyclerView getChatList() {
        return this.chatListView;
    }

    @Override
    public final ChatListAdapter getChatListAdapter() {
        return this.chatListAdapter;
    }

    @Override
    public final DrawerMenuView getDrawerView() {
        return this.drawerMenuView;
    }

    @Override
    public final InputPanelView getInputPanelView() {
        return this.inputPanelView;
    }

    @Nullable
    @Override
    public final MarkwonManager getMarkwonManager() {
        return markwonManager;
    }

    @Override
    public final IConversationPresenter getPresenter() {
        return presenter;
    }

    @Override
    public final boolean isViewValid() {
        // The presenter can use this to skip UI updates after the activity starts finishing or has
        // been destroyed.
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public final void showEmptyUI(boolean show, String from) {
        LogUtil.logWithTag(TAG, "showEmptyUI | show = " + show + ",from = " + from);
        // Posted to the UI thread so any caller may use it. The null check covers calls that
        // arrive before initViews has found the views.
        UIHandlerUtils.INSTANCE.runOnUiThread(() -> {
            if (emptyMsgContainer == null || chatListView == null) return; // 检查空指针
            if (show) {
                // 显示内容为空的 UI
                emptyMsgContainer.setVisibility(View.VISIBLE); // 确保空布局可见
                chatListView.setVisibility(View.GONE); // 隐藏消息列表
            } else {
                // 显示消息列表
                chatListView.setVisibility(View.VISIBLE); // 确保消息列表可见
                emptyMsgContainer.setVisibility(View.GONE); // 隐藏空布局
            }
        });
    }

    @Override
    public final void finishSwipeRefresh() {
        // Clearing the flag before touching the view lets the next pull gesture refresh again,
        // even when the spinner was not showing.
        refreshing = false;
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public final void switchStopIcon(boolean isShow, String from) {
        // Posted to the UI thread, so callers on any thread may switch the icon.
        UIHandlerUtils.INSTANCE.runOnUiThread(new SwitchStopIconRunnable(this, isShow, from));
    }

    @Override
    public final void onConfigChanged(AppConfigData data) {
        // Routed to the UI thread regardless of the calling thread.
        // ConversationTask type 2 updates the input panel, then shows the config's popup once.
        runOnUiThread(new ConversationTask(this, data, 2));
    }

    // endregion

    // region event callback override


    // 收起语音输入视图
    public final void stopVoiceInput() {
        // 取消录音
        synchronized (voiceInputSession) {
            // Incrementing the counter makes the session value captured by the last press stale.
            // That press's late volume callbacks then fail the session check in onVoiceInput and
            // are dropped.
            voiceInputSession.startTimeMillis++;
            voiceInputSession.started = false;
            voiceInputSession.canceled = false;
            voiceInputSession.locked = false;
        }
        //取消蒙层
        maskLayout.setVisibility(View.GONE);
        vibrated = false;
        voiceInputImage.setImageResource(R.drawable.icon_voice_input_pressed2);
        voicePopupView.setMode(VoicePopupView.VoicePopupMode.SEND);
        voicePopupView.setActive(false);
        // 隐藏语音输入面板
        voiceInputContainer.setVisibility(View.GONE);
        // From Android 12 the blur added on press is removed together with the dark background.
        // Earlier versions only restore the background, because the press used the mask instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {  /* Android 12 */
            mainContainerLayout.setBackgroundColor(getResources().getColor(R.color.color_ffFFFEFD, null)); /* 恢复背景色 */
            mainContainerLayout.setRenderEffect(null); /* 取消背景高斯模糊效果 */
        } else { // Android 11及以下系统兼容
            mainContainerLayout.setBackgroundColor(getResources().getColor(R.color.color_ffFFFEFD));
        }
        // 结束录音并释放音频焦点
        ASRManager asrManager = ASRManager.getInstance();
        // Stops listening and gives up the audio focus held for recording, the same steps
        // onVoiceInput runs before a new recognition.
        AudioRecordHelper.Companion.getInstance().stopListening();
        CallAudioFocusController audioFocusController = asrManager.audioFocusController;
        if (audioFocusController != null) {
            audioFocusController.abandonAudioFocus();
        }
    }

    @Override
    public final void onInterruptStream() {
        // 将最后一条消息标记为主动打断
        UITextMessage lastMessage = getChatListAdapter().getPreviousMessage();
        // The last message is marked interrupted locally, whatever the server answers.
        if (lastMessage != null) {
            lastMessage.setInterruptMsg(true);
        }
        IMManager manager = IMManager.getInstance();
        IMEventCallback callback = result -> {
        };
        // The local streaming flag is cleared before the server call.
        manager.streaming.set(false);
        // The request and its result both run on IO threads. Errors report false to a callback
        // that ignores it, so a failed interrupt shows nothing to the user.
        BusinessApiService.getInstance().apis.interruptStream(manager.interruptRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                        new ConversationResultCallback(manager, callback, 0),
                        throwable -> callback.interruptResult(false)
                );
    }

    @Override
    public final void onOpenDeepResearch(DeepResearchCallback callback) {
        // The callback runs on the main thread; RemainingCountAction reads the count or reports the failure.
        BusinessApiService.getInstance()
                .apis.remainingCount()
                .subscribeOn(Schedulers.io()) // 网络请求在IO线程
                .observeOn(AndroidSchedulers.mainThread()) // 结果回到主线程
                .subscribe(new RemainingCountAction(callback, 0), new RemainingCountAction(callback, 1));
    }

    @Override
    public final void onSendMessage(String text, boolean netSearch, boolean deepThink, List<SelectImageBean> images,
                              String type, QueryInfo queryInfo, String deepResearchState) {
        // 发送消息
        IMManager.getInstance().sendMessage(this, text, images, false, type, queryInfo, deepResearchState);
    }

    @Override
    public final void onOpenVoiceCall() {
        CallActivity.startCall(this, false);
    }

    @Override
    public final void onOpenVideoCall() {
        CallActivity.startCall(this, true);
    }

    @Override
    public final void onOpenThinkModelPicker(ThinkModelPickedCallback thinkModelPickedCallback) {
        // 初始化 BottomSheetDialogFragment
        ThinkModelBottomSheetDialog bottomSheet = new ThinkModelBottomSheetDialog(thinkModelPickedCallback::onPicked);
        // 显示 BottomSheetDialogFragment
        bottomSheet.show(getSupportFragmentManager(), "ThinkModelBottomSheetDialog");
    }

    @Override
    public final void onOpenInputExpand(String text, boolean isShowCloseButton, boolean isDefaultExpand, List<SelectImageBean> imageBean) {
        // 初始化并显示输入拓展对话框
        InputBottomSheetDialog dialog = new InputBottomSheetDialog(text, isShowCloseButton, isDefaultExpand, imageBean);
        // Added to the fragment manager through a transaction with a tag, which shows the dialog
        // fragment just as show() would.
        getSupportFragmentManager().beginTransaction()
                .add(dialog, "InputBottomSheetDialog")
                .commit();


    }

    @Override
    public final void onOpenAiCreatorRatio(String id) {
        // 实现跳转逻辑
        Uri.Builder builder = MRNRouteHelper.buildMrnUri("longcat-aicreate-ratioselect").appendQueryParameter("isTransparent", "true")
                .appendQueryParameter("id", id);
        MRNRouteHelper.openUri(this, builder.build());
        SoftKeyboardUtil.getInstance().hideKeyboard(inputPanelView);
    }

    @Override
    public final void onOpenAiCreatorPlayMode(String id) {
        // 实现跳转逻辑
        Uri.Builder builder = MRNRouteHelper.buildMrnUri("longcat-aicreate-playingmethod").appendQueryParameter("isTransparent", "true")
                .appendQueryParameter("id", id);
        MRNRouteHelper.openUri(this, builder.build());
        SoftKeyboardUtil.getInstance().hideKeyboard(inputPanelView);
    }

    @Override
    public final void onOpenActionUrl(String url) {
        // 解析 URI 中的 url 与 notitlebar 参数
        if (com.sankuai.xm.base.util.TextUtils.d(url)) return;

        try {
            Uri uri = Uri.parse(url);
            String targetUrl = uri.getQueryParameter("url");
            boolean noTitleBar = uri.getBooleanQueryParameter("notitlebar", false);
            LongCatKNBActivity.openUrlWithNotitlebarFlag(this, targetUrl, noTitleBar);
        } catch (Throwable t) {
            // ignore malformed uri
        }
    }
    // endregion

    public final PopupMenuViews createPopupMenuViews(View contentView) {
        // Looks up every option view in the freshly inflated menu layout, so the later steps work
        // on one holder instead of repeated findViewById calls.
        PopupMenuViews views = new PopupMenuViews();
        views.reloadContainer = contentView.findViewById(R.id.ll_reload_container);
        views.copyContainer = contentView.findViewById(R.id.ll_copy_container);
        views.bottomLine = contentView.findViewById(R.id.bottom_line);
        views.shareContainer = contentView.findViewById(R.id.ll_share_container);
        views.likeContainer = contentView.findViewById(R.id.ll_like_container);
        views.unlikeContainer = contentView.findViewById(R.id.ll_unlike_container);
        views.likeIcon = contentView.findViewById(R.id.img_like);
        views.unlikeIcon = contentView.findViewById(R.id.img_unlike);
        return views;
    }

    // 封装的PopupWindow容器，用于存储视图
    public static class PopupMenuViews {
        /**
         * Holds the option views of one long-press menu. A new holder is built each time the menu
         * opens.
         */
        public LinearLayout reloadContainer;
        public RelativeLayout copyContainer;
        public View bottomLine;
        public LinearLayout shareContainer;
        public LinearLayout likeContainer;
        public LinearLayout unlikeContainer;
        public ImageView likeIcon;
        public ImageView unlikeIcon;
    }

    public final void updateLikeState(PopupMenuViews views, UITextMessage msgItem) {
        // Each state sets both icons, so at most one of like and unlike is shown as checked.
        switch (msgItem.getLikeState()) {
            case NONE:
                views.likeIcon.setImageResource(R.drawable.icon_popup_like_unchecked);
                views.unlikeIcon.setImageResource(R.drawable.icon_popup_unlike_unchecked);
                break;
            case LIKE:
                views.likeIcon.setImageResource(R.drawable.icon_popup_like_checked);
                views.unlikeIcon.setImageResource(R.drawable.icon_popup_unlike_unchecked);
                break;
            case UNLIKE:
                views.likeIcon.setImageResource(R.drawable.icon_popup_like_unchecked);
                views.unlikeIcon.setImageResource(R.drawable.icon_popup_dislike_checked);
                break;
        }
    }

    public final void updatePopupVisibility(PopupMenuViews views, UITextMessage msgItem,
                                       UIMessageTypeEnum messageType, boolean enableAppearAndReload) {
        // For sent messages only the copy option is left visible, and every other option and the
        // divider are hidden.
        if (messageType == UIMessageTypeEnum.SEND) {
            views.reloadContainer.setVisibility(View.GONE);
            views.shareContainer.setVisibility(View.GONE);
            views.likeContainer.setVisibility(View.GONE);
            views.unlikeContainer.setVisibility(View.GONE);
            views.bottomLine.setVisibility(View.GONE);
        } else {
            View contentView = views.reloadContainer;
            if (msgItem.getOriginalMsg() != null && msgItem.getOriginalMsg().getExtension() != null) {
                String jsonExt = msgItem.getOriginalMsg().getExtension();
                try {
                    JSONObject jsonObject = new JSONObject(jsonExt);
                    if (jsonObject.has("conversationType")) {
                        // 存在 "conversationType" 属性
                        String conversationType = jsonObject.optString("conversationType");
                        // 执行多模态逻辑
                        if ("multimodel".equals(conversationType)) {
                            contentView.setVisibility(View.GONE);
                        } else {
                            // Reload is hidden unless reload is enabled for the item and the
                            // message is legal. For example, enableAppearAndReload true with a
                            // legal message gives VISIBLE, and either false gives GONE.
                            boolean visibility = !enableAppearAndReload || !msgItem.isLegalMsg();
                            contentView.setVisibility(visibility ? View.GONE : View.VISIBLE);
                        }
                    } else {
                        // 不存在 "conversationType" 属性
                        boolean visibility = !enableAppearAndReload || !msgItem.isLegalMsg();
                        contentView.setVisibility(visibility ? View.GONE : View.VISIBLE);
                    }
                } catch (JSONException e) {
                    LogUtil.logDebug("ConversationActivity | handleReloadVisibility | exception = " + e.getMessage());
                }

            }
            // Image messages hide both reload and copy.
            if (msgItem.isImageMsg()) {
                views.reloadContainer.setVisibility(View.GONE);
                views.copyContainer.setVisibility(View.GONE);
            } else {
                if (msgItem.getDeepResearchState() != null && "".equals(msgItem.getDeepResearchState())) {
                    views.copyContainer.setVisibility(View.GONE);
                    views.shareContainer.setVisibility(View.GONE);
                }
                views.reloadContainer.setVisibility(View.GONE);
            }
        }
    }

    public final void bindPopupActions(PopupMenuViews views, UITextMessage msgItem, int position) {
        // Listener types select the action: 0 is reload and 1 is copy, while like and unlike use 4
        // and 5 with the position. Share uses the constructor that takes the position first.
        views.reloadContainer.setOnClickListener(new MessageActionListener(this, msgItem, 0));

        views.copyContainer.setOnClickListener(new MessageActionListener(this, msgItem, 1));

        views.shareContainer.setOnClickListener(new MessageFeedbackListener(this, position, msgItem));

        views.likeContainer.setOnClickListener(new MessageFeedbackListener(this, msgItem, position, 4));

        views.unlikeContainer.setOnClickListener(new MessageFeedbackListener(this, msgItem, position, 5));
    }

    /**
     * A long press while the menu is showing only dismisses it, and its dismiss listener hides the
     * mask. Otherwise a fresh menu is inflated, filled and shown each time. Any exception is only
     * logged.
     */
    private void showPopupWindow(View anchorView, UITextMessage msgItem, UIMessageTypeEnum messageType,
                                 int position, int x, int y, boolean enableAppearAndReload) {
        try {
            // 如果Popup已显示，则关闭
            if (messageOptionsPopup != null && messageOptionsPopup.isShowing()) {
                messageOptionsPopup.dismiss();
                return;
            }

            // 显示蒙层
            maskLayout.setVisibility(View.VISIBLE);

            // 使用布局文件解析弹窗视图
            View contentView = LayoutInflater.from(this).inflate(R.layout.popup_chat_send_message_options, null);

            // 创建PopupMenuViews对象来引用各个视图
            PopupMenuViews views = createPopupMenuViews(contentView);

            // 更新UI状态
            updateLikeState(views, msgItem);
            updatePopupVisibility(views, msgItem, messageType, enableAppearAndReload);
            bindPopupActions(views, msgItem, position);

            showMessageOptionsPopup(anchorView, contentView, x, y);
        } catch (Exception e) {
            LogUtil.e(TAG, "ConversationActivity | showPopupWindow | exception = " + e);
        }
    }

    public final void showMessageOptionsPopup(View anchorView, View contentView, int x, int y) {
        // 初始化弹窗
        messageOptionsPopup = new PopupWindow(
                contentView,
                CommonUtil.dpToPx(this, 200f),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
        );
        // A non-null background is set because older Android versions need one for outside touches
        // to dismiss a PopupWindow. The width is fixed at 200dp.
        messageOptionsPopup.setBackgroundDrawable(new ColorDrawable());
        messageOptionsPopup.setOutsideTouchable(true);
        messageOptionsPopup.setFocusable(true);
        messageOptionsPopup.setOnDismissListener(() -> {
            maskLayout.setVisibility(View.GONE); // 弹窗关闭时隐藏蒙层
        });
        messageOptionsPopup.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
    }


    /**
     * Static handler for the voice button's touch stream. It returns true to keep receiving the
     * gesture, and false when it requests the record permission or refuses because a reply is
     * streaming.
     */
    public static boolean onVoiceInput(ConversationActivity activity, MotionEvent event) {
        ConversationPresenter presenter = activity.presenter;

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // The permission result arrives in onRequestPermissionsResult under 678002. This touch
            // is dropped, and the user must press again.
            Permissionner.c(activity,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    678002);
            return false;
        }

        // Voice input is refused while a reply streams, and any open voice panel is closed first.
        if (IMManager.getInstance().isStreaming()) {
            activity.stopVoiceInput();
            ToastUtils.showText(activity, activity.getResources().getString(R.string.streaming_can_not_record), R.drawable.icon_toast_warning, Toast.LENGTH_SHORT);
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                StatisticsUtils.logClick(activity, "b_smartassistant_wmu8n3y0_mc", PAGE_CID);
                final long session;
                synchronized (activity.voiceInputSession) {
                    // Incrementing under the lock and keeping the new value ties this press's
                    // callbacks to it. With the counter at 4, this press gets 5, and a stop moves
                    // it to 6, so late volume updates from press 5 are dropped.
                    session = ++activity.voiceInputSession.startTimeMillis;
                    activity.voiceInputSession.started = true;
                    activity.voiceInputSession.canceled = false;
                    activity.voiceInputSession.locked = false;
                }
                // 重置Vibrated标记
                activity.vibrated = false;
                // 标记为实际未上滑取消
                ASRManager.getInstance().isRecording = false;

                // 显示语音输入面板
                activity.voiceInputContainer.setVisibility(View.VISIBLE);
                activity.voiceInputImage.setImageResource(R.drawable.icon_voice_input_pressed2);
                activity.voiceInputHint.setText(R.string.voice_input_hint);
                activity.voiceStartTime = SystemClock.elapsedRealtime(); // 记录开始时间

                activity.voicePopupView.setMode(VoicePopupView.VoicePopupMode.SEND);
                activity.voicePopupView.setActive(false);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Android 12
                    activity.mainContainerLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_4d000000, null));
                    // Android 12 and above darken and blur the main container with a 150 px blur.
                    // Earlier versions show the grey mask instead.
                    activity.mainContainerLayout.setRenderEffect(RenderEffect.createBlurEffect(150f, 150f, Shader.TileMode.REPEAT));
                } else {
                    // Android 11及以下系统兼容
                    activity.maskLayout.setVisibility(View.VISIBLE);
                }

                ASRManager asrManager = ASRManager.getInstance();
                // Any listening left from a previous press is stopped and audio focus released
                // before the new recognition starts.
                AudioRecordHelper.Companion.getInstance().stopListening();
                CallAudioFocusController audioFocusController = asrManager.audioFocusController;
                if (audioFocusController != null) {
                    audioFocusController.abandonAudioFocus();
                }
                ASRManager.getInstance().startRecognition(activity, new ASRManager.ASRCallback() {
                    @Override
                    public void start() {
                        // The start callback is moved to the UI thread with this press's session,
                        // so the runnable can tell whether the press is still current.
                        activity.runOnUiThread(new VoicePressStartRunnable(activity, session));
                    }

                    @Override
                    public void tempResult(String temp, String traceId) {
                        activity.asrCallback.tempResult(temp, traceId);
                    }

                    @Override
                    public void success(String traceId, String output) {
                        activity.asrCallback.success(traceId, output);
                    }

                    @Override
                    public void failed(String traceId, String error) {
                        activity.asrCallback.failed(traceId, error);
                    }

                    // 只转发当前这次语音会话的音量
                    @Override
                    public void onVoiceDBSize(double sizedb) {
                        boolean currentSession;
                        synchronized (activity.voiceInputSession) {
                            // canceled is set by VoicePressStartRunnable once recognition has started.
                            currentSession = activity.voiceInputSession.started && activity.voiceInputSession.canceled
                                    && activity.voiceInputSession.startTimeMillis == session;
                        }
                        if (currentSession) {
                            activity.asrCallback.onVoiceDBSize(sizedb);
                        }
                    }
                });

                break;
            case MotionEvent.ACTION_MOVE:
                // getY is relative to the touched view, so a negative value means the finger has
                // moved above its top edge, which is the cancel zone.
                if (event.getY() < 0) { // 上滑到取消区域
                    synchronized (activity.voiceInputSession) {
                        if (activity.voiceInputSession.started) {
                            activity.voiceInputSession.locked = true;
                        }
                    }
                    activity.voiceInputImage.setImageResource(R.drawable.icon_voice_input_release);
                    activity.voiceInputHint.setText(R.string.voice_input_hint_cancel);
                    activity.voicePopupView.setMode(VoicePopupView.VoicePopupMode.CANCEL);
                    // 标记为上滑取消
                    ASRManager.getInstance().isRecording = true;
                    // Vibrates once on entering the cancel zone. Moving back out resets the flag,
                    // so entering again vibrates again.
                    if (!activity.vibrated) {
                        VibratorUtil.vibrateOneShot(activity);
                        activity.vibrated = true;
                    }
                } else {
                    synchronized (activity.voiceInputSession) {
                        if (activity.voiceInputSession.started) {
                            activity.voiceInputSession.locked = false;
                        }
                    }
                    activity.voiceInputImage.setImageResource(R.drawable.icon_voice_input_pressed2);
                    activity.voiceInputHint.setText(R.string.voice_input_hint);
                    activity.voicePopupView.setMode(VoicePopupView.VoicePopupMode.SEND);
                    // 标记为未上滑取消
                    ASRManager.getInstance().isRecording = false;
                    activity.vibrated = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release and cancel both close the panel the same way. Whether text is sent is
                // decided later in the success callback by the isRecording flag.
                activity.stopVoiceInput();
                break;
            default:
                break;
        }
        return true;
    }

    private void openDrawer() {
        drawerLayout.openDrawer(Gravity.START, true);
    }

    public final void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.START);
    }

    // 捕获 MotionEvent 事件的回调
    private void onHandleTouchEvent() {
        // Touches on the list or home view hide the keyboard anchored to the chat list.
        SoftKeyboardUtil.getInstance().hideKeyboard(chatListView);
    }

    // 冷启动补充机制：按需拉取历史消息
    public final void pullHistoryIfNeeded() {
        // Pulls history only while the cold launch is not yet reported. This is the fallback for
        // intents that do not route elsewhere.
        if (!ColdLaunchMonitor.getInstance().hadReport()) {
            LogUtil.logWithTag(TAG, "补充机制：pullHistory");
            if (presenter != null) {
                // The "home" tag marks this fallback pull. Nothing happens once the cold launch
                // has been reported.
                presenter.pullHistory("home");
            }
        }
    }

    /**
     * Returns true when the last adapter position is visible, and also when the list, adapter or
     * layout manager is missing. With 30 items and position 28 last visible it returns false. With
     * no items, -1 < -1 is false, so it returns true.
     */
    public final boolean isAtBottom() {
        boolean atBottom = true;
        if (chatListView != null && chatListAdapter != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) chatListView.getLayoutManager();
            if (layoutManager == null) {
                return true;
            }
            if (layoutManager.findLastVisibleItemPosition() < chatListAdapter.getItemCount() - 1) {
                atBottom = false;
            }
        }
        return atBottom;
    }

    // 处理 push / deeplink 带来的 intent
    public final void handleIntent(Intent intent) {
        // Intents without data, with blank data or with no type fall back to a history pull. Any
        // throwable is swallowed, so a malformed link does nothing at all, not even the fallback.
        try {
            if (intent != null && intent.getData() != null) {
                String dataString = intent.getData().toString();
                if (com.sankuai.xm.base.util.TextUtils.d(dataString)) {
                    pullHistoryIfNeeded();
                    return;
                }
                Uri uri = Uri.parse(dataString);
                String type = uri.getQueryParameter("type");
                if (com.sankuai.xm.base.util.TextUtils.d(type)) {
                    pullHistoryIfNeeded();
                    return;
                }
                String pushLog = "type = " + type + ", uri = " + uri;
                // The push type and URI are written both to standard output and to the app log.
                System.out.println("ConversationActivity_PUSH" + pushLog);
                LogUtil.logWithTag("ConversationActivity_PUSH", pushLog);
                switch (type) {
                    case "task": {
                        String conversationId = uri.getQueryParameter("conversationId");
                        if (!com.sankuai.xm.base.util.TextUtils.d(conversationId)) {
                            if (presenter != null) {
                                // A task with a blank conversationId does nothing and does not
                                // fall back to a history pull.
                                presenter.conversationRouter(conversationId);
                            }
                        }
                        break;
                    }
                    case "sendMessage":
                        // Sending a message does not pull history. The new conversation replaces
                        // what is shown.
                        sendNewConversationMsg(uri);
                        break;
                    case "update":
                        // A manual update check runs, then the same history fallback as other
                        // types.
                        AppUpdateManager.getInstance().checkUpdateManually(this);
                        pullHistoryIfNeeded();
                        break;
                    default:
                        pullHistoryIfNeeded();
                        break;
                }
            } else {
                pullHistoryIfNeeded();
            }
        } catch (Throwable t) {
            // ignore
        }
    }

    public final void sendNewConversationMsg(Uri uri) {
        String message = uri.getQueryParameter("message");
        // Runs only when the message parameter is present. The empty UI is hidden, a new
        // conversation is created, and only in its callback is the MRN page opened with a sendText
        // action carrying the message.
        if (!com.sankuai.xm.base.util.TextUtils.d(message)) {
            showEmptyUI(false, "push");
            try {
                JSONObject actionJson = new JSONObject();
                JSONObject data = new JSONObject();
                data.putOpt("action", "sendText");
                JSONObject extra = new JSONObject();
                extra.putOpt("text", message);
                data.putOpt("extra", extra);
                actionJson.putOpt("data", data);
                if (presenter != null) {
                    presenter.createNewConversation(result -> MRNRouteHelper.openMrnPageByAction(this, actionJson));
                }
            } catch (JSONException e) {
                LogUtil.logDebug("ConversationActivity | sendNewConversationMsg | error = " + e.getMessage());
            }
        }
    }

    /**
     * 回到本页面时，若已获得定位授权，
     * 检查上一条 Authority Message（AI 消息）是否需要重新生成
     */
    public final void regenerateAuthorityMessage(long msgId) {
        try {
            LogUtil.logWithTag("权限", "tryRegenerateAuthorityMessageIfPermissionGranted,msgId = " + msgId);
            // -1 is the no-pending-message value. The id must also be set and location granted
            // before anything is regenerated.
            if (msgId == -1) return;
            // 检查是否已经获取用户定位授权
            if (!LocationPermissionManager.getInstance().hasLocationPermission(this))
                return;

            UITextMessage uiTextMessage = getChatListAdapter().getPreviousMessage();
            LogUtil.logWithTag("权限", "lastUIMessage的 collectLocation=" + uiTextMessage.getCollectLocation());
            // 上一个消息状态为“默认状态”时不重新生成
            if (uiTextMessage.getCollectLocation() == 0) return;
            // Set back to 0 before regenerating, so a later resume finds the default state and
            // does not regenerate the same message again.
            uiTextMessage.setCollectLocation(0);
            int thinkingMode = CIPStorageUtil.getInstance().getInt("thinkingMode", 0);
            LogUtil.logWithTag("权限", "tryRegenerateAuthorityMessageIfPermissionGranted | 去regenerate msgId=" + msgId);
            // Regenerates with the stored thinking mode (default 0) and option index 0, the same
            // index the reload option uses.
            presenter.regenerateChat(uiTextMessage, thinkingMode, 0);
            // The pending id is cleared 900 ms later on the list's handler. If another resume
            // arrives first, the collectLocation reset above still stops a second regeneration.
            chatListView.postDelayed(() -> {
                LocationPermissionManager.getInstance().setAuthorityMsgId(-1L);
            }, 900);
        } catch (Exception e) {
            LogUtil.e(TAG, " exception： tryRegenerateAuthorityMessageIfPermissionGranted | exception = " + e);
        }

    }

}
