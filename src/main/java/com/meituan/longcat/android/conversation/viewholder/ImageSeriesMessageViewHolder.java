/*
 * Binds an image-series reply: a typewriter-animated intro text, a status row, and a nested
 * vertical list with one entry per generated image. The status row switches between a loading
 * animation, a done label and a failure reason. bindContent drives all three from the message
 * state, then replaces the inner adapter's list and refreshes it. The inner adapter maps each
 * image's status string to loaded, generating or failed. It then shows the image, a PAG
 * placeholder or an error block, sizing the last two from the width and height stored on the
 * ImageInfo itself. The holder keeps the last bound message so getCurrentMessage can return it.
 */
package com.meituan.longcat.android.conversation.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meituan.ai.multiinteraction.sdk.util.UIHandlerUtils;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.view.FlashTextViewNormal;
import com.meituan.longcat.android.common.view.TypewriterTextView;
import com.meituan.longcat.android.conversation.ImageHelper;
import com.meituan.longcat.android.conversation.callback.OnItemEventListener;
import com.meituan.longcat.android.conversation.controller.StepSizeStrategyFactory;
import com.meituan.longcat.android.conversation.pojo.ImageInfo;
import com.meituan.longcat.android.conversation.pojo.UIStateEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class ImageSeriesMessageViewHolder extends BaseReceiveViewHolder {
    public final TypewriterTextView introText;
    public final RecyclerView seriesList;
    public final ImageView createGifView;
    public final TextView statusText;
    public final ImageView createImageView;
    public final FlashTextViewNormal statusFlashText;
    public final SeriesItemAdapter seriesAdapter;
    /**
     * Last message passed to bindContent; null until the first bind.
     */
    public UITextMessage message;

    public ImageSeriesMessageViewHolder(@NonNull View itemView, OnItemEventListener listener) {
        super(itemView, listener);
        introText = itemView.findViewById(R.id.tv_series_intro);
        this.createGifView = itemView.findViewById(R.id.iv_image_create_gif);
        this.statusFlashText = itemView.findViewById(R.id.tv_image_status_flash);
        this.createImageView = itemView.findViewById(R.id.iv_image_create);
        this.statusText = itemView.findViewById(R.id.tv_image_status);
        seriesList = itemView.findViewById(R.id.rv_image_series);
        // The inner list stacks entries top to bottom, and with nested scrolling turned off it
        // does not take part in the outer list's nested scrolling.
        seriesList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
        seriesAdapter = new SeriesItemAdapter(listener);
        seriesList.setAdapter(seriesAdapter);
        seriesList.setNestedScrollingEnabled(false);
        seriesList.setItemAnimator(null);
        // Loads the animated creation icon once at construction; showLoadingState loads it into
        // the same view again each time the loading layout is shown.
        UIHandlerUtils.INSTANCE.runOnUiThread(() -> Glide.with(itemView.getContext()).load(R.drawable.icon_ai_create).into(createGifView));
        // Runs as the intro text updates; while typing is active it keeps the enclosing
        // conversation list scrolled to its last item so newly typed lines stay in view.
        introText.setOnTextUpdateListener(() -> {
            if (introText.isTyping) {
                //向上查找所在的RecyclerView
                ViewParent parent = itemView.getParent();
                RecyclerView parentRecyclerView = null;
                // Walks up the parent chain to the nearest enclosing RecyclerView; the walk ends
                // with no result when the holder is detached (null parent) or a parent is not a
                // View, such as the view root.
                while (parent != null) {
                    if (parent instanceof RecyclerView) {
                        parentRecyclerView = (RecyclerView) parent;
                        break;
                    }
                    if (!(parent instanceof View)) {
                        break;
                    }
                    parent = ((View) parent).getParent();
                }
                // Copied into a variable that is never reassigned so the posted lambda can capture
                // it.
                RecyclerView recyclerView = parentRecyclerView;
                if (recyclerView != null) {
                    // Posting defers the scroll until after the current layout pass, and the item
                    // count is read inside the post so it reflects the adapter at that moment.
                    // With 12 items it scrolls to position 11; with none it does nothing.
                    recyclerView.post(() -> {
                        int itemCount = recyclerView.getAdapter() != null ? recyclerView.getAdapter().getItemCount() : 0;
                        if (itemCount > 0) {
                            recyclerView.smoothScrollToPosition(itemCount - 1);
                        }
                    });
                }
            }
        });
    }


    @Override
    public final void bindContent(UITextMessage message, int position) {
        // 保存当前消息
        this.message = message;
        LogUtil.f("组图", "state=" + message.getState() + ", imageList size=" + message.getImageItems());

        //1.处理文本内容
        String summary = message.getContent();
        // WAITING means no text has arrived yet, so any running typing is stopped and the intro
        // emptied.
        if (message.getState() == UIStateEnum.WAITING) {
            introText.stopTyping();
            introText.setText("");
        } else if (message.getState() == UIStateEnum.PRINT_DONE || message.getState() == UIStateEnum.STREAM_DOWN) {
            //已完成，直接展示全部文本
            introText.stopTyping();
            // Finished with no summary: the intro is hidden and the typing fields reset, but
            // pendingIndex is set to this message id so a later streaming bind of the same message
            // is not counted as a new message.
            if (TextUtils.isEmpty(summary)) {
                introText.setVisibility(View.GONE);
                introText.setText("");
                introText.pendingText = "";
                introText.fullText = "";
                introText.typedCount = 0;
                introText.pendingIndex = message.getMessageId();
            } else {
                // Finished with text: typedCount is set to the full length so the typing fields
                // agree that every character is shown, and the whole text is set at once.
                introText.setVisibility(View.VISIBLE);
                introText.pendingText = summary;
                introText.fullText = summary;
                introText.typedCount = summary.length();
                introText.pendingIndex = message.getMessageId();
                introText.setText(summary);
            }
        } else {
            //打字机效果逐字展示
            if (TextUtils.isEmpty(summary)) {
                introText.stopTyping();
                introText.setVisibility(View.GONE);
                introText.setText("");
                introText.pendingText = "";
                introText.fullText = "";
                introText.typedCount = 0;
                introText.pendingIndex = -1;
            } else {
                introText.setVisibility(View.VISIBLE);
                int messageId = message.getMessageId();
                // A message counts as new only when the view last held a different, real message
                // id. In that case typing starts over from zero against the new summary.
                boolean isNewMessage = introText.pendingIndex != -1 && introText.pendingIndex != messageId;
                if (isNewMessage) {
                    introText.pendingText = summary;
                    introText.typedCount = 0;
                    introText.setText("");
                }
                introText.pendingIndex = messageId;
                // Typing is started only when the text changed or not all characters have been
                // typed yet; rebinding the same, fully typed text leaves the view as it is.
                if (!summary.equals(introText.pendingText) || introText.typedCount < summary.length()) {
                    // restart decides between continuing from typedCount and clearing to type from
                    // character zero. Example: pendingText "Hel" and summary "Hello" is a prefix
                    // match, so typing continues; pendingText "Hi" and summary "Hello" restarts.
                    boolean restart;
                    if (isNewMessage) {
                        restart = false;
                    } else if (TextUtils.isEmpty(introText.pendingText)) {
                        restart = true;
                    } else if (summary.equals(introText.pendingText)) {
                        restart = false;
                    } else if (summary.startsWith(introText.pendingText)) {
                        //新文本是追加内容，继续打字
                        introText.pendingText = summary;
                        // Keeps typedCount within the new text's length.
                        if (introText.typedCount > summary.length()) {
                            introText.typedCount = summary.length();
                        }
                        restart = false;
                    } else {
                        restart = true;
                    }
                    if (restart) {
                        introText.pendingText = summary;
                        introText.typedCount = 0;
                        introText.setText("");
                    }
                    introText.fullText = summary;
                    introText.message = message;
                    introText.stepSizeStrategy = StepSizeStrategyFactory.createForMessage(message);
                    // Any typing already in progress is stopped before isTyping is set and
                    // typingHandler is sent an empty message 0 to start typing with the fields set
                    // above.
                    introText.stopTyping();
                    introText.isTyping = true;
                    introText.typingHandler.sendEmptyMessage(0);
                }
            }
        }
        //2.处理image区域内容
        if (message.getState() == UIStateEnum.PRINT_DONE || message.getState() == UIStateEnum.STREAM_DOWN) {
            createGifView.setVisibility(View.GONE);
            createImageView.setVisibility(View.VISIBLE);
            statusFlashText.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(R.string.image_generated);
            seriesList.setVisibility(View.VISIBLE);

        } else if (message.getState() == UIStateEnum.WAITING) {
            showLoadingState();
            String optimizePrompt = itemView.getContext().getString(R.string.optimizing_prompt);
            String currentText = statusFlashText.getText() != null ? statusFlashText.getText().toString() : "";
            // Sets the text only when it differs, so repeated binds in the same state do not set
            // identical text again.
            if (!optimizePrompt.equals(currentText)) {
                statusFlashText.setText(optimizePrompt);
            }

        } else if (message.getState() == UIStateEnum.PRINTING) {
            showLoadingState();
            String optimizePrompt = itemView.getContext().getString(R.string.image_generating);
            String currentText = statusFlashText.getText() != null ? statusFlashText.getText().toString() : "";
            if (!optimizePrompt.equals(currentText)) {
                statusFlashText.setText(optimizePrompt);
            }
        } else {
            createGifView.setVisibility(View.GONE);
            createImageView.setVisibility(View.GONE);
            statusFlashText.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            seriesList.setVisibility(View.GONE);
            String defaultReasonMsg = itemView.getContext().getString(R.string.image_generation_failed);
            String errorReason = message.getImageSeriesReason();
            String msgText = (!TextUtils.isEmpty(errorReason)) ? errorReason : defaultReasonMsg;
            statusText.setText(msgText);
        }
        //3.处理recycleView
        List<ImageInfo> imageItems = message.getImageItems();
        // Replaces the adapter's list with the message's images on every bind, leaving it empty
        // when the message has none; notifyDataSetChanged then rebinds every entry.
        seriesAdapter.items.clear();
        if (imageItems != null) {
            seriesAdapter.items.addAll(imageItems);
        }
        seriesAdapter.notifyDataSetChanged();
    }

    /**
     * Loading layout: animated icon and flashing label replace the static icon and label. The
     * image list stays visible so entries still generating can show their placeholders.
     */
    public final void showLoadingState() {
        createGifView.setVisibility(View.VISIBLE);
        createImageView.setVisibility(View.GONE);
        statusFlashText.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.GONE);
        UIHandlerUtils.INSTANCE.runOnUiThread(() -> {
            Glide.with(itemView.getContext()).load(R.drawable.icon_ai_create).into(createGifView);
        });
        seriesList.setVisibility(View.VISIBLE);
    }


    @Override
    public final boolean showCopyButton() {
        // 组图消息不显示宿主的复制按钮
        return false;
    }

    @Override
    public final UITextMessage getCurrentMessage() {
        return message;
    }

    //===============================RecyclerView处理===========================================
    public class SeriesItemAdapter extends RecyclerView.Adapter<SeriesItemAdapter.SeriesItemViewHolder> {

        /**
         * Owned by this adapter and refilled by bindContent on each bind; a null entry is bound
         * with only its size cache cleared.
         */
        public final ArrayList<ImageInfo> items = new ArrayList<>();
        public OnItemEventListener listener;

        public SeriesItemAdapter(OnItemEventListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public final SeriesItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View adapterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_series_entry, parent, false);
            return new SeriesItemViewHolder(adapterView, listener);
        }

        /**
         * Each bind first undoes what an earlier bind of a reused holder may have left: a running
         * placeholder, an image and a click handler. It then derives a state from the entry's
         * status and URL and shows the matching image, placeholder or error block.
         */
        @Override
        public final void onBindViewHolder(@NonNull SeriesItemViewHolder holder, int position) {
            //items是动态变化的集合
            ArrayList<ImageInfo> currentItems = items;
            //复位：无论当前是什么模式，先停止播放，并隐藏PAG
            if (holder.placeholderPag != null) {
                holder.placeholderPag.stop();
                holder.pagCard.setVisibility(View.GONE);
            }
            //重置图片和点击事件，防止复用
            holder.itemImage.setImageDrawable(null);
            holder.itemImage.setOnClickListener(null); //如果加载失败后，点击放大图片，销毁该点击事件
            //无论什么状态，都设置编辑按钮的点击事件
            holder.editCard.setOnClickListener(new SeriesImageEditClickListener(holder, currentItems, position));
            ImageInfo info = currentItems.get(position);
            if (info != null) {
                //图片尺寸缓存，存到ImageInfo中
                holder.sizeCache = new ImageHelper.ImageSizeCache() {
                    @Override
                    public boolean hasSize() {
                        return info.width > 0 && info.height > 0;
                    }

                    @Override
                    public int getCachedWidth() {
                        return info.width;
                    }

                    @Override
                    public int getCachedHeight() {
                        return info.height;
                    }

                    @Override
                    public void saveSize(int w, int h) {
                        info.width = w;
                        info.height = h;
                    }
                };

                //展示组图描述
                holder.captionText.setText(holder.itemView.getContext().getString(R.string.image_number_format, info.index + 1, info.desc));
                // 检查当前卡片是存在缓存，存在则直接使用缓存作为宽高
                holder.imageHelper.fitToBounds(info.width, info.height, holder.sizeCache);

                LogUtil.f("组图", "看看此刻组图的状态 --->>> " + info.status);
                // Loaded requires status DONE and a non-empty URL, so a DONE entry without a URL
                // stays GENERATING. FAILED, CANCELED, TIMEOUT and BLOCKED map to FAILED. Any other
                // status, including unknown values, is GENERATING.
                boolean isUrlValid = !TextUtils.isEmpty(info.url);
                ItemState state;
                //url有效性作为校验条件之一
                if (info.status.equals("DONE") && isUrlValid) {
                    state = ItemState.LOADED;
                } else if (info.status.equals("FAILED") || info.status.equals("CANCELED") || info.status.equals("TIMEOUT") || info.status.equals("BLOCKED")) {
                    state = ItemState.FAILED;
                } else {
                    // 默认归为生成中
                    state = ItemState.GENERATING;
                }
                switch (state) {
                    case LOADED:
                        //判断是否属于http的图片，如果是则展示编辑按钮，否则不展示
                        if (ImageHelper.isHttpUrl(info.url)) {
                            holder.editCard.setVisibility(View.VISIBLE);
                        } else {
                            holder.editCard.setVisibility(View.INVISIBLE);
                        }
                        holder.itemImage.setVisibility(View.VISIBLE);
                        //已完成，停止pag并隐藏
                        if (holder.placeholderPag != null) {
                            holder.pagCard.setVisibility(View.GONE);
                            holder.placeholderPag.stop();
                        }
                        holder.errorLayout.setVisibility(View.GONE);
                        // 加载图片此刻的url
                        holder.imageHelper.loadImage(info.url, holder.sizeCache, true);
                        //图片点击事件
                        holder.itemImage.setOnClickListener(new SeriesImageClickListener(holder, info, currentItems, position));
                        break;
                    case GENERATING:
                        //未完成，显示pag
                        holder.editCard.setVisibility(View.INVISIBLE);
                        holder.errorLayout.setVisibility(View.GONE);
                        holder.itemImage.setVisibility(View.GONE);
                        // The placeholder card takes the size stored on the ImageInfo so it
                        // occupies the image's space before the image exists.
                        if (holder.placeholderPag != null) {
                            //设置可见，并使用缓存宽高
                            holder.pagCard.setVisibility(View.VISIBLE);
                            holder.applyCachedSize(holder.pagCard);
                            holder.placeholderPag.play();
                        }
                        break;
                    case FAILED:
                        //失败
                        holder.itemImage.setVisibility(View.GONE);
                        holder.editCard.setVisibility(View.INVISIBLE);
                        holder.errorLayout.setVisibility(View.VISIBLE);
                        holder.applyCachedSize(holder.errorLayout);
                        //组图失败，点击无效
                        holder.itemImage.setOnClickListener(null);
                        //根据状态选择错误提示
                        String errorMessage = "";
                        switch (info.status) {
                            case "CANCELED":
                                errorMessage = holder.itemView.getContext().getString(R.string.cancel_image_generation);
                                break;
                            case "BLOCKED":
                                errorMessage = holder.itemView.getContext().getString(R.string.image_inappropriate);
                                break;
                            case "TIMEOUT":
                                errorMessage = holder.itemView.getContext().getString(R.string.request_timeout);
                                break;
                            case "FAILED":
                                errorMessage = holder.itemView.getContext().getString(R.string.generation_failed);
                                break;
                            default:
                                errorMessage = "";
                                break;
                        }
                        holder.errorText.setText(errorMessage);
                        break;
                }
            } else {
                //图片信息为null时清空尺寸缓存
                holder.sizeCache = null;
            }

        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        //组图子项ViewHolder
        public class SeriesItemViewHolder extends RecyclerView.ViewHolder {
            public static final int defaultCode = 0;
            public final ImageView itemImage;
            public final TextView captionText;
            public final ImageHelper imageHelper;
            public final PAGView placeholderPag;
            public LinearLayout errorLayout;
            public TextView errorText;
            public CardView editCard;
            /**
             * Replaced on every bind of a non-null entry and read by applyCachedSize.
             */
            public ImageHelper.ImageSizeCache sizeCache;
            public CardView pagCard;
            public OnItemEventListener listener;

            public SeriesItemViewHolder(@NonNull View itemView, OnItemEventListener listener) {
                super(itemView);
                this.listener = listener;
                //子图描述
                captionText = itemView.findViewById(R.id.tv_series_item_caption);
                errorText = itemView.findViewById(R.id.tv_error);
                errorLayout = itemView.findViewById(R.id.ll_error_state);
                //图片部分
                itemImage = itemView.findViewById(R.id.iv_series_item_image);
                //PAG部分
                pagCard = itemView.findViewById(R.id.cv_pag);
                placeholderPag = itemView.findViewById(R.id.pag_series_item_placeholder);
                placeholderPag.setScaleMode(3);
                //编辑部分
                editCard = itemView.findViewById(R.id.card_edit);
                //图片加载工具
                imageHelper = ImageHelper.create(itemView.getContext(), itemImage);
                //PAG加载
                try {
                    // The loading animation is read from the app assets once per holder. If
                    // reading throws, the view is left without a composition and image display
                    // still works.
                    placeholderPag.setComposition(PAGFile.Load(itemView.getContext().getAssets(), "pags/image_loading.pag"));
                    placeholderPag.setRepeatCount(0);
                } catch (Exception e) {
                    // PAG 文件解析失败时忽略，不影响图片显示
                }
            }

            /**
             * Copies the cached width and height into the view's layout params and makes the view
             * visible. It needs sizeCache to be set, which onBindViewHolder does for a non-null
             * entry before calling it.
             */
            public final void applyCachedSize(View view) {
                int widthCache = sizeCache.getCachedWidth();
                int heightCache = sizeCache.getCachedHeight();
                LogUtil.f("组图", "重新布局layoutParams --->>> cacheWidth=" + widthCache + " , cacheHeight=" + heightCache);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = widthCache;
                    layoutParams.height = heightCache;
                    view.setLayoutParams(layoutParams);
                }
                view.setVisibility(View.VISIBLE);
            }

        }

        /**
         * When a holder goes back to the pool, its placeholder animation is stopped and hidden;
         * onBindViewHolder starts it again only for generating entries.
         */
        @Override
        public final void onViewRecycled(@NonNull SeriesItemViewHolder holder) {
            super.onViewRecycled(holder);
            //在这里可以尝试清理资源，但不要试图启动动画
            if (holder.placeholderPag != null) {
                holder.placeholderPag.stop();
                holder.pagCard.setVisibility(View.GONE);
            }
        }


    }

}
