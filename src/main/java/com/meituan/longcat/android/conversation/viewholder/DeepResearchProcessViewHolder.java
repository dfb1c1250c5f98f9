/*
 * Binds one chat reply in a deep-research flow, switching between a loading-dots placeholder, a
 * collapsible deep-think panel or a search-link summary, and the reply body rendered as a list of
 * Markdown blocks. bindContent reads the message state to decide which containers show. It then
 * hands the text, possibly cut to the part already printed, to renderMarkdown, which uses one
 * lazily built Markwon instance per holder. updateControls runs separately and drives the footer
 * controls and the deep-research banner. The banner's trailing-dots animation is a self-reposting
 * Runnable on deepThinkFinishedText, cancelled by stopDotsAnimation.
 */
package com.meituan.longcat.android.conversation.viewholder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.markdown.CitationPlugin;
import com.meituan.longcat.android.common.markdown.CodeBlockUtils;
import com.meituan.longcat.android.common.markdown.CodeBlockViewHolder;
import com.meituan.longcat.android.common.markdown.CustomTaskListDrawable;
import com.meituan.longcat.android.common.markdown.HeadingTextSizePlugin;
import com.meituan.longcat.android.common.markdown.LineHeightSpanImpl;
import com.meituan.longcat.android.common.markdown.MarkdownConstant;
import com.meituan.longcat.android.common.markdown.MyGrammarLocator;
import com.meituan.longcat.android.common.markdown.ParagraphLineHeightPlugin;
import com.meituan.longcat.android.common.markdown.TableEntry;
import com.meituan.longcat.android.common.markdown.TableEntryPlugin;
import com.meituan.longcat.android.common.markdown.XMNotTableEntry;
import com.meituan.longcat.android.common.markdown.latex.JLatexMathPlugin;
import com.meituan.longcat.android.common.view.FlashTextView;
import com.meituan.longcat.android.common.view.LoadingDotsView;
import com.meituan.longcat.android.common.view.NoPaddingTextView;
import com.meituan.longcat.android.common.view.PageNumberView;
import com.meituan.longcat.android.common.webview.WebViewActivity;
import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.conversation.DeepThinkListAdapter;
import com.meituan.longcat.android.conversation.callback.OnItemEventListener;
import com.meituan.longcat.android.conversation.controller.DeepThinkToggleListener;
import com.meituan.longcat.android.conversation.pojo.DeepThinkStatusEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.utils.CommonUtil;
import com.sankuai.xm.imui.common.util.UiUtils;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.LinkResolver;
import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;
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

import org.commonmark.ext.gfm.tables.TableBlock;
import org.commonmark.node.BlockQuote;
import org.commonmark.node.BulletList;
import org.commonmark.node.Code;
import org.commonmark.node.FencedCodeBlock;
import org.commonmark.node.Heading;
import org.commonmark.node.OrderedList;
import org.commonmark.node.Paragraph;
import org.commonmark.node.Text;
import org.commonmark.node.ThematicBreak;

public class DeepResearchProcessViewHolder extends BaseReceiveViewHolder {

    public static final int DEFAULT_STATE = 0;

    /**
     * Null until the first getMarkwon call, which builds and stores it; every later renderMarkdown
     * on this holder reuses the same instance.
     */
    public Markwon markwon;
    public final int lineHeight;                                   // 行高，单位px
    public final int paragraphSpacing;                             // 段落间距，单位px
    public final int smallSpacing;                                 // 单位px
    public final int padding;                                      // 单位px
    public final int titleTextSize;                                // 单位px
    public final int bodyTextSize;                                 // 单位px
    public final int quoteWidth;                                   // 单位px
    /**
     * Kept as a float, unlike the int sizes, so a fractional pixel width such as 0.5dp at density
     * 3 (1.5px) reaches CustomTaskListDrawable without being cut to 1.
     */
    public final float taskBorderWidth;                            // 列表项边框
    public final int quoteGap;                                     // 单位px
    public final float taskCornerRadius;                           // 列表项圆角，单位px

    public final int backgroundColor = Color.parseColor("#f5f5f5"); // 背景色
    public final int textColor = Color.parseColor("#333333");       // 文字颜色
    /**
     * Starts at 0 and is set to 1dp in pixels in the constructor; it is not final, unlike the
     * other sizes.
     */
    public int strokeWidth = 0;                                    // 边框宽度，单位px

    // 逻辑层对象 =========================================================
    public final Prism4j prism4j = new Prism4j(new MyGrammarLocator());

    /**
     * Outer box of the deep-think panel; bindContent shows it while printing and for deep-think
     * messages, and hides it for plain-text ones.
     */
    public final LinearLayout deepThinkContainer;
    /**
     * Collapsible part of the panel; its height and visibility are set from the expand state in
     * bindContent and changed on taps by DeepThinkToggleListener.
     */
    public final ConstraintLayout thinkContentContainer;
    /**
     * Shown instead of statusImage while thinking is in progress or has not started; the finished
     * state swaps the two.
     */
    public final LottieAnimationView statusGifView;
    public final ImageView statusImage;
    public final FlashTextView deepThinkStatusText;
    public final RecyclerView thinkContentRecycler;
    /**
     * Created once per holder and reattached to thinkContentRecycler on each deep-think bind.
     */
    public final DeepThinkListAdapter thinkAdapter;

    public final LinearLayout contentContainer;
    /**
     * Visible only while the message waits for its first response; every other handled state hides
     * it.
     */
    public final LoadingDotsView loadingDots;
    /**
     * Row summarising web-search progress; its click listener is set again on every non-null bind.
     */
    public final LinearLayout linkContainer;
    public final TextView searchResultText;
    /**
     * Body list in which each top-level Markdown block becomes one row through the MarkwonAdapter
     * built in renderMarkdown.
     */
    public final RecyclerView contentRecycler;
    /**
     * Arrow mirroring the deep-think expand state; its parent view, not the arrow itself, receives
     * the toggle click listener.
     */
    public final ImageView expandImage;

    /**
     * Hidden at creation and again whenever updateControls shows the controls, so no code path
     * here makes it visible.
     */
    public final LinearLayout betterAnswerContainer2;
    /**
     * Banner offering to start deep research; updateControls shows it only for the "init" state
     * with controls enabled.
     */
    public final LinearLayout startDeepResearchContainer;

    public final LinearLayout deepResearchingContainer; // 深度研究中或深度研究已经结束
    /**
     * Label inside the researching banner whose text dotsRunnable rewrites in place on each tick.
     */
    public final NoPaddingTextView deepThinkFinishedText;

    // 深度研究的点动画 =========================================================
    public volatile String deepResearchText;        // 深度研究的文本
    /**
     * Dots currently appended; 0 means none and is the value both the start and stop paths reset
     * to.
     */
    public int dotCount = 0;
    /**
     * Reposts itself every 500 ms on deepThinkFinishedText, so it runs on that view's UI thread
     * until stopDotsAnimation or a new start removes it.
     */
    public final Runnable dotsRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (deepThinkFinishedText == null) {
                    return;
                }

                // 获取原始文本（移除已有的点）
                CharSequence fullText = deepThinkFinishedText.getText();
                if (fullText != null) {
                    // Strips existing trailing dots before adding fresh ones, so the text never
                    // grows: "Researching..." becomes "Researching" and then gets one to three
                    // dots again.
                    deepResearchText = fullText.toString().replaceAll("\\.+$", "");
                } else {
                    deepResearchText = "";
                }

                // 更新点的数量：1→2→3→1→2→3...
                dotCount = (dotCount % 3) + 1;

                // 构建新文本：原始文字 + 动态的点
                StringBuilder newText = new StringBuilder(deepResearchText);
                // Uses the count already advanced above, which steps 0→1, 1→2, 2→3, 3→1, so a
                // running animation always shows one to three dots and never zero.
                for (int i = 0; i < dotCount; i++) {
                    newText.append('.');
                }

                deepThinkFinishedText.setText(newText.toString());

                // Removing before posting keeps at most one pending copy of the Runnable, even if
                // another post happened in between.
                deepThinkFinishedText.removeCallbacks(dotsRunnable);
                deepThinkFinishedText.postDelayed(dotsRunnable, 500);
            } catch (Exception e) {
                // A failure anywhere above skips the repost, so the animation stops after an
                // exception.
                android.support.v4.media.a_2.y(e,
                        new StringBuilder("DeepResearchAppendQuestionViewHolder | deepResearchDotsRunnable | error = "));
            }
        }
    };

    /**
     * Converts every fixed size from dp or sp to pixels for this screen, looks up all child views
     * once, and hides the page-number and better-answer views so a fresh holder starts without
     * them.
     */
    public DeepResearchProcessViewHolder(@NonNull View itemView, OnItemEventListener itemEventListener) {
        super(itemView, itemEventListener);

        thinkAdapter = new DeepThinkListAdapter(itemView.getContext());

        // The int casts truncate: at density 2.75, 30dp gives 82.5px and is stored as 82.
        this.lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, itemView.getResources().getDisplayMetrics());
        this.paragraphSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, itemView.getResources().getDisplayMetrics());
        this.smallSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, itemView.getResources().getDisplayMetrics());
        this.padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, itemView.getResources().getDisplayMetrics());
        this.titleTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, itemView.getResources().getDisplayMetrics());
        // Uses SP, so the user's font scale is applied; at a scaled density of 3, 7.2sp is 21.6
        // and becomes 21.
        this.bodyTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 7.2f, itemView.getResources().getDisplayMetrics());
        this.quoteWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, itemView.getResources().getDisplayMetrics());
        this.taskBorderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, itemView.getResources().getDisplayMetrics());
        this.quoteGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, itemView.getResources().getDisplayMetrics());
        this.taskCornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, itemView.getResources().getDisplayMetrics());

        this.strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, itemView.getResources().getDisplayMetrics());

        // 查找不同状态下对应的View ==============================================
        // 深度思考模式框
        this.deepThinkContainer = itemView.findViewById(R.id.ll_deep_think_container);
        // 深度思考内容 折叠和展开控制
        this.thinkContentContainer = itemView.findViewById(R.id.cl_think_content_container);
        // 状态
        this.statusGifView = itemView.findViewById(R.id.img_think_status_gif);
        this.statusImage = itemView.findViewById(R.id.img_think_status);
        this.deepThinkStatusText = itemView.findViewById(R.id.tv_deep_think_status);
        // 深度思考内容 内容列表
        this.thinkContentRecycler = itemView.findViewById(R.id.rv_think_content);

        this.contentContainer = itemView.findViewById(R.id.content_container);
        this.loadingDots = itemView.findViewById(R.id.loading_dots);
        // 引用链接
        this.linkContainer = itemView.findViewById(R.id.link_container);
        this.searchResultText = itemView.findViewById(R.id.tv_search_result);
        this.contentRecycler = itemView.findViewById(R.id.rv_content);
        this.expandImage = itemView.findViewById(R.id.img_expand);

        // 额外的业务状态 ========================================================
        PageNumberView searchStatusView = itemView.findViewById(R.id.page_number);
        // 优质回答
        this.betterAnswerContainer2 = itemView.findViewById(R.id.better_answer_container);
        // 开启一个新的深度研究
        this.startDeepResearchContainer = itemView.findViewById(R.id.ll_start_deep_research);

        // 深度研究模式
        this.deepResearchingContainer = itemView.findViewById(R.id.ll_deep_researching);
        this.deepThinkFinishedText = itemView.findViewById(R.id.tv_deep_think_finished);

        // 初始状态都不可见
        View[] hideViews = new View[]{
                betterAnswerContainer2, searchStatusView
        };

        // Both ids must exist in the inflated layout, since setVisibility is called with no null
        // check.
        for (View view : hideViews) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Views are recycled, so each branch sets the visibility it relies on, and anything a branch
     * leaves untouched keeps what an earlier bind set.
     */
    @Override
    public final void bindContent(UITextMessage data, int position) {
        // Stored before the null check, so after a null bind getCurrentMessage also returns null.
        currentMessage = data;
        if (data == null) {
            return;
        }

        try {
            switch (data.getState()) {
                // Only the dots show; nothing is rendered, though the listeners after the switch
                // are still attached.
                case WAITING: {
                    // 等待响应
                    contentContainer.setVisibility(View.GONE);
                    loadingDots.setVisibility(View.VISIBLE);
                    break;
                }
                // No break: after making the printing views visible, control falls through into
                // the shared PRINT_DONE/STREAM_DOWN branch, which also renders the content.
                case PRINTING: {
                    // 打印中
                    contentRecycler.setVisibility(View.VISIBLE);
                    linkContainer.setVisibility(View.VISIBLE);
                    deepThinkContainer.setVisibility(View.VISIBLE);
                    loadingDots.setVisibility(View.GONE);
                }
                // Finished and disconnected streams are drawn the same way.
                case PRINT_DONE:
                    // 打印完成
                case STREAM_DOWN: {
                    // 流断开，展示打印完成的样式
                    if (data.isDeepThinkMsg()) {
                        // 深度思考模式的信息 ************************************************
                        deepThinkContainer.setVisibility(View.VISIBLE);
                        linkContainer.setVisibility(View.GONE);

                        // The shimmer starts only if enabled and not already running, so rebinding
                        // on each streamed chunk does not restart it.
                        if (data.getDeepThinkStatusEnum() == DeepThinkStatusEnum.PROCESSING) {
                            deepThinkStatusText.setText(itemView.getContext().getResources().getString(R.string.deep_thinking));
                            // 开始闪光动画
                            if (!deepThinkStatusText.running && deepThinkStatusText.enabled) {
                                deepThinkStatusText.running = true;
                                deepThinkStatusText.updateShader();
                                deepThinkStatusText.invalidate();
                            }
                            statusGifView.setVisibility(View.VISIBLE);
                            statusImage.setVisibility(View.GONE);
                        } else if (data.getDeepThinkStatusEnum() == DeepThinkStatusEnum.FINISHED) {
                            deepThinkStatusText.setText(itemView.getContext().getResources().getString(R.string.deep_think_ready));
                            deepThinkStatusText.stopFlash();
                            statusGifView.setVisibility(View.GONE);
                            statusImage.setVisibility(View.VISIBLE);
                        } else if (data.getDeepThinkStatusEnum() == DeepThinkStatusEnum.INIT) {
                            deepThinkStatusText.setText(itemView.getContext().getResources().getString(R.string.deep_thinking));
                            statusGifView.setVisibility(View.VISIBLE);
                            statusImage.setVisibility(View.GONE);
                            deepThinkStatusText.stopFlash();
                        }

                        // A new layout manager is created on every bind, and the adapter is given
                        // the same manager so both refer to one object.
                        thinkContentRecycler.setAdapter(thinkAdapter);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
                        thinkContentRecycler.setLayoutManager(linearLayoutManager);
                        thinkAdapter.layoutManager = linearLayoutManager;
                        thinkAdapter.updateMessages(data.getDeepThinkDataList());
                        // Replaced on each bind with a listener built around this holder.
                        thinkAdapter.clickListener = new MarkdownRenderConfigurer(this);

                        // 展开/收起状态
                        ViewGroup.LayoutParams containerLayoutParams = thinkContentContainer.getLayoutParams();
                        ViewGroup.LayoutParams thinkContentRecyclerLayoutParams = thinkContentRecycler.getLayoutParams();
                        // CONTRACT sets heights to 0, so DEFAULT and EXPAND must set WRAP_CONTENT
                        // again to undo an earlier collapsed bind of a recycled view.
                        switch (data.getDeepThinkUIExpandStatusEnum()) {
                            case DEFAULT:
                                expandImage.setImageResource(R.drawable.icon_deep_think_arrow_down); // 展开状态 显示向下箭头
                                thinkContentContainer.setVisibility(View.VISIBLE);
                                containerLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                thinkContentContainer.setLayoutParams(containerLayoutParams);

                                if (thinkContentRecyclerLayoutParams != null) {
                                    thinkContentRecyclerLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    thinkContentRecycler.setLayoutParams(thinkContentRecyclerLayoutParams);
                                }
                                thinkContentRecycler.setVisibility(View.VISIBLE);
                                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) thinkContentRecycler.getLayoutParams();
                                // Caps the list at 160dp so long thinking text stays within that
                                // height instead of stretching the item; the cast requires the
                                // recycler's parent to be a ConstraintLayout.
                                layoutParams.matchConstraintMaxHeight = CommonUtil.dpToPx(expandImage.getContext(), 160.0F);
                                break;
                            case EXPAND:
                                expandImage.setImageResource(R.drawable.icon_deep_think_arrow_down); // 展开状态 显示向下箭头
                                // 展开状态：恢复到包裹内容高度
                                thinkContentContainer.setVisibility(View.VISIBLE);
                                ViewGroup.LayoutParams params = thinkContentContainer.getLayoutParams();
                                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                thinkContentContainer.setLayoutParams(params);

                                // 确保 RecyclerView 也恢复到包裹内容
                                ViewGroup.LayoutParams recyclerParams = thinkContentRecycler.getLayoutParams();
                                if (recyclerParams != null) {
                                    recyclerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    thinkContentRecycler.setLayoutParams(recyclerParams);
                                    if (recyclerParams instanceof ConstraintLayout.LayoutParams) {
                                        ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) recyclerParams;
                                        // In ConstraintLayout a max height of 0 means no cap,
                                        // which removes the 160dp limit a DEFAULT bind may have
                                        // left.
                                        constraintParams.matchConstraintMaxHeight = 0;
                                    }
                                }

                                thinkContentRecycler.setVisibility(View.VISIBLE);
                                thinkContentRecycler.requestLayout();
                                break;
                            case CONTRACT:
                                expandImage.setImageResource(R.drawable.icon_deep_think_arrow_right); // 折叠状态 显示向右箭头

                                // 1. 设置 ConstraintLayout 高度为 0
                                containerLayoutParams.height = 0;
                                thinkContentContainer.setLayoutParams(containerLayoutParams);
                                // Height 0 plus INVISIBLE collapses the panel; the recycler also
                                // gets height 0 and GONE, so layout skips it.
                                thinkContentContainer.setVisibility(View.INVISIBLE);

                                // 2. 同样设置 RecyclerView 高度为 0
                                if (thinkContentRecyclerLayoutParams != null) {
                                    thinkContentRecyclerLayoutParams.height = 0;
                                    thinkContentRecycler.setLayoutParams(thinkContentRecyclerLayoutParams);
                                }

                                thinkContentRecycler.setVisibility(View.GONE);
                                break;
                        }
                    } else {
                        // 文本模式的信息 ***********************************************
                        deepThinkContainer.setVisibility(View.GONE);
                        // Plain-text replies show the link row according to the search status.
                        switch (data.getSearchStatus()) {
                            case NONE:
                                linkContainer.setVisibility(View.GONE);
                                break;
                            case PROCESSING:
                            case FINISHED:
                                linkContainer.setVisibility(View.VISIBLE);
                                if (data.getSearchResult() != null && data.getSearchResult().getResultList() != null) {
                                    // An empty list reads as still searching; a non-empty one puts
                                    // its size into the format string, so seven results show a
                                    // count of 7. If the result or its list is null, the text
                                    // keeps whatever it showed before.
                                    if (data.getSearchResult().getResultList().isEmpty()) {
                                        searchResultText.setText(searchResultText.getContext().getResources().getString(R.string.searching));
                                    } else {
                                        searchResultText.setText(String.format(searchResultText.getContext().getResources().getString(R.string.already_read_link), data.getSearchResult().getResultList().size()));
                                    }
                                }
                                break;
                        }
                    }

                    contentContainer.setVisibility(View.VISIBLE);
                    loadingDots.setVisibility(View.GONE);
                    // Null or empty content hides the body list instead of rendering it.
                    if (!TextUtils.isEmpty(data.getContent())) {
                        contentRecycler.setVisibility(View.VISIBLE);
                        // For a live message with controls enabled, only the text up to printIndex
                        // is rendered: 120 characters with printIndex 45 renders characters 0–44,
                        // and printIndex 200 is clamped to 120. History messages and disabled
                        // controls render everything.
                        if (controlsEnabled && !data.isHistory()) {
                            String content = data.getContent();
                            int printIndex = data.getPrintIndex();
                            int endIndex = Math.min(content.length(), printIndex);
                            // 只渲染打印内容
                            renderMarkdown(contentRecycler, content.substring(0, endIndex), data, position, controlsEnabled, itemEventListener);
                        } else {
                            // 渲染全量内容
                            renderMarkdown(contentRecycler, data.getContent(), data, position, controlsEnabled, itemEventListener);
                        }
                    } else {
                        contentRecycler.setVisibility(View.GONE);
                    }
                    break;
                }
                // Any other state leaves every view as it was.
                default:
            }

            // Set after the switch, so these listeners are attached for every non-null message,
            // whatever its state.
            linkContainer.setOnClickListener(new com.google.android.material.snackbar.a_2(this, data, 5));

            startDeepResearchContainer.setOnClickListener(new ReceiveMessageClickListener(this, 0));

            ((View)expandImage.getParent()).setOnClickListener(new DeepThinkToggleListener(data, expandImage, thinkContentContainer, thinkContentRecycler));
        } catch (Exception e) {
            android.support.v4.media.a_2.y(e,
                    new StringBuilder("ReceiveMessageViewHolder | bindContent | exception = "));
        }
    }

    /**
     * Footer controls appear only when enabled and the message has finished. The research-state
     * switch runs afterwards, so "start" and every state except "init" hide controlContainer again
     * even when showControls made it visible.
     */
    @Override
    public final void updateControls(UITextMessage data, int position, boolean controlsEnabled) {
        boolean messageFinished = isMessageFinished(data);
        boolean showControls = controlsEnabled && messageFinished;
        if (showControls) {
            controlContainer.setVisibility(View.VISIBLE);
            regenerateButton.setVisibility(View.GONE);  // 重新生成按钮 研究模式不需要显示
            updateLikeState(data.getLikeState()); // 始终更新为最新的likeState

            answerAppendContainer.setVisibility(View.GONE);

            betterAnswerContainer2.setVisibility(View.GONE);
        } else {
            controlContainer.setVisibility(View.GONE);
        }

        // Runs only when a state string is set and the item's context is a ConversationActivity;
        // otherwise both banners keep their previous visibility.
        if(data.getDeepResearchState() != null) {
            ConversationActivity conversationActivity = null;
            if (itemView.getContext() instanceof ConversationActivity) {
                conversationActivity = ((ConversationActivity) itemView.getContext());
            }
            if (conversationActivity != null) {
                switch (data.getDeepResearchState()) {
                    // "init" offers the start banner only when controls are enabled, stops any
                    // dots, resets the label and passes "start" to the input panel.
                    case "init":
                        if (controlsEnabled) {
                            startDeepResearchContainer.setVisibility(View.VISIBLE);
                        } else {
                            startDeepResearchContainer.setVisibility(View.GONE);
                        }
                        deepResearchingContainer.setVisibility(View.GONE);
                        stopDotsAnimation();
                        deepThinkFinishedText.setText(deepThinkFinishedText.getContext().getResources().getString(R.string.deep_researching));
                        conversationActivity.getInputPanelView().setDeepResearchState("start");
                        break;
                    // The dots cycle restarts from zero. post runs the Runnable on a later UI
                    // loop, after the setText below, so its first tick reads the plain label and
                    // shows it with one dot.
                    case "start":
                        startDeepResearchContainer.setVisibility(View.GONE);
                        deepResearchingContainer.setVisibility(View.VISIBLE);
                        controlContainer.setVisibility(View.GONE);
                        // 开始深度研究的动态点动画
                        try {
                            deepResearchText = deepThinkFinishedText.getContext().getResources().getString(R.string.deep_researching);
                            deepThinkFinishedText.removeCallbacks(dotsRunnable); // 停止之前的动画
                            dotCount = 0;
                            deepThinkFinishedText.post(dotsRunnable);
                        } catch (Exception e) {
                            android.support.v4.media.a_2.y(e,
                                    new StringBuilder("DeepResearchAppendQuestionViewHolder | startDeepResearchDotsAnimation | error = "));
                        }
                        deepThinkFinishedText.setText(deepThinkFinishedText.getContext().getResources().getString(R.string.deep_researching));
                        conversationActivity.getInputPanelView().setDeepResearchState("finished");
                        break;
                    // Any other value shows the finished label. The dots are stopped first so a
                    // pending tick cannot overwrite that label.
                    default:
                        startDeepResearchContainer.setVisibility(View.GONE);
                        deepResearchingContainer.setVisibility(View.VISIBLE);
                        controlContainer.setVisibility(View.GONE);
                        // 无论如何都停下
                        stopDotsAnimation();
                        deepThinkFinishedText.setText(deepThinkFinishedText.getContext().getResources().getString(R.string.deep_research_finished));
                        break;
                }
            }
        }

        // Applied last, so disabled controls hide the start banner whatever the research state
        // chose.
        if (!controlsEnabled) {
            // 对象不可见的情况下，无论如何都不显示
            startDeepResearchContainer.setVisibility(View.GONE);
        }}

    /**
     * Built once and cached in markwon, so these plugins and settings apply to every render on
     * this holder; plugins are registered in the order added.
     */
    public final Markwon getMarkwon() {
        if (markwon == null) {
            Markwon.Builder builder = Markwon.builder(itemView.getContext());

            builder.usePlugin(TableEntryPlugin.create(TableStyleConfigurer.THEME_CONFIG));

            builder.usePlugin(SyntaxHighlightPlugin.create(prism4j, Prism4jThemeDarkula.create()));

            // 上标规则 ====================
            builder.usePlugin(new CitationPlugin());

            // Custom heading sizes come as two six-entry arrays and a final value, passed as plain
            // numbers together with the context.
            builder.usePlugin(new HeadingTextSizePlugin(
                    itemView.getContext(),
                    new int[]{24, 20, 18, 17, 16, 16},
                    new int[]{32, 28, 24, 24, 20, 20},
                    12
            ));

            // Adds this holder's own Markdown rendering rules; the plugin receives the holder
            // itself.
            builder.usePlugin(new DeepResearchMarkdownPlugin(this));

            builder.usePlugin(MarkwonInlineParserPlugin.create());
            builder.usePlugin(HtmlPlugin.create());
            // 添加 strikethrough 删除线
            builder.usePlugin(new StrikethroughPlugin());
            // LaTeX is drawn at 16dp converted to pixels, with a configurer built around this
            // holder.
            builder.usePlugin(JLatexMathPlugin.create(UiUtils.dp2px(itemView.getContext(), 16.0F), new MarkdownRenderConfigurer(this)));

            // 支持关联文本
            TableAwareMovementMethod movementMethod = TableAwareMovementMethod.create();
            // TableAwareMovementMethod makes links inside table cells respond to taps as well as
            // links in plain text.
            builder.usePlugin(MovementMethodPlugin.create(movementMethod));

            // 使用指定行高，添加段落和段落间的间距
            builder.usePlugin(new ParagraphLineHeightPlugin(lineHeight, paragraphSpacing));

            // Check boxes use quoteWidth plus the float border width and corner radius converted
            // in the constructor.
            CustomTaskListDrawable customDrawable = new CustomTaskListDrawable(
                    MarkdownConstant.TASK_LIST_BORDER_COLOR,
                    MarkdownConstant.TASK_LIST_FILL_COLOR,
                    MarkdownConstant.TASK_LIST_CHECK_COLOR,
                    quoteWidth,
                    taskBorderWidth, // 边框宽度
                    taskCornerRadius // 圆角 (3dp)
            );
                // 在构建Markwon时应用
            builder.usePlugin(TaskListPlugin.create(customDrawable));

            markwon = builder.build();
        }

        return markwon;
    }

    // 使用配置好的Markwon实例,渲染指定markdown内容
    @SuppressLint("LongLogTag")
    public final void renderMarkdown(
            RecyclerView recyclerView,
            String markdown,
            UITextMessage data,
            int position,
            boolean controlsEnabled,
            OnItemEventListener itemEventListener
    ) {
        // Each call builds a fresh MarkwonAdapter and layout manager but reuses the cached
        // Markwon. Any exception is logged and leaves the list as it was.
        try {
            Markwon markwon = getMarkwon();
            // Layout and text view used for node types without their own entry below.
            MarkwonAdapter.Builder builder = MarkwonAdapter.builder(R.layout.adapter_fenced_code_block, R.id.text);

            // One entry serves text, headings, paragraphs, lists, quotes and math blocks, so all
            // those rows share the message data, position and long-press listener.
            XMNotTableEntry hEntry = new XMNotTableEntry(R.layout.adapter_fenced_code_block, R.id.text);
            hEntry.setWholeItemData(data, position);
            // 文本触摸事件
            TextLongPressListener itemTouchListener = new TextLongPressListener(itemEventListener, recyclerView, data, position, controlsEnabled, 0);
            hEntry.setTouchCallback(itemTouchListener);
            // Tables get their own entry, which is given the whole message.
            final TableEntry tcEntry = TableEntry.create(TableStyleConfigurer.LAYOUT_CONFIG);
            tcEntry.setMessage(data);
            // Horizontal rules use a separate layout.
            final XMNotTableEntry hrEntry = new XMNotTableEntry(R.layout.adapter_node_thematic_break, R.id.text_view);
            builder
                    .include(TableBlock.class, tcEntry)
                    .include(Text.class, hEntry)
                    .include(Heading.class, hEntry)
                    .include(FencedCodeBlock.class, hEntry)
                    .include(Paragraph.class, hEntry)
                    .include(OrderedList.class, hEntry) // 有序列表
                    .include(BulletList.class, hEntry) // 无序列表
                    .include(BlockQuote.class, hEntry)
                    .include(JLatexMathBlock.class, hEntry)
                    .include(ThematicBreak.class, hrEntry)
                    .include(FencedCodeBlock.class, new MarkwonAdapter.Entry<FencedCodeBlock, CodeBlockViewHolder>() {

                        // Trims whitespace around the fence literal and uses that same trimmed
                        // text for the displayed code and both actions, 0 for copy and 1 for
                        // expand.
                        @Override
                        public void bindHolder(@NonNull Markwon markwon, @NonNull CodeBlockViewHolder holder, @NonNull FencedCodeBlock node) {
                            String codeContent = node.getLiteral().trim();

                            holder.content.setText(codeContent);

                            // 设置复制按钮点击事件
                            holder.btnCopy.setOnClickListener(new CodeBlockActionListener(codeContent, 0));

                            // 设置展开按钮点击事件
                            holder.btnExpand.setOnClickListener(new CodeBlockActionListener(codeContent, 1));
                        }

                        @NonNull
                        @Override
                        public CodeBlockViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                            // Inflated unattached, since the RecyclerView attaches rows itself.
                            return new CodeBlockViewHolder(inflater.inflate(R.layout.item_code_block, parent, false));
                        }

                    });

            final MarkwonAdapter markwonAdapter = builder.build();

            // 确保列表不支持嵌套滑动
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            recyclerView.setAdapter(markwonAdapter);
            // No item animator, so rows that are replaced on each streamed render do not animate.
            recyclerView.setItemAnimator(null); // 去除列表动画
            recyclerView.setNestedScrollingEnabled(false);

            // 清理列表项之间的空行
            markdown = markdown.replaceAll("(?m)(^[ \\t]*(?:[-*+]|\\d+\\.)[ \\t]+.*)\\n\\n(?=[ \\t]*(?:[-*+]|\\d+\\.)[ \\t]+)", "$1\n");

            // Parses the text and fills the adapter with one row per top-level block.
            markwonAdapter.setMarkdown(markwon, markdown);

            // 添加代码块点击事件监听
            CodeBlockUtils.setupCodeBlockClickListenerForRecyclerView(recyclerView);

        } catch (Exception e) {
            android.support.v4.media.a_2.y(e,
                    new StringBuilder("renderMarkdownUseMarkwonAdapter | exception = "));
        }
    }

    /**
     * 停止深度研究的动态点动画
     */
    public final void stopDotsAnimation() {
        // Cancels the pending tick and resets the count but leaves the current text, dots
        // included; callers set the label right after.
        try {
            if (deepThinkFinishedText == null) { return; }
            deepThinkFinishedText.removeCallbacks(dotsRunnable);
            dotCount = 0; // 重置为初始状态（不显示点）
        } catch (Exception e) {
            android.support.v4.media.a_2.y(e,
                    new StringBuilder("DeepResearchAppendQuestionViewHolder | stopDeepResearchDotsAnimation | error = "));
        }
    }

    /**
     * Returns the message last passed to bindContent, which may be null.
     */
    @Override
    public final UITextMessage getCurrentMessage() {
        return currentMessage;
    }

    /**
     * Always true for this holder, whatever the message state.
     */
    @Override
    public final boolean showCopyButton() {
        return true;
    }

}
