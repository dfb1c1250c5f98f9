/*
 * Binds one received chat reply into its list item. bindContent picks views by the message's UI
 * state (loading dots, deep-think panel or search-link row, reply text), and renderMarkdown splits
 * the text into block items through a MarkwonAdapter that uses the Markwon instance getMarkwon
 * builds once per holder. onPreBind sets the alternative-answer banner, onAfterBind fills
 * related-question rows and the hot-topic panel, and updateControls shows the location permission
 * card. swapBetterAnswer exchanges the message's main and alternative answer fields and rebinds,
 * and switchAnswerWithAnimation wraps that swap in a horizontal slide. onAfterBind and regenerate
 * read currentMessage, which bindContent and swapBetterAnswer set.
 */
package com.meituan.longcat.android.conversation.viewholder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.manager.AppConfigManager;
import com.meituan.longcat.android.common.manager.location.LocationPermissionManager;
import com.meituan.longcat.android.common.markdown.CitationPlugin;
import com.meituan.longcat.android.common.markdown.CodeBlockUtils;
import com.meituan.longcat.android.common.markdown.CodeBlockViewHolder;
import com.meituan.longcat.android.common.markdown.CustomTaskListDrawable;
import com.meituan.longcat.android.common.markdown.HeadingTextSizePlugin;
import com.meituan.longcat.android.common.markdown.MarkdownConstant;
import com.meituan.longcat.android.common.markdown.MyGrammarLocator;
import com.meituan.longcat.android.common.markdown.ParagraphLineHeightPlugin;
import com.meituan.longcat.android.common.markdown.TableEntry;
import com.meituan.longcat.android.common.markdown.TableEntryPlugin;
import com.meituan.longcat.android.common.markdown.XMNotTableEntry;
import com.meituan.longcat.android.common.markdown.latex.JLatexMathPlugin;
import com.meituan.longcat.android.common.view.FlashTextView;
import com.meituan.longcat.android.common.view.LoadingDotsView;
import com.meituan.longcat.android.common.view.PageNumberView;
import com.meituan.longcat.android.common.webview.WebViewActivity;
import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.conversation.DeepThinkListAdapter;
import com.meituan.longcat.android.conversation.IConversationView;
import com.meituan.longcat.android.conversation.callback.OnItemEventListener;
import com.meituan.longcat.android.conversation.controller.DeepThinkToggleListener;
import com.meituan.longcat.android.conversation.controller.ScrollController;
import com.meituan.longcat.android.conversation.ipresenter.IHotTopicsManager;
import com.meituan.longcat.android.conversation.pojo.DeepThinkStatusEnum;
import com.meituan.longcat.android.conversation.pojo.SearchResult;
import com.meituan.longcat.android.conversation.pojo.UIStateEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.net.models.conversation.HotTopicsResp;
import com.meituan.longcat.android.net.models.conversation.RelevantQuestion;
import com.meituan.longcat.android.utils.CIPStorageUtil;
import com.meituan.longcat.android.utils.CommonUtil;
import com.meituan.longcat.android.utils.StatisticsUtils;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.imui.common.util.UiUtils;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.LinkResolver;
import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.ext.latex.JLatexMathBlock;
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin;
import io.noties.markwon.ext.tables.TableAwareMovementMethod;
import io.noties.markwon.ext.tasklist.TaskListPlugin;
import io.noties.markwon.html.HtmlPlugin;
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin;
import io.noties.markwon.movement.MovementMethodPlugin;
import io.noties.markwon.recycler.MarkwonAdapter;
import io.noties.markwon.syntax.Prism4jThemeDarkula;
import io.noties.markwon.syntax.SyntaxHighlightPlugin;
import io.noties.prism4j.Prism4j;

import java.util.ArrayList;
import java.util.List;

import org.commonmark.ext.gfm.tables.TableBlock;
import org.commonmark.node.BlockQuote;
import org.commonmark.node.BulletList;
import org.commonmark.node.Code;
import org.commonmark.node.FencedCodeBlock;
import org.commonmark.node.Heading;
import org.commonmark.node.Node;
import org.commonmark.node.OrderedList;
import org.commonmark.node.Paragraph;
import org.commonmark.node.Text;
import org.commonmark.node.ThematicBreak;

/**
 * Fields used here but not declared here (currentMessage, position, controlsEnabled,
 * itemEventListener, controlContainer, shareButton, regenerateButton) come from the superclass
 * chain.
 */
public class ReceiveMessageViewHolder extends BaseReceiveViewHolder {
    public static final int defaultPosition = 0;
    public final int backgroundColor = Color.parseColor("#f5f5f5");
    public final int textColor = Color.parseColor("#333333");
    /**
     * Null until the first getMarkwon call, then reused by every later render in this holder, so
     * plugin setup happens only once per holder.
     */
    public Markwon markwon;
    public final ScrollController scrollController;
    /**
     * The dimension fields below are converted once in the constructor from dp or sp into pixels
     * using the item's display metrics; most are int-truncated.
     */
    public final int paragraphLineHeight;
    public final int paragraphPadding;
    public final int smallSpacing;
    public final int mediumSpacing;
    public final int headingTextSize;
    public final int subHeadingTextSize;
    public final int blockMargin;
    public final float taskListStrokeWidth;
    public final int quoteStripeWidth;
    public final float taskListCheckWidth;
    /**
     * Starts at 0 and is set to 1dp in pixels by the constructor; unlike its neighbours it is not
     * final.
     */
    public int dividerWidth = 0;
    /**
     * Prism4j with grammars from MyGrammarLocator; it is handed to SyntaxHighlightPlugin when
     * getMarkwon builds the Markwon instance.
     */
    public final Prism4j syntaxHighlighter = new Prism4j(new MyGrammarLocator());

    public final LinearLayout contentContainer;
    public final LoadingDotsView loadingDots;
    public final LinearLayout linkContainer;
    public final LinearLayout answerContainer;
    public final LinearLayout deepThinkContainer;
    public final RecyclerView contentList;
    public final TextView searchResultText;
    public final ViewGroup relevantContainer;
    public final View locationPermissionPrompt;
    public final TextView locationActionButton;
    public final TextView locationTitle;
    public final TextView locationDesc;
    public final ConstraintLayout thinkContentContainer;
    public final LottieAnimationView thinkStatusGif;
    public final FlashTextView deepThinkStatusText;
    public final RecyclerView thinkContentList;
    public final LinearLayout betterAnswerContainer3;
    public final ImageView thinkStatusImage;
    public final ImageView expandImage;
    public final PageNumberView pageNumber;
    public final ImageView greenCircleImage;
    public final FlashTextView betterAnswerStatus;
    /**
     * Holds the status view's inflated text color, which onPreBind restores in every branch except
     * level 3, which applies its own color.
     */
    private final int betterAnswerDefaultColor;
    /**
     * One adapter per holder, created in the constructor and re-attached to thinkContentList on
     * each deep-think bind, where it receives the current deep-think list.
     */
    public final DeepThinkListAdapter deepThinkAdapter;
    public final ViewGroup hotTopicContainer;
    /**
     * Created lazily by startRefreshAnimation and reused afterwards; it repeats indefinitely until
     * stopRefreshAnimation cancels it.
     */
    public ObjectAnimator refreshAnimator;
    /**
     * Found inside the hot-topic panel by onAfterBind; while it is null, startRefreshAnimation
     * returns early and stopRefreshAnimation skips the reset.
     */
    public ImageView refreshIcon;
    /**
     * Shared listener for the refresh row, built with argument 1; the close button instead gets a
     * new listener with argument 0 on each onAfterBind.
     */
    public HotTopicsClickListener refreshListener = new HotTopicsClickListener(this, 1);

    /**
     * 开始刷新动画
     */
    public final void startRefreshAnimation() {
        // Nothing can spin before onAfterBind has looked up the refresh icon.
        View iconView = refreshIcon;
        if (iconView == null) return;

        // A hardware layer is kept for the duration of the spin; the listener below drops it to
        // none when the animator ends or is cancelled.
        iconView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        if (refreshAnimator == null) {
            // One full turn every 650 ms at constant speed, repeated forever, so the icon keeps
            // spinning until the animator is cancelled.
            refreshAnimator = ObjectAnimator.ofFloat(refreshIcon, "rotation", 0f, 360f);
            refreshAnimator.setDuration(650);
            refreshAnimator.setInterpolator(new LinearInterpolator());
            refreshAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            refreshAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (refreshIcon != null) refreshIcon.setLayerType(View.LAYER_TYPE_NONE, null);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (refreshIcon != null) refreshIcon.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            });
        }

        // This guard makes repeated calls harmless: an animator that is already started or running
        // is not restarted from 0 degrees.
        if (!refreshAnimator.isStarted() && !refreshAnimator.isRunning()) {
            refreshAnimator.start();
        }
    }

    /**
     * 停止刷新动画并恢复角度
     */
    public final void stopRefreshAnimation() {
        // Cancelling a running animator fires onAnimationCancel and then onAnimationEnd on the
        // listener, and both clear the layer type.
        if (refreshAnimator != null && refreshAnimator.isRunning()) {
            refreshAnimator.cancel();
        }

        // Rotation is reset even when no animator ever ran, so the icon always ends at 0 degrees
        // after this call.
        View iconView = refreshIcon;
        if (iconView != null) {
            iconView.setRotation(0);
            iconView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    /**
     * 构造函数
     *
     * @param itemView          视图
     * @param itemEventListener 点击事件监听器
     */
    public ReceiveMessageViewHolder(@NonNull View itemView, OnItemEventListener itemEventListener, ScrollController scrollController) {
        super(itemView, itemEventListener);
        this.deepThinkAdapter = new DeepThinkListAdapter(itemView.getContext());
        this.scrollController = scrollController;

        // 初始化尺寸值
        paragraphLineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, itemView.getResources().getDisplayMetrics());
        // All of these conversions truncate to int: on a 3.0-density screen 12dp gives 36px and
        // 3dp gives 9px, while the two task-list widths stay floats, so 0.5dp keeps 1.5.
        paragraphPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, itemView.getResources().getDisplayMetrics());
        smallSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, itemView.getResources().getDisplayMetrics());
        mediumSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, itemView.getResources().getDisplayMetrics());
        // The SP values scale with the user's font size as well as density; 7.2sp at density 3 and
        // font scale 1 gives 21.6, cast to 21.
        headingTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, itemView.getResources().getDisplayMetrics());
        subHeadingTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 7.2f, itemView.getResources().getDisplayMetrics());
        blockMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, itemView.getResources().getDisplayMetrics());
        taskListStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, itemView.getResources().getDisplayMetrics());
        quoteStripeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, itemView.getResources().getDisplayMetrics());
        taskListCheckWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, itemView.getResources().getDisplayMetrics());
        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, itemView.getResources().getDisplayMetrics());
        // Each view is looked up once here. betterAnswerStatus is dereferenced immediately below,
        // and several of the other views are used without null checks in the bind methods, so
        // their ids must exist in the item layout.
        deepThinkContainer = itemView.findViewById(R.id.ll_deep_think_container);
        thinkContentContainer = itemView.findViewById(R.id.cl_think_content_container);
        thinkStatusGif = itemView.findViewById(R.id.img_think_status_gif);
        thinkStatusImage = itemView.findViewById(R.id.img_think_status);
        deepThinkStatusText = itemView.findViewById(R.id.tv_deep_think_status);
        thinkContentList = itemView.findViewById(R.id.rv_think_content);
        contentContainer = itemView.findViewById(R.id.content_container);
        answerContainer = itemView.findViewById(R.id.answer_container);
        loadingDots = itemView.findViewById(R.id.loading_dots);
        linkContainer = itemView.findViewById(R.id.link_container);
        searchResultText = itemView.findViewById(R.id.tv_search_result);
        contentList = itemView.findViewById(R.id.rv_content);
        expandImage = itemView.findViewById(R.id.img_expand);
        pageNumber = itemView.findViewById(R.id.page_number);
        betterAnswerContainer3 = itemView.findViewById(R.id.better_answer_container);
        greenCircleImage = itemView.findViewById(R.id.img_green_circle);
        betterAnswerStatus = itemView.findViewById(R.id.tv_better_answer_status);
        betterAnswerDefaultColor = betterAnswerStatus.getCurrentTextColor();
        relevantContainer = itemView.findViewById(R.id.ll_relevant);
        hotTopicContainer = itemView.findViewById(R.id.cl_hot_topic);
        locationPermissionPrompt = itemView.findViewById(R.id.ll_location_permission_prompt);
        locationActionButton = itemView.findViewById(R.id.btn_location_action);
        locationTitle = itemView.findViewById(R.id.tv_location_title);
        locationDesc = itemView.findViewById(R.id.tv_location_desc);
    }

    /**
     * Interrupted messages only hide the banner and return, leaving pageNumber and the green
     * circle exactly as the previous bind set them.
     */
    @Override
    public final void onPreBind(UITextMessage message) {
        // 处理被打断的消息
        if (message.isInterruptMsg()) {
            betterAnswerContainer3.setVisibility(View.GONE);
            return;
        }

        switch (message.isPossibleBetterAnswer()) {
            case POSSIBLE -> {
                betterAnswerContainer3.setVisibility(View.VISIBLE);
                // Text and content description are set from the same string so the spoken label
                // matches what is displayed.
                betterAnswerStatus.setText(betterAnswerStatus.getContext().getResources().getString(R.string.accessibility_thinking));
                betterAnswerStatus.setContentDescription(betterAnswerStatus.getContext().getResources().getString(R.string.accessibility_thinking));
                betterAnswerStatus.setTextColor(betterAnswerDefaultColor);
                betterAnswerContainer3.setClickable(false);
                greenCircleImage.setVisibility(View.GONE);
                pageNumber.setVisibility(View.GONE);
            }
            // The critic level picks the banner text. Levels 1 to 3 fall through to the lines
            // after the inner switch, which make the banner visible and clickable; any other level
            // hides the banner and returns before those lines.
            case HAVA_BETTER_ANSWER -> {
                switch (message.getCriticLevel()) {
                    case 1 -> {
                        // 更好答案
                        greenCircleImage.setVisibility(View.GONE);
                        betterAnswerStatus.setText(betterAnswerStatus.getContext().getResources().getString(R.string.have_better_answer));
                        betterAnswerStatus.setContentDescription(betterAnswerStatus.getContext().getResources().getString(R.string.have_better_answer));
                        betterAnswerStatus.setTextColor(betterAnswerDefaultColor);
                    }
                    case 2 -> {
                        greenCircleImage.setVisibility(View.VISIBLE);
                        betterAnswerStatus.setText(betterAnswerStatus.getContext().getResources().getString(R.string.have_accurate_answer));
                        betterAnswerStatus.setContentDescription(betterAnswerStatus.getContext().getResources().getString(R.string.have_accurate_answer));
                        betterAnswerStatus.setTextColor(betterAnswerDefaultColor);
                    }
                    case 3 -> {
                        greenCircleImage.setVisibility(View.VISIBLE);
                        betterAnswerStatus.setText(betterAnswerStatus.getContext().getResources().getString(R.string.have_fix_answer));
                        betterAnswerStatus.setContentDescription(betterAnswerStatus.getContext().getResources().getString(R.string.have_fix_answer));
                        // Only level 3 sets its own color; levels 1 and 2 restore
                        // betterAnswerDefaultColor so a color from an earlier bind does not carry
                        // over.
                        betterAnswerStatus.setTextColor(Color.parseColor("#21B443"));
                    }
                    default -> {
                        // 未知等级
                        greenCircleImage.setVisibility(View.GONE);
                        betterAnswerContainer3.setVisibility(View.GONE);
                        betterAnswerContainer3.setClickable(false);
                        pageNumber.setVisibility(View.GONE);
                        return;
                    }
                }
                betterAnswerContainer3.setVisibility(View.VISIBLE);
                betterAnswerContainer3.setClickable(true);
                pageNumber.setVisibility(View.GONE);
            }
            case NOT_HAVE_BETTER_ANSWER -> {
                betterAnswerContainer3.setVisibility(View.GONE);
                betterAnswerContainer3.setClickable(false);
                pageNumber.setVisibility(View.GONE);
            }
            // The banner gives way to the page switcher here; the switcher's change listener is
            // attached near the end of bindContent.
            case DISPLAY_BETTER_ANSWER -> {
                betterAnswerContainer3.setVisibility(View.GONE);
                pageNumber.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs the related-question rows first, then decides whether the hot-topic panel is hidden,
     * filled from topics already on the message, or left waiting while the presenter is asked for
     * topics.
     */
    @Override
    public final void onAfterBind(UITextMessage message) {
        List<RelevantQuestion> questions = message.getRelevantQuestions();
        if (CollectionUtils.isEmpty(questions)) {
            relevantContainer.setVisibility(View.GONE);
        } else {
            relevantContainer.setVisibility(View.VISIBLE);
            StatisticsUtils.logView(this,"b_smartassistant_d6zxshic_mv",null);
            // The loop is driven by the layout's child count, not the list size: with 3 child rows
            // and 5 questions only 3 are shown, and with 2 questions the third row is hidden with
            // its listener cleared. Every child must be a TextView because of the cast.
            for (int i = 0; i < relevantContainer.getChildCount(); i++) {
                TextView child = (TextView) relevantContainer.getChildAt(i);
                if (i < questions.size()) {
                    RelevantQuestion question = questions.get(i);
                    child.setVisibility(View.VISIBLE);
                    child.setText(question.query);
                    child.setClickable(true);
                    // 设置点击事件
                    child.setOnClickListener(new com.google.android.material.snackbar.a_2(this, question, 7));
                } else {
                    child.setVisibility(View.GONE);
                    // 清除点击事件
                    child.setOnClickListener(null);
                }
            }
        }
        // The panel needs all three conditions: the feature enabled in app config, a non-history
        // message, and no dismissal recorded by the presenter for the conversation id read from
        // local storage.
        boolean hotTopicsEnabled = AppConfigManager.getInstance().isHotTopicsEnabled();
        String currentConversationId = CIPStorageUtil.getInstance().getString("conversationId", "");
        boolean isHotTopicsDismissed = false;
        // Without an IConversationView context or a presenter, the conversation counts as not
        // dismissed.
        if (itemView.getContext() instanceof IConversationView) {
            IHotTopicsManager presenter = ((IConversationView) itemView.getContext()).getPresenter();
            if (presenter != null) {
                isHotTopicsDismissed = presenter.isHotTopicsDismissedForConversation(currentConversationId);
            }
        }

        if (hotTopicsEnabled && !message.isHistory() && !isHotTopicsDismissed) {
            // Topics only appear under replies that also have related questions; an empty question
            // list hides the panel.
            if (!CollectionUtils.isEmpty(questions)) {
                View hotTopicView = hotTopicContainer;
                UITextMessage msg = this.currentMessage;
                if (msg != null) {
                    if (hotTopicView != null) {
                        View finalClickLl = hotTopicView.findViewById(R.id.ll_refresh);
                        this.refreshIcon = hotTopicView.findViewById(R.id.iv_refresh);
                        View closeIconView = hotTopicView.findViewById(R.id.rl_close);
                        // The spin is always stopped first and restarted only while the message's
                        // request flag is set, so a rebind never keeps a spin left over from
                        // another message.
                        if (refreshIcon != null) {
                            refreshIcon.setVisibility(View.VISIBLE);
                            stopRefreshAnimation();
                        }
                        if (refreshIcon != null && msg.isHotTopicsRequested()) {
                            startRefreshAnimation();
                        }
                        if (finalClickLl != null) {
                            finalClickLl.setOnClickListener(refreshListener);
                        }
                        if (closeIconView != null) {
                            closeIconView.setOnClickListener(new HotTopicsClickListener(this, 0));
                        }
                    }
                }
                // hotTopicView is dereferenced below without a null check, so this branch relies
                // on the hot-topic container existing in the layout.
                UITextMessage currentMsg = this.currentMessage;
                if (currentMsg != null) {
                    // With controls disabled the panel stays hidden even when topics have already
                    // been loaded.
                    if (!controlsEnabled) {
                        hotTopicView.setVisibility(View.GONE);
                    } else {
                        if (!CollectionUtils.isEmpty(currentMsg.getHotTopics())) {
                            hotTopicView.setVisibility(View.VISIBLE);
                            ViewGroup topicsContainer = hotTopicView.findViewById(R.id.ll_topics);
                            List<HotTopicsResp> topics = currentMsg.getHotTopics();
                            StatisticsUtils.logView(this,"b_smartassistant_wnu2y90f_mv",null);
                            String[] emojiList = new String[]{"🏀", "💻", "🍔", "🎮", "🍀"};
                            // emojiCount is at most 5, so a topic with an empty emoji at index 0
                            // to 4 gets emojiList[i], and at index 5 or later it gets the last
                            // fallback string; with 7 child items, topic 6 without an emoji gets
                            // that last fallback.
                            int emojiCount = Math.min(topicsContainer.getChildCount(), 5);
                            for (int i = 0; i < topicsContainer.getChildCount(); i++) {
                                View child = topicsContainer.getChildAt(i);
                                // Non-ViewGroup children are skipped but still use up an index, so
                                // topic i always maps to child i.
                                if (child instanceof ViewGroup) {
                                    View topicItem = (ViewGroup)child;
                                    if (i < topics.size()) {
                                        HotTopicsResp topic = topics.get(i);
                                        topicItem.setVisibility(View.VISIBLE);
                                        topicItem.setClickable(true);
                                        TextView emojiTv = topicItem.findViewById(R.id.tv_hot_emoji);
                                        TextView topicTv = topicItem.findViewById(R.id.tv_hot_topic);
                                        ImageView hatIcon = topicItem.findViewById(R.id.iv_hat);
                                        // Color, background, padding and size are set explicitly
                                        // on every bind instead of relying on the values in the
                                        // layout.
                                        if (emojiTv != null) {
                                            String emoji = !TextUtils.isEmpty(topic.emoji) ? topic.emoji : (i < emojiCount ? emojiList[i] : "🔥");
                                            emojiTv.setText(emoji);
                                            emojiTv.setTextColor(Color.BLACK);
                                            emojiTv.setBackgroundColor(Color.TRANSPARENT);
                                            emojiTv.setPadding(0, 0, 0, 0);
                                            ViewGroup.LayoutParams lp = emojiTv.getLayoutParams();
                                            if (lp != null) {
                                                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                                emojiTv.setLayoutParams(lp);
                                            }
                                        }
                                        if (topicTv != null) {
                                            topicTv.setText(topic.title);
                                            topicTv.setTextColor(-15658735);
                                            topicTv.setBackgroundColor(Color.TRANSPARENT);
                                            topicTv.setPadding(0, 0, 0, 0);
                                            ViewGroup.LayoutParams lp = topicTv.getLayoutParams();
                                            if (lp != null) {
                                                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                                topicTv.setLayoutParams(lp);
                                            }
                                        }
                                        if (hatIcon != null) {
                                            hatIcon.setVisibility(topic.isDeepResearch ? View.VISIBLE : View.GONE);
                                        }
                                        topicItem.setOnClickListener(new com.google.android.material.snackbar.a_2(this, topic, 8));
                                    } else {
                                        // Unused slots become INVISIBLE rather than GONE, so they
                                        // keep their space in the row, and their listeners are
                                        // cleared.
                                        topicItem.setVisibility(View.INVISIBLE);
                                        topicItem.setOnClickListener(null);
                                    }
                                }
                            }

                        } else if (!currentMsg.isHotTopicsRequested()) {
                            // The flag is set before the request, so later binds of this message
                            // neither request again nor skip the spin. It is also set when no
                            // presenter can be reached, in which case no request is ever sent for
                            // this message.
                            currentMsg.setHotTopicsRequested(true);
                            if (itemView.getContext() instanceof IConversationView) {
                                IHotTopicsManager presenter = ((IConversationView) itemView.getContext()).getPresenter();
                                if (presenter != null) {
                                    presenter.requestHotTopicsForMsg(currentMsg, position);
                                }
                            }
                        }
                    }
                }
            } else {
                hotTopicContainer.setVisibility(View.GONE);
            }
        } else {
            hotTopicContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定内容
     *
     * @param message 消息
     */
    @Override
    public final void bindContent(UITextMessage message, int position) {
        // This is assigned before the null check, so a null message also clears currentMessage and
        // turns off the hot-topic part of onAfterBind.
        currentMessage = message;
        if (message == null) {
            return;
        }
        // Any exception is caught and passed to a_2.y with a prefix; the listener setup after the
        // switch is then skipped for this bind.
        try {
            // 根据不同状态处理展示
            switch (message.getState()) {
                // This case breaks after setting the views, so the listener setup after the switch
                // still runs in the waiting state.
                case WAITING:
                    // 第一次发送内容，显示等待动画
                    contentContainer.setVisibility(View.GONE);
                    loadingDots.setVisibility(View.VISIBLE);
                    break;
                // There is no break after this case, so after making the views visible it falls
                // through into the STREAM_DOWN / PRINT_DONE handling below.
                case PRINTING:
                    // 打印中
                    contentList.setVisibility(View.VISIBLE);
                    linkContainer.setVisibility(View.VISIBLE);
                    deepThinkContainer.setVisibility(View.VISIBLE);
                    loadingDots.setVisibility(View.GONE);
                case STREAM_DOWN, PRINT_DONE:
                    // 流式输出完毕

                    if (message.isDeepThinkMsg()) {
                        // Deep-think replies show the thinking panel and hide the search-link row;
                        // other replies go to the search-status switch instead.
                        deepThinkContainer.setVisibility(View.VISIBLE);
                        linkContainer.setVisibility(View.GONE);

                        if (message.getDeepThinkStatusEnum() == DeepThinkStatusEnum.PROCESSING) {
                            // 状态为正在思考
                            deepThinkStatusText.setText(itemView.getContext().getResources().getString(R.string.deep_thinking));
                            // The flash is started only when it is not already running and the
                            // view allows it, so repeated binds during streaming do not restart
                            // the shader.
                            if (!deepThinkStatusText.running && deepThinkStatusText.enabled) {
                                deepThinkStatusText.running = true;
                                // 确保更新shader显示
                                deepThinkStatusText.updateShader();
                                deepThinkStatusText.invalidate();
                            }
                            thinkStatusGif.setVisibility(View.VISIBLE);
                            thinkStatusImage.setVisibility(View.GONE);
                        } else if (message.getDeepThinkStatusEnum() == DeepThinkStatusEnum.FINISHED) {
                            // 思考完成
                            deepThinkStatusText.setText(itemView.getContext().getResources().getString(R.string.deep_think_ready));
                            deepThinkStatusText.stopFlash();
                            thinkStatusGif.setVisibility(View.GONE);
                            thinkStatusImage.setVisibility(View.VISIBLE);
                        } else if (message.getDeepThinkStatusEnum() == DeepThinkStatusEnum.INIT) {
                            deepThinkStatusText.setText(itemView.getContext().getResources().getString(R.string.deep_thinking));

                            thinkStatusGif.setVisibility(View.VISIBLE);
                            thinkStatusImage.setVisibility(View.GONE);
                            deepThinkStatusText.stopFlash();
                        }
                        // A new LinearLayoutManager is created on every bind and the adapter keeps
                        // a reference to it alongside the latest deep-think list.
                        thinkContentList.setAdapter(deepThinkAdapter);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
                        thinkContentList.setLayoutManager(layoutManager);
                        deepThinkAdapter.layoutManager = layoutManager;
                        deepThinkAdapter.updateMessages(message.getDeepThinkDataList());
                        deepThinkAdapter.clickListener = new ReceiveMessageCallbacks(this);
                        ViewGroup.LayoutParams layoutParams = thinkContentContainer.getLayoutParams();
                        ViewGroup.LayoutParams scrollViewLayoutParams = thinkContentList.getLayoutParams();
                        // Expand state sets the panel sizes: DEFAULT wraps content and sets the
                        // list's matchConstraintMaxHeight to 160dp, EXPAND wraps content and
                        // resets that value to 0 (ConstraintLayout's no-limit value), and CONTRACT
                        // sets both heights to 0.
                        switch (message.getDeepThinkUIExpandStatusEnum()) {
                            case DEFAULT -> {
                                expandImage.setImageResource(R.drawable.icon_deep_think_arrow_down);
                                thinkContentContainer.setVisibility(View.VISIBLE);
                                // 消息容器恢复高度
                                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                thinkContentContainer.setLayoutParams(layoutParams);
                                // 恢复内容列表的高度
                                if (scrollViewLayoutParams != null) {
                                    scrollViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    thinkContentList.setLayoutParams(scrollViewLayoutParams);
                                }
                                // The cast on the next line requires thinkContentList's layout
                                // params to be ConstraintLayout params; EXPAND checks this with
                                // instanceof first.
                                thinkContentList.setVisibility(View.VISIBLE);
                                ((androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) thinkContentList.getLayoutParams()).matchConstraintMaxHeight = CommonUtil.dpToPx(expandImage.getContext(), 160f);
                            }
                            case EXPAND -> {
                                expandImage.setImageResource(R.drawable.icon_deep_think_arrow_down);
                                thinkContentContainer.setVisibility(View.VISIBLE);
                                layoutParams = thinkContentContainer.getLayoutParams();
                                layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                                thinkContentContainer.setLayoutParams(layoutParams);
                                // 确保内容列表也恢复为可见高度
                                ViewGroup.LayoutParams contentListParams = thinkContentList.getLayoutParams();
                                if (contentListParams != null) {
                                    contentListParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    thinkContentList.setLayoutParams(contentListParams);
                                    // 确保约束布局的最大高度被重置
                                    if (contentListParams instanceof androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) {
                                        ((androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) contentListParams).matchConstraintMaxHeight = 0;
                                    }
                                }
                                thinkContentList.setVisibility(View.VISIBLE);
                                // The max height was written straight into the params object after
                                // setLayoutParams, so a layout pass is requested explicitly.
                                thinkContentList.requestLayout();
                            }
                            case CONTRACT -> {
                                expandImage.setImageResource(R.drawable.icon_deep_think_arrow_right);
                                // Height 0 with INVISIBLE collapses the container while keeping it
                                // in the tree, and the list itself becomes GONE.
                                layoutParams.height = 0;
                                thinkContentContainer.setLayoutParams(layoutParams);
                                thinkContentContainer.setVisibility(View.INVISIBLE);

                                // 确保内容列表也被收缩
                                if (scrollViewLayoutParams != null) {
                                    scrollViewLayoutParams.height = 0;
                                    thinkContentList.setLayoutParams(scrollViewLayoutParams);
                                }
                                thinkContentList.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // PROCESSING and FINISHED set the same text: already_read_link is
                        // formatted with the result count (4 results gives the string with 4), and
                        // an empty list shows the searching string. A null result or list leaves
                        // the text as it was.
                        deepThinkContainer.setVisibility(View.GONE);
                        switch (message.getSearchStatus()) {
                            case NONE -> {
                                linkContainer.setVisibility(View.GONE);
                            }
                            case PROCESSING -> {
                                linkContainer.setVisibility(View.VISIBLE);
                                if (message.getSearchResult() != null && message.getSearchResult().getResultList() != null) {
                                    if (!message.getSearchResult().getResultList().isEmpty()) {
                                        searchResultText.setText(String.format(searchResultText.getContext().getResources().getString(R.string.already_read_link),
                                                message.getSearchResult().getResultList().size()));
                                    } else {
                                        searchResultText.setText(searchResultText.getContext().getResources().getString(R.string.searching));
                                    }
                                }

                            }
                            case FINISHED -> {
                                linkContainer.setVisibility(View.VISIBLE);
                                if (message.getSearchResult() != null && message.getSearchResult().getResultList() != null) {
                                    if (!message.getSearchResult().getResultList().isEmpty()) {
                                        searchResultText.setText(String.format(searchResultText.getContext().getResources().getString(R.string.already_read_link),
                                                message.getSearchResult().getResultList().size()));
                                    } else {
                                        searchResultText.setText(searchResultText.getContext().getResources().getString(R.string.searching));
                                    }
                                }
                            }
                        }
                    }
                    // This tail runs for PRINTING, STREAM_DOWN and PRINT_DONE, for both deep-think
                    // and search replies.
                    contentContainer.setVisibility(View.VISIBLE);
                    loadingDots.setVisibility(View.GONE);
                    // Empty or null content hides the Markdown list entirely.
                    if (!TextUtils.isEmpty(message.getContent())) {
                        contentList.setVisibility(View.VISIBLE);
                        // Live messages with controls enabled render only the typed-out prefix:
                        // content of length 120 with printIndex 45 renders 45 characters, and a
                        // printIndex above 120 is clamped to 120. History messages and binds with
                        // controls off render the full text.
                        if (controlsEnabled && !message.isHistory()) {
                            renderMarkdown(contentList, message.getContent().substring(0, Math.min(message.getContent().length(), message.getPrintIndex())), message, position, controlsEnabled, itemEventListener);
                        } else {
                            renderMarkdown(contentList, message.getContent(), message, position, controlsEnabled, itemEventListener);
                        }
                    } else {
                        contentList.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
            // Listeners are attached after the switch for every state. AnswerClickListener is
            // built with 0 for the link row and 1 for the banner.
            linkContainer.setOnClickListener(new AnswerClickListener(this, message,0));
            betterAnswerContainer3.setOnClickListener(new AnswerClickListener(this, message,1));
            pageNumber.setOnPageChangeListener(new ReceiveMessageCallbacks(this));
            // The expand arrow's parent view is the tap target; a new DeepThinkToggleListener per
            // bind holds this message plus the arrow, container and list views.
            View clickableLayout = (View)expandImage.getParent();
            DeepThinkToggleListener listener = new DeepThinkToggleListener(message, expandImage, thinkContentContainer, thinkContentList);
            clickableLayout.setOnClickListener(listener);
        } catch (Exception e) {
            android.support.v4.media.a_2.y(e,
                    new StringBuilder("ReceiveMessageViewHolder | bindContent | exception = "));
        }

    }

    /**
     * Runs the base control update, then decides whether the location permission card replaces the
     * follow-up panels and whether to show the share button.
     */
    @Override
    public final void updateControls(UITextMessage message, int position, boolean controlsEnabled) {
        super.updateControls(message, position, controlsEnabled);
        UIStateEnum state = message.getState();
        boolean isHistory = message.isHistory();

        // The card shows only for a non-history reply that is flagged for it and has finished
        // streaming; a flagged message that is still PRINTING does not show it.
        boolean shouldShowAuthority = !isHistory && 
                                     message.isShowAuthorityCard() && 
                                     (state == UIStateEnum.PRINT_DONE || state == UIStateEnum.STREAM_DOWN);

        locationPermissionPrompt.setVisibility(shouldShowAuthority ? View.VISIBLE : View.GONE);

        // A collectLocation value of 1 hides the topic and question panels even when the card
        // itself is not shown.
        if (message.getCollectLocation() == 1 || shouldShowAuthority) {
            hotTopicContainer.setVisibility(View.GONE);
            relevantContainer.setVisibility(View.GONE);

            if (shouldShowAuthority) {
                if (controlContainer != null) {
                    controlContainer.setVisibility(View.GONE);
                }

                boolean authorized = false;
                // Permission is checked only when the context is a ConversationActivity; any other
                // context counts as not granted and leaves the button active.
                if (itemView.getContext() instanceof ConversationActivity) {
                    ConversationActivity activity = (ConversationActivity) itemView.getContext();
                    authorized = LocationPermissionManager.getInstance().hasLocationPermission(activity);
                }

                // Title and description are the same in both branches; only the button differs.
                // When granted it is disabled with no listener, and when not granted it is enabled
                // and wired to AnswerClickListener with argument 2.
                if (authorized) {
                    if (locationTitle != null) {
                        locationTitle.setText(R.string.location_permission_unpermit);
                    }
                    if (locationDesc != null) {
                        locationDesc.setText(R.string.location_permission_unpermit_tip);
                    }
                    locationActionButton.setText(R.string.location_permited);
                    locationActionButton.setOnClickListener(null);
                    locationActionButton.setEnabled(false);
                    locationActionButton.setClickable(false);
                } else {
                    if (locationTitle != null) {
                        locationTitle.setText(R.string.location_permission_unpermit);
                    }
                    if (locationDesc != null) {
                        locationDesc.setText(R.string.location_permission_unpermit_tip);
                    }
                    locationActionButton.setText(R.string.location_to_permit);
                    locationActionButton.setEnabled(true);
                    locationActionButton.setClickable(true);
                    locationActionButton.setOnClickListener(new AnswerClickListener(this, message, 2));
                }
            }
        }

        // Share is hidden whenever the card flag is set, including on history messages where the
        // card itself is not shown.
        if (shareButton != null) {
            shareButton.setVisibility(message.isShowAuthorityCard() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final boolean showCopyButton() {
        return true;
    }

    /**
     * This uses currentMessage, so it reflects the last bindContent or swapBetterAnswer, and a
     * null currentMessage is passed through unchanged.
     */
    @Override
    public final void regenerate() {
        itemEventListener.onRegenerateIconClick(regenerateButton, currentMessage);
    }

    /**
     * Builds the Markwon instance on the first call and caches it in markwon; every later render
     * of this holder reuses the same plugins and sizes.
     */
    @NonNull
    public final Markwon getMarkwon() {
        if (markwon == null){
            Markwon.Builder builder = Markwon.builder(itemView.getContext());
            // 添加表格插件
            builder.usePlugin(TableEntryPlugin.create(TableStyleConfigurer.THEME_CONFIG_ALT));
            // 自定义markdown样式
            builder.usePlugin(SyntaxHighlightPlugin.create(syntaxHighlighter, Prism4jThemeDarkula.create()));
            builder.usePlugin(new CitationPlugin());
            builder.usePlugin(new HeadingTextSizePlugin(itemView.getContext(), new int[]{24, 20, 18, 17, 16, 16}, new int[]{32, 28, 24, 24, 20, 20}, 12));
            builder.usePlugin(new ReceiveMarkdownPlugin(this));
            builder.usePlugin(MarkwonInlineParserPlugin.create());
            builder.usePlugin(HtmlPlugin.create());
            // 使用StrikethroughPlugin处理删除线
            builder.usePlugin(new StrikethroughPlugin());
            builder.usePlugin(JLatexMathPlugin.create(UiUtils.dpToPx(itemView.getContext(), 16f), new ReceiveMessageCallbacks(this)));
            TableAwareMovementMethod movementMethod = TableAwareMovementMethod.create();
            builder.usePlugin(MovementMethodPlugin.create(movementMethod));
            builder.usePlugin(new ParagraphLineHeightPlugin(paragraphLineHeight, paragraphPadding));
            
            // 创建自定义任务列表图标
            final CustomTaskListDrawable taskListDrawable = new CustomTaskListDrawable(
                MarkdownConstant.TASK_LIST_BORDER_COLOR,
                MarkdownConstant.TASK_LIST_FILL_COLOR,
                MarkdownConstant.TASK_LIST_CHECK_COLOR,
                blockMargin,
                taskListStrokeWidth,
                taskListCheckWidth
            );
            
            builder.usePlugin(TaskListPlugin.create(taskListDrawable));
            
            markwon = builder.build();
        }
        return markwon;
    }

    /**
     * A new MarkwonAdapter and LinearLayoutManager are attached on every call, which maps each
     * block node type to an entry with its own item view before handing over the preprocessed
     * Markdown. Exceptions are caught and passed to a_2.y with a prefix.
     */
    public final void renderMarkdown(RecyclerView recyclerView, String content, UITextMessage message, int position, boolean controlsEnabled, OnItemEventListener itemEventListener) {
        try {
            Markwon markwon = getMarkwon();
            // The builder's default entry, used for any node type not included below, has the same
            // layout and text view id as the shared text entry.
            MarkwonAdapter.Builder markwonAdapterBuilder = MarkwonAdapter.builder(R.layout.adapter_fenced_code_block, R.id.text);
            // One entry is shared by text, heading, paragraph, list, quote and LaTeX blocks; it
            // carries the whole message, the position and a long-press listener built with
            // argument 1.
            XMNotTableEntry fencedCodeBlockEntry = new XMNotTableEntry(R.layout.adapter_fenced_code_block, R.id.text);
            fencedCodeBlockEntry.setWholeItemData(message, position);
            fencedCodeBlockEntry.setTouchCallback(new TextLongPressListener(itemEventListener, recyclerView, message, position, controlsEnabled, 1));
            // Tables get their own entry built from the alternate layout config and are given the
            // message.
            TableEntry tableEntry = TableEntry.create(TableStyleConfigurer.LAYOUT_CONFIG_ALT);
            tableEntry.setMessage(message);
            XMNotTableEntry thematicBreakEntry = new XMNotTableEntry(R.layout.adapter_node_thematic_break, R.id.text_view);
            markwonAdapterBuilder.include(TableBlock.class, tableEntry);
            markwonAdapterBuilder.include(Text.class, fencedCodeBlockEntry);
            markwonAdapterBuilder.include(Heading.class, fencedCodeBlockEntry);
            markwonAdapterBuilder.include(Paragraph.class, fencedCodeBlockEntry);
            markwonAdapterBuilder.include(OrderedList.class, fencedCodeBlockEntry);
            markwonAdapterBuilder.include(BulletList.class, fencedCodeBlockEntry);
            markwonAdapterBuilder.include(BlockQuote.class, fencedCodeBlockEntry);
            markwonAdapterBuilder.include(JLatexMathBlock.class, fencedCodeBlockEntry);
            markwonAdapterBuilder.include(ThematicBreak.class, thematicBreakEntry);
            markwonAdapterBuilder.include(FencedCodeBlock.class, new MarkwonAdapter.Entry() {
                @NonNull
                @Override
                public MarkwonAdapter.Holder createHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
                    return new CodeBlockViewHolder(layoutInflater.inflate(R.layout.item_code_block, viewGroup, false));
                }

                @Override
                public void bindHolder(@NonNull Markwon markwon, @NonNull MarkwonAdapter.Holder holder, @NonNull Node node) {
                    CodeBlockViewHolder codeHolder = (CodeBlockViewHolder) holder;
                    // The literal is trimmed once, and the same string is shown and passed to both
                    // the copy (2) and expand (3) listeners, so what they act on matches the
                    // visible text.
                    String codeContent = ((FencedCodeBlock) node).getLiteral().trim();
                    // 设置代码内容
                    codeHolder.content.setText(codeContent);

                    // 设置复制按钮点击监听器
                    codeHolder.btnCopy.setOnClickListener(new CodeBlockActionListener(
                            codeContent,
                            2
                    ));

                    // 设置扩展按钮点击监听器
                    codeHolder.btnExpand.setOnClickListener(new CodeBlockActionListener(
                            codeContent,
                            3
                    ));
                }
            });
            MarkwonAdapter adapter = markwonAdapterBuilder.build();
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            recyclerView.setAdapter(adapter);
            // 关闭默认动画
            recyclerView.setItemAnimator(null);
            // Nested scrolling is turned off so this inner list does not take scroll gestures from
            // the conversation list around it.
            recyclerView.setNestedScrollingEnabled(false);
            
            // 预处理换行, 然后再进行解析渲染
            String preprocessedContent = content.replaceAll("(?m)(^[ \\t]*(?:[-*+]|\\d+\\.)[ \\t]+.*)\\n\\n(?=[ \\t]*(?:[-*+]|\\d+\\.)[ \\t]+)", "$1\n");
            
            // The replacement above removes a single blank line between consecutive list items, so
            // "- a\n\n- b" becomes "- a\n- b" and "1. x\n\n2. y" becomes "1. x\n2. y", making them
            // parse as one tight list. Two or more blank lines, or a blank line before a non-list
            // line, are kept.
            adapter.setMarkdown(markwon, preprocessedContent);
            
            // 为代码块设置点击监听器
            CodeBlockUtils.setupCodeBlockClickListenerForRecyclerView(recyclerView);
        } catch (Exception e) {
            android.support.v4.media.a_2.y(e,
                    new StringBuilder("renderMarkdownUseMarkwonAdapter | exception = "));
        }
    }

    /**
     * Exchanges each paired field on the message in place (deep-think list contents, content text,
     * search result lists, deep-think flag), marks the new content fully printed, rebinds content
     * and controls, then scrolls. Calling it twice restores the original answer.
     */
    public final void swapBetterAnswer(UITextMessage message) {
        try {

            SearchResult temp = new SearchResult();
            // The copy is taken first because the two list objects themselves stay in place and
            // only their contents are exchanged, so holders of those list references see the
            // swapped items.
            ArrayList deepThinkDataList = new ArrayList<>(message.getDeepThinkDataList());
            message.getDeepThinkDataList().clear();
            message.getDeepThinkDataList().addAll(message.getBetterAnswerDeepThinkDataList());
            message.getBetterAnswerDeepThinkDataList().clear();
            message.getBetterAnswerDeepThinkDataList().addAll(deepThinkDataList);
            String content = message.getContent();
            message.setContent(message.getBetterAnswerContent());
            message.setBetterAnswerContent(content);
            // Missing search results are replaced with empty ones so the result-list exchange
            // below never dereferences null.
            if (message.getSearchResult() == null) {
                message.setSearchResult(new SearchResult());
            }
            if (message.getBetterAnswerSearchResult() == null) {
                message.setBetterAnswerSearchResult(new SearchResult());
            }
            temp.setResultList(message.getSearchResult().getResultList());
            message.getSearchResult().setResultList(message.getBetterAnswerSearchResult().getResultList());
            message.getBetterAnswerSearchResult().setResultList(temp.getResultList());
            boolean isDeepThinkMsg = message.isDeepThinkMsg();
            message.setDeepThinkMsg(message.isBetterAnswerIsDeepThinkMsg());
            message.setBetterAnswerIsDeepThinkMsg(isDeepThinkMsg);
            this.currentMessage = message;
            // printIndex is set to the content length so the swapped answer renders in full
            // instead of a typed-out prefix.
            message.setPrintIndex(message.getContent().length());
            bindContent(message, position);
            updateControls(message, position, controlsEnabled);
            // Targets the adapter row before this one, e.g. position 5 scrolls to 4. Position 0 or
            // NO_POSITION (-1) gives a negative target, and a target beyond the controller's
            // message list is also skipped.
            int targetAdapterPosition = getAdapterPosition() - 1;
            if (targetAdapterPosition >= 0 && scrollController.messages.size() > targetAdapterPosition) {
                scrollController.scrollToPositionNow(targetAdapterPosition);
            }
        } catch (Exception e) {
            android.support.v4.media.a_2.y(e, new StringBuilder("bindContent exception: "));
        }
    }

    /**
     * Slides the answer container out for 100 ms, swaps the answers when that slide ends, then
     * slides the container back in from the opposite side for another 100 ms.
     */
    public final void switchAnswerWithAnimation(UITextMessage message, int finalAnswer) {
        try {


            // 如果已经是当前答案，直接切换
            int currentAnswer = message.getFinalAnswer();
            // A finalAnswer of 0 on the message is treated as answer 1.
            if (currentAnswer == 0) {
                currentAnswer = 1;
            }


            // With equal indexes there is no direction to slide in, so the swap happens without
            // animation.
            if (currentAnswer == finalAnswer) {
                swapBetterAnswer(message);
                return;
            }

            // 判断切换方向
            boolean isForward = finalAnswer > currentAnswer;

            // 获取原始答案容器
            if (answerContainer == null || answerContainer.getWidth() == 0) {
                // 无动画直接切换
                swapBetterAnswer(message);
                return;
            }

            // The hardware layer covers both slides and is reset to none when slideIn ends or when
            // either slide is cancelled.
            answerContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            // 第一阶段动画：将原始答案滑出屏幕
            final int width = answerContainer.getWidth();
            // Moving to a higher answer number slides out to the left and enters from the right:
            // with current 1, target 2 and a 1080px container, translationX goes 0 to -1080, then
            // 1080 to 0.
            ObjectAnimator slideOut = ObjectAnimator.ofFloat(
                    answerContainer,
                    "translationX",
                    0f,
                    isForward ? -width : width
            );
            slideOut.setDuration(100);
            slideOut.addListener(new AnimatorListenerAdapter() {
                // The swap runs inside slideOut's end callback, so the content, rebind and scroll
                // change while the container is off screen, before slideIn starts.
                @Override
                public void onAnimationEnd(Animator animation) {
                    // 更新内容
                    swapBetterAnswer(message);

                    // 准备第二阶段动画：从另一侧滑入
                    // 先将容器移到屏幕另一侧
                    answerContainer.setTranslationX(isForward ? width : -width);

                    // 创建滑入动画
                    ObjectAnimator slideIn = ObjectAnimator.ofFloat(
                            answerContainer,
                            "translationX",
                            isForward ? width : -width,
                            0f
                    );
                    slideIn.setDuration(100);

                    // 同样添加动画结束监听器，在动画结束后关闭硬件加速
                    slideIn.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // 动画结束后关闭硬件加速
                            if (answerContainer != null) {
                                answerContainer.setLayerType(View.LAYER_TYPE_NONE, null);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            // 动画取消时也要关闭硬件加速
                            if (answerContainer != null) {
                                answerContainer.setLayerType(View.LAYER_TYPE_NONE, null);
                            }
                        }
                    });

                    slideIn.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // 动画取消时也要关闭硬件加速
                    if (answerContainer != null) {
                        answerContainer.setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                }
            });

            slideOut.start();

        } catch (Exception e) {
            // Exceptions are only printed here; if one happens before slideOut starts on the
            // animated path, the answers are not swapped.
            e.printStackTrace();
        }
    }
}
