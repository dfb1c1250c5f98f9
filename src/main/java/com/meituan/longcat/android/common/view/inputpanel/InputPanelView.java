/*
 * Builds a chat input bar that inflates its own layout, wires touch, click, focus and text-change
 * handlers, and forwards send, interrupt, expand, call and media-pick intents to listeners set by
 * the host. A mutable currentRole and a lazily created currentSubView decide which function panel
 * is shown inside clAiCreatorContainer; panels are added when shown and removed when the collapse
 * animation ends. Entry-point visibility is recomputed by invalidateUI from an InputPanelUIState
 * snapshot, while send-button type and visibility are set directly by each handler. The host must
 * call setVoiceInputTouchListener before any press-to-speak or long-press touch arrives, because
 * those paths call it without a null check.
 */
package com.meituan.longcat.android.common.view.inputpanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.media.a_2;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.meituan.longcat.android.MainApplication;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.view.inputpanel.components.InputModeManager;
import com.meituan.longcat.android.common.view.inputpanel.components.SendButtonManager;
import com.meituan.longcat.android.common.view.inputpanel.listener.InputPanelActionListener;
import com.meituan.longcat.android.common.view.inputpanel.listener.SelectMediaClickListener;
import com.meituan.longcat.android.common.view.inputpanel.listener.VoiceInputTouchListener;
import com.meituan.longcat.android.common.view.inputpanel.model.InputMode;
import com.meituan.longcat.android.common.view.inputpanel.model.InputPanelUIState;
import com.meituan.longcat.android.common.view.inputpanel.model.Role;
import com.meituan.longcat.android.common.view.inputpanel.subview.AiCreatorSubView;
import com.meituan.longcat.android.common.view.inputpanel.subview.BaseSubView;
import com.meituan.longcat.android.common.view.inputpanel.subview.DeepResearchSubView;
import com.meituan.longcat.android.common.view.inputpanel.subview.ImageToImageSubView;
import com.meituan.longcat.android.common.view.inputpanel.subview.QuickOptionBarView;
import com.meituan.longcat.android.common.view.inputpanel.subview.SendMsgImageView;
import com.meituan.longcat.android.conversation.IMManager;
import com.meituan.longcat.android.conversation.aicreate.AICreateHelper;
import com.meituan.longcat.android.net.models.appconfig.AppConfigData;
import com.meituan.longcat.android.net.models.appconfig.ImageExtraPrompt;
import com.meituan.longcat.android.net.models.conversation.HotTopicsResp;
import com.meituan.longcat.android.net.models.conversation.QueryInfo;
import com.meituan.longcat.android.utils.CIPStorageUtil;
import com.meituan.longcat.android.utils.CommonUtil;
import com.meituan.longcat.android.utils.LogUtil;
import com.meituan.longcat.android.utils.SoftKeyboardUtil;
import com.meituan.longcat.android.utils.StatisticsUtils;
import com.meituan.longcat.android.utils.ToastUtils;
import com.meituan.longcat.android.utils.VibratorUtil;
import com.meituan.passport.UserCenter;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.imui.common.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every constructor funnels into the four-argument one, so views are found and listeners attached
 * no matter how the panel is created, whether from XML or from code.
 */
public class InputPanelView extends LinearLayout {

    private static final String TAG = "InputPanelView";

    /**
     * A threshold, not an enforced limit: whenever the EditText reports this many wrapped lines or
     * more (for example 4 or 5), the expand button is shown; with 3 lines it is hidden.
     */
    public static final int TEXT_INPUT_MAX_LINES = 4;

    private ImageView imgInputModeVoice;
    private ImageView imgInputModeText;
    private FrameLayout cameraContainer;
    private TextView tvPressToSpeak;
    private EditText etInputText;
    private RelativeLayout rlInputSwitchContainer;
    private ImageView imgChatBoxExpand;
    private SendMsgImageView imgSend;
    private ImageView imgOpenBottomMenu;
    private LinearLayout llBottomMenuContainer;
    private LinearLayout clAiCreatorContainer; // 子功能面板容器
    private QuickOptionBarView quickOptionBarView;
    private CardView imgBottomMenuAlbum;  // 添加图片
    private CardView imgBottomMenuCamera;  // 拍摄
    /**
     * Written by the media-click handlers, by showSubPanel (synchronously, before the panel is
     * built) and by reset or panel close (back to NONE). It is read by the text watcher, the send
     * handler, setImages and buildState to pick role-specific behaviour.
     */
    private volatile Role currentRole = Role.NONE;
    /**
     * True from the moment hideSubPanel starts until the collapse animation ends. buildState
     * treats the panel as closed during that window, so the camera entry and menu button come back
     * while the panel is still shrinking.
     */
    private boolean isSubPanelClosing = false;

    // 当前功能子视图（按 role 创建）
    @Nullable
    private BaseSubView currentSubView;

    private InputModeManager inputModeManager;
    private SendButtonManager sendButtonManager;

    private InputPanelActionListener actionListener;

    /**
     * Fed only while the EditText has no focus, so a long press on an unfocused input starts voice
     * recording instead of text selection.
     */
    private GestureDetector inputGestureDetector;

    /**
     * Set by onLongPress and cleared on the next onDown or on UP/CANCEL. While it is true,
     * handleInputTouch routes every event of the gesture to the voice listener.
     */
    private boolean longPressTriggered;

    private VoiceInputTouchListener voiceInputTouchListener;

    private SelectMediaClickListener selectMediaClickListener;

    /**
     * Held as a field so that attach and detach can remove and re-add this same instance instead
     * of registering a new watcher each time.
     */
    private TextWatcher inputTextWatcher;

    public InputPanelView(Context context) {
        this(context, null);
    }

    public InputPanelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputPanelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public InputPanelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // initView must run first: initEvent attaches listeners to views that initView looks up,
        // so reversing the order would dereference null fields.
        initView();
        initEvent();
    }

    // 初始化UI组件
    private void initView() {
        // With attachToRoot true, inflate returns this view itself, so each findViewById below
        // searches this panel's own children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_input_panel, this, true);

        // 设置相机和相册加粗
        TextView tvCamera = rootView.findViewById(R.id.tv_camera);
        TextView tvImage = rootView.findViewById(R.id.tv_image);
        tvCamera.setTypeface(null, Typeface.BOLD);
        tvImage.setTypeface(null, Typeface.BOLD);
        rlInputSwitchContainer = rootView.findViewById(R.id.input_switch_container);
        imgInputModeVoice = rootView.findViewById(R.id.img_input_mode_voice);
        imgInputModeText = rootView.findViewById(R.id.img_input_mode_text);
        cameraContainer = rootView.findViewById(R.id.camera_container);
        tvPressToSpeak = rootView.findViewById(R.id.tv_press_to_speak);
        etInputText = rootView.findViewById(R.id.et_input_text);
        imgChatBoxExpand = rootView.findViewById(R.id.img_chat_box_expand);
        imgSend = rootView.findViewById(R.id.img_send);
        imgOpenBottomMenu = rootView.findViewById(R.id.img_open_bottom_menu);
        llBottomMenuContainer = rootView.findViewById(R.id.bottom_menu_container);
        clAiCreatorContainer = rootView.findViewById(R.id.cl_ai_creator_container);
        quickOptionBarView = rootView.findViewById(R.id.quick_option_bar);
        // Registered right after the bar is found. The callbacks read actionListener only when
        // they fire, so the host may call setActionListener later.
        setupQuickOptionBarListener();
        imgBottomMenuAlbum = rootView.findViewById(R.id.bottom_menu_card_album);
        imgBottomMenuCamera = rootView.findViewById(R.id.bottom_menu_card_camera);

        // 初始化管理器
        initManagers();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initEvent() {
        // Press-to-speak touches go straight to the host's voice listener, and its return value
        // decides whether the event is consumed.
        tvPressToSpeak.setOnTouchListener(this::touchVoiceInput);
        // The send button reports its type changes here; handleSendButtonTypeChange then reads the
        // button's current type rather than the reported value.
        imgSend.setSendBtnTypeChangeListener(this::handleSendButtonTypeChange);
        imgOpenBottomMenu.setOnClickListener(this::handleBottomMenuToggle);
        cameraContainer.setOnClickListener(this::handleQuickCameraClick);
        imgBottomMenuAlbum.setOnClickListener(this::handleAlbumMenuClick);
        imgBottomMenuCamera.setOnClickListener(this::handleMenuCameraClick);
        imgInputModeText.setOnClickListener(this::handleTextModeClick);
        imgInputModeVoice.setOnClickListener(this::handleVoiceModeClick);

        // onDown clears the long-press flag at the start of every gesture, so a flag left over
        // from an earlier press cannot send a plain tap to the voice listener.
        inputGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(@NonNull MotionEvent e) {
                longPressTriggered = false;
                return true;
            }

            @Override
            public void onLongPress(@NonNull MotionEvent e) {
                // 长按逻辑，开始录音
                StatisticsUtils.logClick(this, "b_smartassistant_anwq9ggb_mc", "c_smartassistant_ji6005mt");
                longPressTriggered = true;
                // GestureDetector passes the gesture's initial ACTION_DOWN to onLongPress, so the
                // voice listener sees a DOWN first and then the later MOVE and UP events forwarded
                // by handleInputTouch.
                voiceInputTouchListener.onTouch(etInputText, e);
            }
        });
        etInputText.setOnTouchListener(this::handleInputTouch);
        etInputText.setOnFocusChangeListener(this::handleInputFocusChange);

        inputTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 1. 发送按钮为停止状态时，只更新展开按钮后返回
                if (imgSend.getCurrentType() == SendMsgImageView.SendMsgBtnTypeEnum.STOP) {
                    if (s.length() > 0) {
                        // 输入框有内容时，根据行数显示展开按钮
                        if (etInputText.getLineCount() >= TEXT_INPUT_MAX_LINES) {
                            imgChatBoxExpand.setVisibility(VISIBLE);
                        } else {
                            imgChatBoxExpand.setVisibility(GONE);
                        }
                    } else {
                        imgChatBoxExpand.setVisibility(GONE);
                    }
                    invalidateUI();
                    return;
                }

                // In the AI creator role the expand button is not updated here; send visibility
                // follows the text, image and title rule in processSendBtnStateForAICreator.
                if (currentRole == Role.AI_CREATOR) {
                    // 2. AI_CREATOR 模式下更新 sendBtn 状态
                    processSendBtnStateForAICreator("文字");
                    // When no image is selected, the sub view is asked to show its add-image
                    // button again on every keystroke.
                    if (CollectionUtils.isEmpty(getSelectImage()) && currentSubView != null) {
                        // 3.1 无图模式显示上传按钮
                        currentSubView.showAddImageBtn();
                    }
                } else {
                    // 非 AI_CREATOR 模式
                    if (s.length() > 0) {
                        // 4.1 输入框有内容：显示发送按钮
                        imgSend.setVisibility(VISIBLE);
                        imgSend.updateType(SendMsgImageView.SendMsgBtnTypeEnum.SEND_AVAILABLE);
                        // 4.2 根据行数决定是否显示展开按钮
                        if (etInputText.getLineCount() >= TEXT_INPUT_MAX_LINES) {
                            imgChatBoxExpand.setVisibility(VISIBLE);
                        } else {
                            imgChatBoxExpand.setVisibility(GONE);
                        }
                    } else {
                        // 4.3 输入框无内容：隐藏展开按钮
                        imgChatBoxExpand.setVisibility(GONE);
                        // 4.4 TEXT 模式：隐藏发送按钮，显示语音按钮
                        if (inputModeManager.isTextMode()) {
                            imgSend.setVisibility(GONE);
                            imgSend.updateType(SendMsgImageView.SendMsgBtnTypeEnum.SEND_UNAVAILABLE);
                            imgInputModeVoice.setVisibility(VISIBLE);
                        }
                    }
                }
                // 更新UI
                invalidateUI();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        // Registered here once; onAttachedToWindow removes it and adds it again, and
        // onDetachedFromWindow removes it.
        etInputText.addTextChangedListener(inputTextWatcher);
        imgChatBoxExpand.setOnClickListener(this::handleChatBoxExpand);
    }

    /**
     * 初始化管理器
     */
    private void initManagers() {
        // 初始化输入模式管理器
        inputModeManager = new InputModeManager(
                this,
                imgInputModeVoice,
                imgInputModeText,
                etInputText,
                tvPressToSpeak
        );
        // 初始化为文本模式
        switchInputMode(InputMode.INPUT_MODE_TEXT);

        sendButtonManager = new SendButtonManager(imgSend);
    }

    /**
     * 切换输入模式
     */
    private void switchInputMode(InputMode mode) {
        inputModeManager.switchMode(mode);
    }

    /**
     * 语音按钮点击事件
     */
    void handleVoiceModeClick(View v) {
        // Vibration runs after the mode switch, so the haptic tick comes with the changed
        // controls.
        switchInputMode(InputMode.INPUT_MODE_VOICE);
        VibratorUtil.vibrateOneShot(getContext());
    }

    /**
     * 语音按钮触摸事件（按住说话功能）
     */
    boolean touchVoiceInput(View v, MotionEvent event) {
        return voiceInputTouchListener.onTouch(v, event);
    }

    /**
     * 打字按钮点击事件
     */
    void handleTextModeClick(View v) {
        switchInputMode(InputMode.INPUT_MODE_TEXT);
        VibratorUtil.vibrateOneShot(getContext());
    }

    /**
     * 处理发送按钮类型变化
     */
    void handleSendButtonTypeChange(SendMsgImageView.SendMsgBtnTypeEnum type) {
        try {
            // 1. 不可发送状态则不做动作
            if (imgSend.getCurrentType() == SendMsgImageView.SendMsgBtnTypeEnum.SEND_UNAVAILABLE) {
                return;
            }
            if (imgSend.getCurrentType() == SendMsgImageView.SendMsgBtnTypeEnum.SEND_AVAILABLE) {
                // 2. 图生图/AI 创作模式下，无文字且无图片时不允许发送
                if (currentRole == Role.IMAGE_TO_IMAGE) {
                    // The two roles check emptiness differently. Image-to-image uses
                    // TextUtils.isEmpty, so "   " with no image still sends; AI creator trims
                    // first, so the same input shows the warning toast and returns.
                    if (TextUtils.isEmpty(etInputText.getText()) && CollectionUtils.isEmpty(getSelectImage())) {
                        ToastUtils.showText(imgSend.getContext(), getResources().getString(R.string.input_empty_warning), R.drawable.icon_toast_warning, Toast.LENGTH_SHORT);
                        return;
                    }
                } else if (currentRole == Role.AI_CREATOR
                        && (etInputText.getText().toString().trim().isEmpty()
                        && CollectionUtils.isEmpty(getSelectImage()))) {
                    ToastUtils.showText(imgSend.getContext(), getResources().getString(R.string.input_empty_warning), R.drawable.icon_toast_warning, Toast.LENGTH_SHORT);
                    return;
                }
                // 3. 文本输入框内的文字内容发送
                StatisticsUtils.logClick(this, "b_smartassistant_x94klfpr_mc", "c_smartassistant_ji6005mt");
                // 去除键盘
                SoftKeyboardUtil.getInstance().hideKeyboard(imgSend);
                String content;
                if (currentRole == Role.AI_CREATOR) {
                    // For AI creator, the message is the fixed prefix, then the raw text, then the
                    // sub view's prompt and ratio, joined without separators. Example: text "cat",
                    // prompt "P", ratio "R" gives prefix + "catPR". With no AI creator sub view
                    // both getters return "", so only prefix + text is sent.
                    content = "帮我生成图片：" + etInputText.getText().toString() + getAICreatorPrompt() + getRatio();
                } else {
                    content = etInputText.getText().toString();
                }
                // Stays null unless the role is DEEP_RESEARCH and the sub view really is a
                // DeepResearchSubView.
                String deepResearchState = null;
                if (currentRole == Role.DEEP_RESEARCH && currentSubView instanceof DeepResearchSubView) {
                    deepResearchState = ((DeepResearchSubView) currentSubView).getDeepResearchState();
                }
                if (actionListener != null) {
                    // The images go into a new list before reset() runs below, so the listener
                    // holds its own list even after the sub view is reset; the bean objects inside
                    // are still shared.
                    ArrayList<SelectImageBean> images = new ArrayList<>();
                    if (getSelectImage() != null) {
                        images.addAll(getSelectImage());
                    }
                    // Every argument is read before reset, so the listener gets the text and the
                    // toggle states as they were at tap time.
                    actionListener.onSendMessage(content,
                            netSearchEnabled(),
                            deepThinkEnabled(),
                            images, "play",
                            null,
                            deepResearchState);
                }
                // reset() clears the role and text, hides the menu and the sub panel (a
                // deep-research panel is shrunk instead), and marks send unavailable. The keyboard
                // is then hidden once more, and the expand button is hidden explicitly.
                reset();
                SoftKeyboardUtil.getInstance().hideKeyboard(imgSend);
                etInputText.setText(null);
                imgChatBoxExpand.setVisibility(GONE);
            } else {
                StatisticsUtils.logClick(this, "b_smartassistant_cuedqr5b_mc", "c_smartassistant_ji6005mt");
                // Leaves the stop state first, which restores send visibility from the current
                // text and images, and only then notifies the host to interrupt.
                switchSendStop(false, "中断会话");
                VibratorUtil.vibrateOneShot(getContext());
                // 调用中断回调方法
                if (actionListener != null) {
                    actionListener.onInterruptStream();
                }
            }
        } catch (Exception e) {
            // Catching here keeps an exception in any step from escaping the button callback, but
            // steps already run before the failure are not undone.
            a_2.y(e, new StringBuilder("InputPanelView | sendMessage | exception = "));
        }
    }

    /**
     * 处理聊天框展开按钮点击
     */
    void handleChatBoxExpand(View v) {
        // Unlike sending, this passes getSelectImage() as is, which is the sub view's own list or
        // null when no panel is open.
        if (actionListener != null) {
            actionListener.onOpenInputExpand(etInputText.getText().toString(),
                    netSearchEnabled(), deepThinkEnabled(),
                    getSelectImage());
        }
    }

    /**
     * 处理底部菜单打开/关闭
     */
    void handleBottomMenuToggle(View v) {
        StatisticsUtils.logClick(this, "b_smartassistant_3v949tc0_mc", "c_smartassistant_ji6005mt");
        switchBottomMenu();
    }

    /**
     * 处理快捷拍摄按钮点击
     */
    void handleQuickCameraClick(View v) {
        StatisticsUtils.logClick(this, "b_smartassistant_ieurev3r_mc", "c_smartassistant_ji6005mt");
        // The role is set before the picker opens, so images that come back through setImages or
        // showImagePanel use the image-to-image path. The quick entry leaves the bottom menu as it
        // is.
        currentRole = Role.IMAGE_TO_IMAGE;
        if (selectMediaClickListener != null) {
            selectMediaClickListener.cameraClick("quick");
        }
    }

    /**
     * 处理底部相册菜单点击
     */
    void handleAlbumMenuClick(View v) {
        StatisticsUtils.logClickWithParams(this, "b_smartassistant_jh1p6yy6_mc", StatisticsUtils.buildCustomParams("button_name", "图片"));
        currentRole = Role.IMAGE_TO_IMAGE;
        // The bottom menu collapses on a later main-loop turn, because hideBottomMenu posts its
        // animation.
        hideBottomMenu(true);
        if (selectMediaClickListener != null) {
            selectMediaClickListener.albumClick();
        }
    }

    /**
     * 处理底部拍摄菜单点击
     */
    void handleMenuCameraClick(View v) {
        StatisticsUtils.logClickWithParams(this, "b_smartassistant_jh1p6yy6_mc", StatisticsUtils.buildCustomParams("button_name", "拍照"));
        currentRole = Role.IMAGE_TO_IMAGE;
        hideBottomMenu(true);
        if (selectMediaClickListener != null) {
            selectMediaClickListener.cameraClick("menu");
        }
    }

    /**
     * 处理输入框触摸事件（处理长按录音）
     */
    boolean handleInputTouch(View v, MotionEvent event) {
        // 没有软键盘呼出的时候，直接处理触摸事件
        if (!etInputText.hasFocus()) {
            // 先让手势识别器处理
            inputGestureDetector.onTouchEvent(event);
            // 如果已被识别为长按，则只处理录音相关的 ACTION_UP 或 ACTION_CANCEL 做清理
            if (longPressTriggered) {
                // Example: DOWN clears the flag; holding fires onLongPress, which sets it and
                // forwards the DOWN; MOVE events are forwarded here; UP is forwarded and then
                // clears the flag, so the next gesture starts fresh.
                voiceInputTouchListener.onTouch(v, event);
                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    longPressTriggered = false;
                }
                return true;
            }
            // 未被识别为长按，且抬起时视为一次点击，拉起键盘
            if (event.getAction() == MotionEvent.ACTION_UP && !longPressTriggered) {
                etInputText.requestFocus();
                SoftKeyboardUtil.getInstance().showKeyboard(etInputText);
            }
            return true;
        }
        // 如果EditText已经有焦点，让它正常处理
        return false;
    }

    /**
     * 处理输入框焦点变化
     */
    private void handleInputFocusChange(View v, boolean hasFocus) {
        // The AI creator role always shows its own hint, whatever the focus. Other roles switch
        // between the send-message hint when focused and the default hint when not.
        confirmInputExpandStatus();
        if (currentRole == Role.AI_CREATOR) {
            this.etInputText.setHint(getResources().getString(R.string.text_input_hint_aicreator));
        } else if (hasFocus) {
            this.etInputText.setHint(getResources().getString(R.string.text_input_hint_send_message));
        } else {
            this.etInputText.setHint(getResources().getString(R.string.text_input_hint));
        }
    }

    // ========== 工具方法 ==========

    /**
     * 初始化快捷选项栏的回调监听器
     */
    private void setupQuickOptionBarListener() {
        // If the layout has no quick option bar, no callbacks are wired and deepThinkEnabled and
        // netSearchEnabled both report false.
        if (quickOptionBarView == null) {
            return;
        }
        quickOptionBarView.setEventListener(new QuickOptionBarView.QuickOptionEventListener() {
            @Override
            public void onOpenVoiceCall() {
                if (actionListener != null) {
                    actionListener.onOpenVoiceCall();
                }
            }

            @Override
            public void onOpenVideoCall() {
                if (actionListener != null) {
                    actionListener.onOpenVideoCall();
                }
            }

            @Override
            public void onOpenActionUrl(String url) {
                // Any Throwable from the statistics call or the host callback is swallowed, so
                // opening a URL cannot crash the bar's click handling.
                try {
                    StatisticsUtils.logClick(InputPanelView.this,
                            "b_smartassistant_tm5sdc0a_mc",
                            "c_smartassistant_gmxwrk7s");
                    if (actionListener != null) {
                        actionListener.onOpenActionUrl(url);
                    }
                } catch (Throwable t) {
                }
            }

            @Override
            public void onOpenDeepResearch() {
                if (actionListener != null) {
                    // The host decides whether research attempts remain. Only onCountEnough opens
                    // the deep-research panel; exhaustion shows a toast, and a failed lookup is
                    // only logged with no message to the user.
                    actionListener.onOpenDeepResearch(new InputPanelActionListener.DeepResearchCallback() {
                        @Override
                        public void onCountEnough() {
                            showSubPanel(Role.DEEP_RESEARCH, null);
                        }

                        @Override
                        public void onCountExhausted() {
                            ToastUtils.showText(getContext(),
                                    getResources().getString(R.string.deep_research_count_exhausted),
                                    R.drawable.icon_close4, Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onFailed(Throwable throwable) {
                            LogUtil.logWithTag(TAG, "获取剩余次数失败： ", throwable);
                        }
                    });
                }
            }

            @Override
            public void onOpenThinkModelPicker(QuickOptionBarView.ThinkModelPickerCallback callback) {
                if (actionListener != null) {
                    // Bridges the host's picked callback to the bar's callback and passes the
                    // chosen mode integer on unchanged. Without an actionListener the bar's
                    // callback is never called.
                    actionListener.onOpenThinkModelPicker(new InputPanelActionListener.ThinkModelPickedCallback() {
                        @Override
                        public void onPicked(int thinkMode) {
                            callback.onModelSelected(thinkMode);
                        }
                    });
                }
            }

            @Override
            public void onOpenAiCreator() {
                // The AI creator panel opens at once, with no host check, unlike deep research.
                showSubPanel(Role.AI_CREATOR, null);
            }

        });
    }

    /**
     * 切换底部菜单的显示/隐藏
     */
    private void switchBottomMenu() {
        // The menu container stays VISIBLE until its collapse animation ends, so a second tap
        // during those 100 ms takes the hide branch again rather than reopening it.
        UiUtils.hideSoftInput(this);
        if (llBottomMenuContainer.getVisibility() == GONE) {
            // 显示底部菜单
            showBottomMenu(true);
            // 收起子功能响应面板
            hideSubPanel();
            imgOpenBottomMenu.setContentDescription(getResources().getString(R.string.accessibility_close_media_select_menu));
        } else {
            hideBottomMenu(true);
            imgOpenBottomMenu.setContentDescription(getResources().getString(R.string.accessibility_open_media_select_menu));
        }
    }

    /**
     * 确认输入框展开按钮状态
     * 检查输入框是否达到最大行数，决定展开按钮显示
     */
    public void confirmInputExpandStatus() {
        // Uses the line count from the EditText's current layout: 4 or more lines show the expand
        // button, fewer lines hide it.
        if (etInputText != null && etInputText.getLineCount() >= TEXT_INPUT_MAX_LINES) {
            imgChatBoxExpand.setVisibility(VISIBLE);
        } else {
            imgChatBoxExpand.setVisibility(GONE);
        }
    }

    /**
     * 显示图片面板（AI 创作模式下显示 AI 创作面板，否则显示 IMAGE_TO_IMAGE 面板）
     */
    public void showImagePanel() {
        try {
            // Does nothing while any sub view exists, whatever its role, so an open or
            // still-closing panel is never swapped here.
            if (currentSubView != null) {
                return;
            }
            if (currentRole.equals(Role.AI_CREATOR)) {
                showSubPanel(Role.AI_CREATOR, null);
            } else {
                showSubPanel(Role.IMAGE_TO_IMAGE, null);
            }
        } catch (Exception e) {
            a_2.y(e, new StringBuilder("InputPanelView | showImagePanel | error = "));
        }
    }

    /**
     * 统一显示子功能面板
     */
    public void showSubPanel(Role role, @Nullable Runnable preAction) {
        // The role changes at once, before the posted build runs, so code that runs in between,
        // such as setImages, already sees the new role.
        currentRole = role;
        // Posting defers the build to a later main-loop turn; the static helper just forwards to
        // the instance.
        post(() -> runShowSubPanel(this, role, preAction));
    }

    private static void runShowSubPanel(InputPanelView view, Role role, @Nullable Runnable preAction) {
        view.startShowSubPanel(role, preAction);
    }

    private void startShowSubPanel(Role role, @Nullable Runnable preAction) {
        try {
            // Checked before ensureSubView fills the field. If a sub view already exists,
            // including one that is still closing, it is reused whatever role was asked for and is
            // not added to the container again.
            boolean needAddView = (currentSubView == null);
            ensureSubView(role);

            if (needAddView && currentSubView != null) {
              clAiCreatorContainer.addView(currentSubView);
            }

            // The pre-action runs after the sub view is attached and before measuring, so content
            // it adds, such as quoted images, counts toward the target height.
            if (preAction != null) {
                preAction.run();
            }
            hideBottomMenu(false);
            applyExternalUiForRole(currentRole);
            invalidateUI();
            quickOptionBarView.setVisibility(GONE);
            // The container is measured while INVISIBLE, with screen-sized AT_MOST limits, to find
            // its natural height. It is then set to height 0 and made VISIBLE, so it grows from 0
            // without showing at full size for a frame first.
            clAiCreatorContainer.setVisibility(INVISIBLE);
            int widthSpec = MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels,
                    MeasureSpec.AT_MOST);
            int heightSpec = MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().heightPixels,
                    MeasureSpec.AT_MOST);
            clAiCreatorContainer.measure(widthSpec, heightSpec);
            int targetHeight = clAiCreatorContainer.getMeasuredHeight();
            ViewGroup.LayoutParams params = clAiCreatorContainer.getLayoutParams();
            params.height = 0;
            clAiCreatorContainer.setLayoutParams(params);
            clAiCreatorContainer.setVisibility(VISIBLE);

            // The height grows linearly over 100 ms; for a target of 300 px it is about 150 px at
            // 50 ms.
            ValueAnimator animator = ValueAnimator.ofInt(0, targetHeight);
            animator.setDuration(100);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(animation -> applySubPanelHeight((ValueAnimator) animation));
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    // The end listener pins the exact target height, so the last animated frame
                    // cannot leave it short.
                    ViewGroup.LayoutParams finalParams = clAiCreatorContainer.getLayoutParams();
                    finalParams.height = targetHeight;
                    clAiCreatorContainer.setLayoutParams(finalParams);

                    if (currentSubView != null && currentSubView instanceof DeepResearchSubView && ((DeepResearchSubView) currentSubView).getAdapter() != null) {
                        // Hot topics are requested only after the panel finishes opening and only
                        // when the deep-research adapter exists, using the stored conversation id
                        // (empty string when absent) and the current user id.
                        String conversationID = CIPStorageUtil.getInstance().getString("conversationId", "");
                        long userId = UserCenter.getInstance(MainApplication.getAppContext()).getUserId();
                        ((DeepResearchSubView) currentSubView).hotTopics(conversationID, userId);
                    }
                }
            });
            animator.start();
        } catch (Exception e) {
            a_2.y(e, new StringBuilder("InputPanelView | showSubPanel | error = "));
        }
    }

    private void ensureSubView(Role role) {
        if (currentSubView != null) {
            return;
        }
        // The factory picks the sub-view class from the role. The listener set below routes every
        // panel event back into this view.
        currentSubView = InputPanelSubViewFactory.getInstance().createSubViewByRole(getContext(), role);
        LogUtil.logWithTag(TAG, "InputPanelView | 创建 PanelView | role=" + role + " | null？" + (currentSubView == null));
        currentSubView.setEventListener(new BaseSubView.PanelEventListener() {
            @Override
            public void onClose() {
                // Close hides the panel, clears the role and then calls reset, which hides the
                // panel and clears the role once more and also empties the text.
                hideSubPanel();
                currentRole = Role.NONE;
                reset();
            }

            @Override
            public void onAddImageClick() {
                if (selectMediaClickListener != null) {
                    selectMediaClickListener.albumClick();
                }
            }

            @Override
            public void onImageListChanged(List<SelectImageBean> images) {
                try {
                    // The role-specific branches run only when the list has become empty; AI
                    // creator keeps its panel open, while image-to-image and edit-image collapse
                    // it.
                    if (CollectionUtils.isEmpty(images)) {
                        switch (currentRole) {
                            case AI_CREATOR:
                                // AI_CREATOR 模式：图片全部删除后通知子面板
                                if (currentSubView instanceof AiCreatorSubView) {
                                    ((AiCreatorSubView) currentSubView).onAllImagesRemoved();
                                }
                                // 更新发送按钮状态
                                processSendBtnStateForAICreator("删除图片");
                                break;
                            case IMAGE_TO_IMAGE:
                                // IMAGE_TO_IMAGE 模式：图片全部删除后收起面板
                                hideSubPanel();
                                break;
                            case EDIT_IMAGE:
                                // EDIT_IMAGE 模式：图片全部删除后收起面板
                                hideSubPanel();
                                break;
                        }
                    }
                    // 根据输入内容和发送按钮状态更新发送按钮可见性
                    if (TextUtils.isEmpty(etInputText.getText()) && imgSend.getCurrentType() != SendMsgImageView.SendMsgBtnTypeEnum.STOP) {
                        imgSend.setVisibility(View.GONE);
                    } else {
                        imgSend.setVisibility(View.VISIBLE);
                    }
                    invalidateUI();
                } catch (Exception e) {
                    a_2.y(e, new StringBuilder("InputPanelView | onImageListChanged | error = "));
                }
            }

            @Override
            public void onOpenAiCreatorRatio(String entryText) {
                if (actionListener != null) {
                    actionListener.onOpenAiCreatorRatio(entryText);
                }
                SoftKeyboardUtil.getInstance().hideKeyboard(imgSend);
            }

            @Override
            public void onOpenAiCreatorPlayMode(String entryText) {
                if (actionListener != null) {
                    actionListener.onOpenAiCreatorPlayMode(entryText);
                }
                SoftKeyboardUtil.getInstance().hideKeyboard(imgSend);
            }

            @Override
            public void onDynamicPromptClick(String prompt) {
                List<SelectImageBean> images = getSelectImage();
                // Sends only when the first image has finished uploading (progress at least 1) and
                // has a non-empty URL; images after the first are not checked.
                if (images == null || images.isEmpty() || images.get(0).getUploadProgress() < 1f || TextUtils.isEmpty(images.get(0).getFileUrl())) {
                    return;
                }
                if (actionListener != null) {
                    actionListener.onSendMessage(prompt,
                            netSearchEnabled(),
                            deepThinkEnabled(),
                            images,
                            "type", null, null);
                }
                // The live image list is passed uncopied, then reset clears the panel and role,
                // and the text is emptied.
                reset();
                etInputText.setText(null);
            }

            @Override
            public void onDeepResearchItemClick(HotTopicsResp hotTopic) {
                if (actionListener != null) {
                    // Sends the topic title with a QueryInfo built from the topic's id and flag.
                    // Afterwards the panel collapses and the role is cleared, but reset is not
                    // called, so any typed text remains.
                    actionListener.onSendMessage(hotTopic.title,
                            netSearchEnabled(),
                            deepThinkEnabled(),
                            getSelectImage(),
                            "deep_research",
                            new QueryInfo(hotTopic.id, hotTopic.isDeepResearch),
                            null);
                }
                hideSubPanel();
                currentRole = Role.NONE;
            }

            @Override
            public void onAllImagesRemoved() {
            }
        });
    }

    /**
     * Returns this so that setter calls can be chained.
     */
    public InputPanelView setSelectMediaClickListener(SelectMediaClickListener selectMediaClickListener) {
        this.selectMediaClickListener = selectMediaClickListener;
        return this;
    }

    /**
     * A null or empty list is ignored. The edit-image flag on the shared AICreateHelper is written
     * even when no sub view exists to receive the images.
     */
    public void setImages(List<SelectImageBean> images, boolean isEditImage) {
        try {
            if (CollectionUtils.isEmpty(images)) {
                return;
            }
            AICreateHelper.getInstance().isEditImage = isEditImage;
            if (currentSubView != null) {
                currentSubView.setImages(images);
            }

            // Roles not listed here, such as NONE and DEEP_RESEARCH, leave the send button as it
            // was.
            switch (currentRole) {
                case IMAGE_TO_IMAGE:
                    imgSend.setVisibility(VISIBLE);
                    if (imgSend.getCurrentType() != SendMsgImageView.SendMsgBtnTypeEnum.STOP) {
                        imgSend.updateType(SendMsgImageView.SendMsgBtnTypeEnum.SEND_AVAILABLE);
                    }
                    break;
                case EDIT_IMAGE:
                    imgSend.setVisibility(VISIBLE);
                    if (imgSend.getCurrentType() != SendMsgImageView.SendMsgBtnTypeEnum.STOP) {
                        imgSend.updateType(SendMsgImageView.SendMsgBtnTypeEnum.SEND_AVAILABLE);
                    }
                    break;
                case AI_CREATOR:
                    processSendBtnStateForAICreator("设置图片");
                    if (currentSubView instanceof AiCreatorSubView) {
                        ((AiCreatorSubView) currentSubView).onImageAdded();
                    }
                    break;
            }
            invalidateUI();
        } catch (Exception e) {
            a_2.y(e, new StringBuilder("InputPanelView | setImages | error = "));
        }
    }

    /**
     * Gathers the inputs first but returns without change in STOP. Example: empty text, one image
     * and a non-empty title shows send as available; the same image with an empty title hides send
     * without changing its type.
     */
    private void processSendBtnStateForAICreator(String from) {
        try {
            LogUtil.logWithTag(TAG, "InputPanelView | processSendBtnStateForAICreator | from = " + from);
            List<SelectImageBean> selectImages = getSelectImage();
            String inputText = etInputText.getText() != null ? etInputText.getText().toString() : "";
            String title = currentSubView instanceof AiCreatorSubView ? ((AiCreatorSubView) currentSubView).getAiCreatorTitle() : null;
            boolean hasImages = !CollectionUtils.isEmpty(selectImages);
            boolean hasInputText = !TextUtils.isEmpty(inputText);
            boolean hasTitle = !TextUtils.isEmpty(title);

            if (imgSend.getCurrentType() == SendMsgImageView.SendMsgBtnTypeEnum.STOP) {
                return;
            }
            // AI_CREATOR 模式：有输入文字，或有图片且有 title 时显示发送按钮，否则隐藏
            if (hasInputText || (hasImages && hasTitle)) {
                imgSend.setVisibility(VISIBLE);
                imgSend.updateType(SendMsgImageView.SendMsgBtnTypeEnum.SEND_AVAILABLE);
            } else {
                imgSend.setVisibility(GONE);
            }
        } catch (Exception e) {
            a_2.y(e, new StringBuilder("InputPanelView | processSendBtnStateForAICreator | error = "));
        }
    }

    /**
     * 构建当前 UI 状态（单一数据源）。
     * 从各业务模块汇总状态，组装为 InputPanelUIState 对象。
     */
    private InputPanelUIState buildState() {
        boolean hasText = !TextUtils.isEmpty(etInputText.getText());
        boolean hasImage = !CollectionUtils.isEmpty(getSelectImage());
        boolean streaming = IMManager.getInstance().isStreaming();
        boolean subPanelOpen = currentSubView != null && !isSubPanelClosing;

        // AI_CREATOR 发送按钮逻辑：
        boolean sendAvailable;
        if (currentRole == Role.AI_CREATOR) {
            String title = (currentSubView instanceof AiCreatorSubView)
                    ? ((AiCreatorSubView) currentSubView).getAiCreatorTitle() : null;
            sendAvailable = hasText || (hasImage && !TextUtils.isEmpty(title));
        } else {
            sendAvailable = false;
        }

        return new InputPanelUIState(
                inputModeManager.getCurrentMode(),
                currentRole,
                subPanelOpen,
                hasText,
                hasImage,
                streaming,
                sendAvailable
        );
    }

    /**
     * Refreshes entry-point visibility; call it after any change to text, images, role, panel
     * state or streaming.
     */
    private void invalidateUI() {
        renderUI(buildState());
    }

    /**
     * 根据状态驱动渲染 UI（单一渲染出口）。
     */
    private void renderUI(InputPanelUIState state) {
        // === cameraContainer 可见性 ===
        if (state.isSubPanelOpen) {
            cameraContainer.setVisibility(GONE);
        } else if (state.isStreaming) {
            // 流式期间：有文字时隐藏相机入口
            cameraContainer.setVisibility(state.hasText ? GONE : VISIBLE);
        } else if (state.role == Role.AI_CREATOR) {
            cameraContainer.setVisibility(state.hasText ? GONE : VISIBLE);
        } else {
            // 非 AI_CREATOR 模式：输入框有内容/有选中图片时隐藏相机入口
            cameraContainer.setVisibility(state.hasText || state.hasImage ? GONE : VISIBLE);
        }

        // === rlInputSwitchContainer 可见性 ===
        if (state.role != Role.AI_CREATOR && !state.isSubPanelOpen) {
            // 非 AI_CREATOR 主界面：根据流式状态和文字内容决定
            if (state.isStreaming) {
                rlInputSwitchContainer.setVisibility(state.hasText ? GONE : VISIBLE);
            } else if (state.hasText) {
                rlInputSwitchContainer.setVisibility(GONE);
            } else if (state.inputMode == InputMode.INPUT_MODE_TEXT) {
                rlInputSwitchContainer.setVisibility(VISIBLE);
            }
        }

        // === imgOpenBottomMenu 可见性 ===
        imgOpenBottomMenu.setVisibility((state.isSubPanelOpen || state.isStreaming) ? GONE : VISIBLE);
    }

    // ========== 子功能 View 方法 ==========

    public void updateImage() {
        if (currentSubView != null) {
            currentSubView.updateImage();
        }
    }

    public void setDynamicPromptData(List<ImageExtraPrompt> imagePrompts) {
        // The prompt list is not stored: it reaches only an image-to-image panel that is open at
        // call time, and is dropped otherwise.
        if (currentSubView instanceof ImageToImageSubView)
            ((ImageToImageSubView) currentSubView).setDynamicPromptData(imagePrompts);
    }

    public String getAICreatorPrompt() {
        // Returns "" when no AI creator panel exists, so the send content gets nothing appended.
        return currentSubView instanceof AiCreatorSubView ? ((AiCreatorSubView) currentSubView).getAICreatorPrompt() : "";
    }

    public void setAiCreatorPrompt(String prompt) {
        if (currentSubView instanceof AiCreatorSubView)
            ((AiCreatorSubView) currentSubView).setAiCreatorPrompt(prompt);
    }

    public String getRatio() {
        return currentSubView instanceof AiCreatorSubView ? ((AiCreatorSubView) currentSubView).getRatio() : "";
    }

    public void setRatio(String ratio) {
        if (currentSubView instanceof AiCreatorSubView)
            ((AiCreatorSubView) currentSubView).setRatio(ratio);
    }

    public void setAiCreatorTitle(String title) {
        if (currentSubView instanceof AiCreatorSubView) {
            ((AiCreatorSubView) currentSubView).setAiCreatorTitle(title);
        }
        // The title is part of the AI creator send rule, so setting it re-evaluates send
        // visibility right away.
        if (currentRole == Role.AI_CREATOR) {
            processSendBtnStateForAICreator("设置aititle");
        }
    }

    public Role getCurrentRole() {
        return currentRole;
    }

    // ========== 外部功能调用方法 ==========

    /**
     * 显示底部菜单（相册和拍照）
     *
     * @param animated 是否有动画效果
     */
    private void showBottomMenu(boolean animated) {
        // Posted, so the animation runs on a later main-loop turn; animated only controls whether
        // the final height is pinned at the end.
        post(() -> runShowBottomMenuAnimation(this, animated));
    }

    static void runShowBottomMenuAnimation(InputPanelView view, boolean animated) {
        view.startShowBottomMenuAnimation(animated);
    }

    private void startShowBottomMenuAnimation(boolean animated){
        try {
            // The menu starts VISIBLE at height 0, then grows to 84 dp while the toggle icon turns
            // from 0 to 45 degrees; halfway through, the height is about half and the icon is at
            // 22.5 degrees.
            llBottomMenuContainer.setVisibility(VISIBLE);
            ViewGroup.LayoutParams params = llBottomMenuContainer.getLayoutParams();
            params.height = 0;
            llBottomMenuContainer.setLayoutParams(params);

            // 创建高度动画
            ValueAnimator heightAnimator = ValueAnimator.ofInt(0,
                    CommonUtil.dp2px(llBottomMenuContainer.getContext(), 84));
            heightAnimator.setDuration(100);
            heightAnimator.setInterpolator(new LinearInterpolator());
            heightAnimator.addUpdateListener(animation -> applyBottomMenuHeight((ValueAnimator) animation));
            heightAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // With animated false, the animation still plays, but the end height is left
                    // as the last animated frame set it.
                    if (animated) {
                        // 确保最终高度正确
                        ViewGroup.LayoutParams finalParams = llBottomMenuContainer.getLayoutParams();
                        finalParams.height =
                                CommonUtil.dp2px(llBottomMenuContainer.getContext(), 84);
                        llBottomMenuContainer.setLayoutParams(finalParams);
                    }
                }
            });

            // 创建旋转动画，从0度旋转到 45度（+形变X形）
            ValueAnimator rotationAnimator = ValueAnimator.ofFloat(0f, 45f);
            rotationAnimator.setDuration(100);
            rotationAnimator.setInterpolator(new LinearInterpolator());
            rotationAnimator.addUpdateListener(animation -> applyBottomMenuRotation((ValueAnimator) animation));

            // 同时执行两个动画
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(heightAnimator, rotationAnimator);
            animatorSet.start();
        } catch (Exception e) {
            a_2.y(e, new StringBuilder("InputPanelView | showBottomMenu | ERROR = "));
        }
    }

    /**
     * Called on every frame to copy the animated integer into the layout height; setLayoutParams
     * triggers the relayout.
     */
    void applyBottomMenuHeight(ValueAnimator animation) {
        int height = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = llBottomMenuContainer.getLayoutParams();
        params.height = height;
        llBottomMenuContainer.setLayoutParams(params);
    }

    void applyBottomMenuRotation(ValueAnimator animation) {
        float rotation = (float) animation.getAnimatedValue();
        imgOpenBottomMenu.setRotation(rotation);
    }

    void applySubPanelHeight(ValueAnimator animation) {
        int height = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams panelParams = clAiCreatorContainer.getLayoutParams();
        panelParams.height = height;
        clAiCreatorContainer.setLayoutParams(panelParams);
    }

    /**
     * 隐藏底部菜单（通过高度动画收起）
     *
     * @param animated 是否有动画效果
     */
    public void hideBottomMenu(boolean animated) {
        post(() -> runHideBottomMenuAnimation(this, animated));
    }

    static void runHideBottomMenuAnimation(InputPanelView view, boolean animated) {
        view.startHideBottomMenuAnimation(animated);
    }

    private void startHideBottomMenuAnimation(boolean animated) {
        try {
            // Starts from the current laid-out height, so an already-hidden menu animates from 0
            // to 0 and still ends GONE; this makes repeated calls, such as reset's, harmless.
            llBottomMenuContainer.measure(
                    MeasureSpec.makeMeasureSpec(llBottomMenuContainer.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(llBottomMenuContainer.getHeight(), MeasureSpec.EXACTLY));
            ValueAnimator heightAnimator = ValueAnimator.ofInt(
                    llBottomMenuContainer.getHeight(), 0);
            heightAnimator.setDuration(100);
            heightAnimator.setInterpolator(new LinearInterpolator());
            heightAnimator.addUpdateListener(animation -> applyBottomMenuHideHeight((ValueAnimator) animation));
            heightAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The end state is height 0 and GONE, which is the exact check
                    // switchBottomMenu uses to decide whether to open the menu.
                    ViewGroup.LayoutParams finalParams = llBottomMenuContainer.getLayoutParams();
                    finalParams.height = 0;
                    llBottomMenuContainer.setLayoutParams(finalParams);
                    llBottomMenuContainer.setVisibility(GONE);
                }
            });

            // The icon turns back from 45 to 0 degrees only when animated; otherwise the rotation
            // is left as it is, and hideSubPanel sets it to 0 separately.
            ValueAnimator rotationAnimator = ValueAnimator.ofFloat(45f, 0f);
            rotationAnimator.setDuration(100);
            rotationAnimator.setInterpolator(new LinearInterpolator());
            rotationAnimator.addUpdateListener(animation -> applyBottomMenuHideRotation(animated,
                    (ValueAnimator) animation));

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(heightAnimator, rotationAnimator);
            animatorSet.start();
        } catch (Exception e) {
            a_2.y(e, new StringBuilder("InputPanelView | hideBottomMenu | ERROR = "));
        }
    }

    void applyBottomMenuHideHeight(ValueAnimator animation) {
        int height = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = llBottomMenuContainer.getLayoutParams();
        params.height = height;
        llBottomMenuContainer.setLayoutParams(params);
    }

    private void applyBottomMenuHideRotation(boolean animated, ValueAnimator animation) {
        if (animated) {
            float rotation = (float) animation.getAnimatedValue();
            imgOpenBottomMenu.setRotation(rotation);
        }
    }

    /**
     * 准备预设 prompt：切换到文本模式，填充输入框并聚焦
     *
     * @param prompt 要填充的预设内容
     */
    public void preparePrompt(String prompt) {
        // 切换到文本输入模式
        switchInputMode(InputMode.INPUT_MODE_TEXT);

        // 直接填充内容到输入框
        etInputText.setText(prompt);
        // Focus is requested now, again on the posted step, and the cursor and keyboard follow 100
        // ms after that, giving layout time to settle across these turns.
        etInputText.requestFocus();

        // 聚焦输入框，并延迟将光标移到末尾
        etInputText.post(this::prepareInputFocus);
    }

    void prepareInputFocus() {
        if (!etInputText.hasFocus()) {
            etInputText.requestFocus();
        }
        etInputText.setCursorVisible(true);
        // The delayed step acts only if the text is non-empty and the field still has focus, so an
        // empty prompt or a focus lost meanwhile opens no keyboard.
        etInputText.postDelayed(() -> focusInputAtEnd(this), 100);
        confirmInputExpandStatus();
    }

    static void focusInputAtEnd(InputPanelView view) {
        view.applyFocusAtEnd();
    }

    private void applyFocusAtEnd() {
        if (!TextUtils.isEmpty(etInputText.getText()) && etInputText.hasFocus()) {
            // 光标移到末尾并弹出软键盘
            try {
                // Puts the cursor after the last character; any Throwable from the selection or
                // keyboard call is ignored.
                etInputText.setSelection(etInputText.getText().length());
                SoftKeyboardUtil.getInstance().showKeyboard(etInputText);
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * setText(null) runs the watcher first, then the type is forced to SEND_UNAVAILABLE; role,
     * panel and images are left unchanged.
     */
    public void clearInput() {
        // 重置输入框
        etInputText.setText(null);
        imgChatBoxExpand.setVisibility(GONE);
        // 设置发送按钮
        imgSend.updateType(SendMsgImageView.SendMsgBtnTypeEnum.SEND_UNAVAILABLE);
    }

    public void setDeepResearchState(String state) {
        if (currentSubView instanceof DeepResearchSubView) {
            ((DeepResearchSubView) currentSubView).setDeepResearchState(state);
        }
    }

    /**
     * The cursor moves to the end only for non-empty text; the button type is set here, while its
     * visibility comes from the watcher that setText fires.
     */
    public void setInput(String text) {
        this.etInputText.setText(text);
        if (!TextUtils.isEmpty(text)) {
            this.etInputText.setSelection(text.length());
        }
        if (TextUtils.isEmpty(text)) {
            imgSend.updateType(SendMsgImageView.SendMsgBtnTypeEnum.SEND_UNAVAILABLE);
        } else {
            imgSend.updateType(SendMsgImageView.SendMsgBtnTypeEnum.SEND_AVAILABLE);
        }
        if (etInputText != null && etInputText.getLineCount() >= TEXT_INPUT_MAX_LINES) {
            imgChatBoxExpand.setVisibility(VISIBLE);
        } else {
            imgChatBoxExpand.setVisibility(GONE);
        }
    }

    public void setVoiceInputTouchListener(VoiceInputTouchListener listener) {
        this.voiceInputTouchListener = listener;
    }

    /**
     * 重置为默认状态
     */
    public void reset() {
        // A deep-research panel is not closed: its content is hidden and the container is fixed at
        // 53 dp, while any other panel collapses and is reset. The role still becomes NONE in
        // every case.
        if (currentSubView != null) {
            if (!(currentSubView instanceof DeepResearchSubView)) {
                hideSubPanel();
                // The sub view is still attached at this point, because it is removed only when
                // the posted collapse animation ends.
                currentSubView.reset();
            } else {
                ((DeepResearchSubView) currentSubView).hideDeepSearchContent();
                ViewGroup.LayoutParams params = clAiCreatorContainer.getLayoutParams();
                params.height = CommonUtil.dp2px(getContext(), 53);
                clAiCreatorContainer.setLayoutParams(params);
            }
        } else {
            hideSubPanel();
        }
        currentRole = Role.NONE;
        etInputText.setText(null);
        hideBottomMenu(false);
        imgSend.updateType(SendMsgImageView.SendMsgBtnTypeEnum.SEND_UNAVAILABLE);
    }

    public void clearEditViewFocus() {
        // Focus is dropped only when the field is empty, so a draft keeps its focus.
        if (etInputText != null && TextUtils.isEmpty(etInputText.getText())) {
            etInputText.clearFocus();
        }
    }

    /**
     * Button visibility is restored at once, and the animated collapse is posted afterwards. In
     * text mode the emptiness check trims first, so "  " counts as empty: send hides and the voice
     * toggle shows.
     */
    public void hideSubPanel() {
        try {
            if (this.etInputText.hasFocus()) {
                this.etInputText.setHint(this.etInputText.getContext().getResources().getString(R.string.text_input_hint_send_message));
            } else {
                this.etInputText.setHint(this.etInputText.getContext().getResources().getString(R.string.text_input_hint));
            }
            imgOpenBottomMenu.setRotation(0.0F);
            UiUtils.hideSoftInput(this);
            // Set before invalidateUI, so buildState already treats the panel as closed and brings
            // the camera entry and menu button back during the collapse.
            isSubPanelClosing = true;

            // 根据当前输入模式恢复按钮状态
            if (inputModeManager.isTextMode()) {
                // 文本模式：根据输入框内容决定显示按钮
                if (TextUtils.isEmpty(etInputText.getText().toString().trim())) {
                    // 输入框为空，显示语音按钮，隐藏发送按钮
                    imgSend.setVisibility(GONE);
                    imgInputModeVoice.setVisibility(VISIBLE);
                    imgInputModeText.setVisibility(GONE);
                } else {
                    // 有内容，显示发送按钮，隐藏语音按钮
                    imgSend.setVisibility(VISIBLE);
                    imgInputModeVoice.setVisibility(GONE);
                    imgInputModeText.setVisibility(GONE);
                }
            } else {
                // 语音模式：显示键盘按钮，隐藏发送按钮
                imgInputModeText.setVisibility(VISIBLE);
                imgInputModeVoice.setVisibility(GONE);
                imgSend.setVisibility(GONE);
            }
            // 刷新 State 层 + 恢复可见性
            invalidateUI();
        } catch (Exception e) {
            a_2.y(e, new StringBuilder("InputPanelView | hideSubPanel | ERROR = "));
        }

        // Posted outside the try block, so the collapse is scheduled even when the synchronous
        // steps above throw.
        post(() -> collapseSubPanelContainer(this));
    }

    static void collapseSubPanelContainer(InputPanelView view) {
        view.startCollapseSubPanelAnimation();
    }

    private void startCollapseSubPanelAnimation() {
        try {
            // Collapses from the current height. When nothing was shown it animates 0 to 0 but
            // still hides the container and brings back the quick option bar.
            clAiCreatorContainer.measure(
                    MeasureSpec.makeMeasureSpec(clAiCreatorContainer.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(clAiCreatorContainer.getHeight(), MeasureSpec.EXACTLY));
            ValueAnimator heightAnimator = ValueAnimator.ofInt(
                    clAiCreatorContainer.getHeight(), 0);
            heightAnimator.setDuration(100);
            heightAnimator.setInterpolator(new LinearInterpolator());
            heightAnimator.addUpdateListener(animation -> applySubPanelHideHeight((ValueAnimator) animation));
            heightAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewGroup.LayoutParams finalParams = clAiCreatorContainer.getLayoutParams();
                    finalParams.height = 0;
                    clAiCreatorContainer.setLayoutParams(finalParams);
                    clAiCreatorContainer.setVisibility(GONE);

                    // The sub view is removed and the field cleared only here, so until the
                    // animation ends showImagePanel and ensureSubView still see the old view.
                    if (currentSubView != null) {
                        clAiCreatorContainer.removeView(currentSubView);
                        currentSubView = null;
                    }
                    // Clearing the flag and showing the quick option bar again restore the layout
                    // that startShowSubPanel changed.
                    isSubPanelClosing = false;
                    quickOptionBarView.setVisibility(VISIBLE);
                }
            });
            heightAnimator.start();
        } catch (Exception e) {
            a_2.y(e, new StringBuilder("InputPanelView | hideSubPanel | ERROR = "));
        }
    }

    void applySubPanelHideHeight(ValueAnimator animation) {
        int height = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = clAiCreatorContainer.getLayoutParams();
        params.height = height;
        clAiCreatorContainer.setLayoutParams(params);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (etInputText != null && inputTextWatcher != null) {
            // Removed first so the watcher added in initEvent() is never registered twice.
            etInputText.removeTextChangedListener(inputTextWatcher);
            etInputText.addTextChangedListener(inputTextWatcher);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 移除输入框文字监听
        if (etInputText != null && inputTextWatcher != null) {
            // The watcher is added in initEvent() and on attach, and removed here.
            etInputText.removeTextChangedListener(inputTextWatcher);
        }
    }

    /**
     * 切换发送/停止按钮，并在退出停止状态时根据输入内容恢复发送按钮
     */
    public void switchSendStop(boolean isShow, String from) {
        // When leaving STOP, send comes back as available and shown if the trimmed text or the
        // images are non-empty; for example "  " with no images gives unavailable and hidden.
        try {
            Log.d(TAG, "switchSendStop: from" + from + " | isShow = " + isShow);
            sendButtonManager.switchButton(isShow, from);
            if (!isShow) {
                List<SelectImageBean> selectImages = getSelectImage();
                if (!(TextUtils.isEmpty(etInputText.getText().toString().trim()) && CollectionUtils.isEmpty(selectImages))) {
                    imgSend.updateType(SendMsgImageView.SendMsgBtnTypeEnum.SEND_AVAILABLE);
                    sendButtonManager.show();
                } else {
                    imgSend.updateType(SendMsgImageView.SendMsgBtnTypeEnum.SEND_UNAVAILABLE);
                    sendButtonManager.hide();
                }
            }
            invalidateUI();
        } catch (Exception e) {
            a_2.y(e, new StringBuilder("InputPanelView | selectedImageAdapter | switchSendStop | error = "));
        }
    }

    /**
     * 获取图片列表
     */
    public List<SelectImageBean> getSelectImage() {
        // Returns null rather than an empty list when no panel exists, so callers test it with
        // CollectionUtils.isEmpty or a null check.
        return currentSubView != null ? currentSubView.getSelectImage() : null;
    }

    /**
     * 获取深度研究状态
     */
    @Nullable
    public String getDeepResearchState() {
        if (currentSubView instanceof DeepResearchSubView) {
            return ((DeepResearchSubView) currentSubView).getDeepResearchState();
        }
        return null;
    }

    /**
     * 获取是否深度思考状态
     *
     * @return true 深度思考
     */
    public boolean deepThinkEnabled() {
        // Reports false when the quick option bar is missing, so messages are then sent with deep
        // thinking off.
        return quickOptionBarView != null && quickOptionBarView.isDeepThinkEnabled();
    }

    /**
     * 获取是否联网搜索状态
     *
     * @return true 联网搜索
     */
    public boolean netSearchEnabled() {
        return quickOptionBarView != null && quickOptionBarView.isNetSearchEnabled();
    }

    public SendMsgImageView getImgSendView() {
        return imgSend;
    }

    public void setActionListener(InputPanelActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * 更新统一配置，包括动态 Prompt 与快捷选项。
     */
    public void updateConfig(AppConfigData config) {
        // A null config throws here and is caught, so neither the quick options nor the prompts
        // are updated.
        try {
            if (quickOptionBarView != null) {
                // Quick options always reach the bar, but the image prompts apply only to an
                // image-to-image panel that is already open.
                quickOptionBarView.updateConfig(config.getQuickOptions());
            }
            setDynamicPromptData(config.getImageExtraPrompt());
        } catch (Exception e) {
            a_2.y(e, new StringBuilder("InputPanelView | updateConfig | ERROR = "));
        }
    }

    /**
     * 进入二次编辑图片状态（引用回复）- 支持多张图片
     */
    public void quoteImage(List<SelectImageBean> images) {
        // The quoted images are applied as the pre-action, so they are in the sub view before it
        // is measured and its height includes them.
        showSubPanel(Role.EDIT_IMAGE, () -> applyQuotedImages(images));
    }

    private void applyQuotedImages(List<SelectImageBean> images) {
        // Marks the shared helper as editing an image before the images reach the sub view.
        AICreateHelper.getInstance().isEditImage = true;
        // 由子功能面板内部管理选中图片列表；引用回复场景直接交由当前子面板渲染。
        if (currentSubView != null) {
            currentSubView.setImages(images);
        }
        // 显示发送按钮，非停止状态时置为可发送
        imgSend.setVisibility(View.VISIBLE);
        if (imgSend.getCurrentType() != SendMsgImageView.SendMsgBtnTypeEnum.STOP) {
            imgSend.updateType(SendMsgImageView.SendMsgBtnTypeEnum.SEND_AVAILABLE);
        }
    }

    /**
     * Called after the sub view is attached and before invalidateUI; NONE and any other role leave
     * these controls unchanged.
     */
    private void applyExternalUiForRole(Role role) {
        switch (role) {
            case IMAGE_TO_IMAGE:
                applyExternalUiForImageToImage();
                break;
            case EDIT_IMAGE:
                applyExternalUiForEditImage();
                break;
            case AI_CREATOR:
                applyExternalUiForAiCreator();
                break;
            case DEEP_RESEARCH:
                applyExternalUiForDeepResearch();
                break;
            default:
                break;
        }
    }

    /**
     * In text mode the voice toggle shows only when the field is empty. In voice mode send is
     * hidden and the keyboard toggle is shown.
     */
    private void applyExternalUiForImageToImage() {
        if (inputModeManager.isTextMode()) {
            boolean isEmpty = TextUtils.isEmpty(etInputText.getText());
            imgInputModeVoice.setVisibility(isEmpty ? VISIBLE : GONE);
        } else {
            imgSend.setVisibility(GONE);
            imgInputModeText.setVisibility(VISIBLE);
        }
    }

    /**
     * Like image-to-image, except that in voice mode the send button's visibility is left as it
     * was.
     */
    private void applyExternalUiForEditImage() {
        if (inputModeManager.isTextMode()) {
            boolean isEmpty = TextUtils.isEmpty(etInputText.getText());
            imgInputModeVoice.setVisibility(isEmpty ? VISIBLE : GONE);
        } else {
            imgInputModeText.setVisibility(VISIBLE);
        }
    }

    private void applyExternalUiForAiCreator() {
        // The hint is set by resource id; handleInputFocusChange sets the same AI creator hint
        // again on later focus changes.
        etInputText.setHint(R.string.text_input_hint_aicreator);
    }

    private void applyExternalUiForDeepResearch() {
        // This hint holds only until a focus change or hideSubPanel sets the hint again.
        etInputText.setHint(R.string.deep_research_edit_hint);
    }
}
