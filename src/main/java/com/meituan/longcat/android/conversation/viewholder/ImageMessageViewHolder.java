/*
 * Renders a received chat message that carries generated images. bindContent sets the status
 * header (waiting, generating, done or failed) from the message's UI state, then hands the
 * message's image list to a horizontal RecyclerView. The inner adapter maps each image's status
 * string to GENERATING, LOADED or FAILED. Its card holder then sizes the card, runs a PAG loading
 * animation, shows error text or loads the picture through ImageHelper. The adapter's single
 * sizeCache field is replaced on every bind and read by the holder's layout and load calls. A
 * generating card calls back into the outer showGenerating, so it switches the header into
 * generating mode.
 */
package com.meituan.longcat.android.conversation.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.view.FlashTextViewNormal;
import com.meituan.longcat.android.conversation.ImageHelper;
import com.meituan.longcat.android.conversation.callback.OnItemEventListener;
import com.meituan.longcat.android.conversation.pojo.ImageInfo;
import com.meituan.longcat.android.conversation.pojo.UIStateEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.utils.LogUtil;
import com.sankuai.xm.imui.common.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.libpag.PAGFile;
import org.libpag.PAGView;

/**
 * One row holds a header (an icon plus animated or static status text) and a horizontal strip of
 * image cards.
 */
public class ImageMessageViewHolder extends BaseReceiveViewHolder {

    public final ImageView createImage;
    public final ImageView gifImage;
    public final FlashTextViewNormal statusFlashText;
    public final TextView statusText;
    public final RecyclerView imageRecycler;
    /**
     * Last message passed to bindContent and returned by getCurrentMessage; it is null until the
     * first bind.
     */
    public UITextMessage currentMessage2;

    public ImageMessageViewHolder(@NonNull View itemView, OnItemEventListener listener) {
        super(itemView, listener);
        createImage = itemView.findViewById(R.id.iv_image_create);
        gifImage = itemView.findViewById(R.id.iv_image_create_gif);
        statusFlashText = itemView.findViewById(R.id.tv_image_status_flash);
        statusText = itemView.findViewById(R.id.tv_image_status);
        imageRecycler = itemView.findViewById(R.id.rv_image_horizontal);
        // The strip scrolls sideways inside the vertical chat list. Nested scrolling is disabled
        // and the item animator is removed, so notifyDataSetChanged redraws without change
        // animations.
        imageRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        imageRecycler.setAdapter(new ImageHorizontalAdapter());
        imageRecycler.setNestedScrollingEnabled(false);
        imageRecycler.setItemAnimator(null);
        loadIcon();
    }

    /**
     * The state branches only set up the header; the strip's final visibility is decided further
     * down from the image list alone. Any state other than STREAM_DOWN, PRINT_DONE, WAITING or
     * PRINTING falls through to the failure layout.
     */
    @Override
    public final void bindContent(UITextMessage message, int position) {
        currentMessage2 = message;
        UIStateEnum state = message.getState();
        if (state == UIStateEnum.STREAM_DOWN || state == UIStateEnum.PRINT_DONE) {
            gifImage.setVisibility(View.GONE);
            createImage.setVisibility(View.VISIBLE);
            statusFlashText.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(R.string.image_generated);
            imageRecycler.setVisibility(View.VISIBLE);
        } else if (state == UIStateEnum.WAITING) {
            showWaiting();
            final String optimizingPrompt = itemView.getContext().getString(R.string.optimizing_prompt);
            final String currentText = statusFlashText.getText() != null ? statusFlashText.getText().toString() : "";
            // setText is skipped when the text already matches, so repeated binds while waiting
            // don't reassign the same string.
            if (!optimizingPrompt.equals(currentText)) {
                statusFlashText.setText(optimizingPrompt);
            }
        } else if (state == UIStateEnum.PRINTING) {
            showGenerating();
        } else {
            gifImage.setVisibility(View.GONE);
            createImage.setVisibility(View.GONE);
            statusFlashText.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            imageRecycler.setVisibility(View.GONE);
            final String generationFailed = itemView.getContext().getString(R.string.image_generation_failed);
            final String seriesReason = message.getImageSeriesReason();
            // A non-empty series reason from the message replaces the generic failure text; null
            // or "" falls back to image_generation_failed.
            final String statusHint = TextUtils.isEmpty(seriesReason) ? generationFailed : seriesReason;
            statusText.setText(statusHint);
        }
        // 绑定图片
        final List<ImageInfo> imageList = message.getImageItems();
        LogUtil.logWithTag("单图/多图", "state=" + message.getState() + ", imageList size=" + (imageList != null ? imageList.size() : 0));
        // The strip is hidden again whatever the branch above set, and ends visible only when the
        // list has at least one entry.
        imageRecycler.setVisibility(View.GONE);
        ImageHorizontalAdapter adapter = (ImageHorizontalAdapter) imageRecycler.getAdapter();
        // The items are cleared before the new list is assigned, so a reused row bound to a
        // message without images shows no cards from the previous message.
        adapter.imageItems = null;
        adapter.notifyDataSetChanged();
        if (imageList != null && !imageList.isEmpty()) {
            imageRecycler.setVisibility(View.VISIBLE);
            adapter = (ImageHorizontalAdapter) imageRecycler.getAdapter();
            adapter.imageItems = imageList;
            adapter.notifyDataSetChanged();
        }
    }

    // 加载 图标
    public final void loadIcon() {
        // Loads the creating icon into gifImage with Glide; it runs at construction and again on
        // every showWaiting call.
        Glide.with(itemView.getContext())
                .load(R.drawable.icon_ai_create)
                .into(gifImage);
    }

    /**
     * Switches the header to the animated icon and flashing text, and hides the static status text
     * and the done icon.
     */
    public final void showWaiting() {
        gifImage.setVisibility(View.VISIBLE);
        createImage.setVisibility(View.GONE);
        statusFlashText.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.GONE);
        loadIcon();
        imageRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Does the same as showWaiting, then sets the generating text, again only when it differs from
     * the current text.
     */
    public final void showGenerating() {
        showWaiting();
        String generatingText = itemView.getContext().getString(R.string.image_generating);
        String currentText = statusFlashText.getText() != null ? statusFlashText.getText().toString() : "";
        if (!generatingText.equals(currentText)) {
            statusFlashText.setText(generatingText);
        }
    }

    @Override
    public final UITextMessage getCurrentMessage() {
        return currentMessage2;
    }

    /**
     * Image messages never offer a copy button.
     */
    @Override
    public final boolean showCopyButton() {
        return false;
    }

    /**
     * Adapter for the image strip; it reaches into the outer holder for the listener and header
     * methods.
     */
    public class ImageHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Starts empty and is replaced by bindContent; null is allowed and counts as zero items.
         */
        public List<ImageInfo> imageItems;
        /**
         * Holds the size of the most recently bound image only, so holder methods that read it
         * must run within that image's bind.
         */
        public ImageHelper.ImageSizeCache sizeCache;

        public ImageHorizontalAdapter() {
            this.imageItems = new ArrayList<>();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.receive_chat_item_image, parent, false);
            return new HorizationImgHolder(view, ImageMessageViewHolder.this.itemEventListener);
        }

        /**
         * Every item returns the same constant, so all cards share one view type and one holder
         * pool.
         */
        @Override
        public int getItemViewType(int position) {
            return 8;
        }

        /**
         * A null entry leaves the holder untouched.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            HorizationImgHolder horizationImgHolder = (HorizationImgHolder) holder;
            ImageInfo image = imageItems.get(position);
            if(image != null) {
                int[] imageSize = new int[] { image.width, image.height };
                // Seeds the cache with the image's own width and height. hasSize always reports
                // true, and saveSize overwrites the same array in place.
                this.sizeCache = new ImageHelper.ImageSizeCache() {
                    private final int[] sizes = imageSize;

                    @Override
                    public boolean hasSize() {
                        return true;
                    }

                    @Override
                    public int getCachedWidth() {
                        return this.sizes[0];
                    }

                    @Override
                    public int getCachedHeight() {
                        return this.sizes[1];
                    }

                    @Override
                    public void saveSize(int w, int h) {
                        this.sizes[0] = w;
                        this.sizes[1] = h;
                    }
                };
                horizationImgHolder.setHolderData(imageItems, position, this.sizeCache);
                // Resizes the whole card to the cached size, which for multiple images is the
                // clamped thumbnail size stored by setHolderData.
                horizationImgHolder.resetLayoutParams(horizationImgHolder.itemView);
                //状态判断，图片加载
                LogUtil.logWithTag("单图/多图", "看看此刻多图的状态 --->>> " + image.status);
                boolean hasUrl = !TextUtils.isEmpty(image.url);
                // A DONE status with a non-empty url maps to LOADED. DONE without a url, or any
                // status not listed, maps to GENERATING. FAILED, CANCELED, TIMEOUT and BLOCKED map
                // to FAILED.
                ItemState imageStatus = (image.status.equals("DONE") && hasUrl)
                        ? ItemState.LOADED
                        : ((image.status.equals("FAILED") || image.status.equals("CANCELED") ||
                            image.status.equals("TIMEOUT") || image.status.equals("BLOCKED"))
                           ? ItemState.FAILED
                           : ItemState.GENERATING
                   );
                // Each case sets the image, the loading animation and the error layout together,
                // so a reused holder keeps no state from its previous item.
                switch (imageStatus) {
                    case GENERATING:
                        horizationImgHolder.setImage(false, position);
                        horizationImgHolder.setLoading(true);
                        horizationImgHolder.setErrorState(false, image);
                        break;
                    case LOADED:
                        horizationImgHolder.setImage(true, position);
                        horizationImgHolder.setLoading(false);
                        horizationImgHolder.setErrorState(false, image);
                        break;
                    case FAILED:
                        horizationImgHolder.setImage(false, position);
                        horizationImgHolder.setLoading(false);
                        horizationImgHolder.setErrorState(true, image);
                        break;
                }
            }
        }

        /**
         * Cancels the card's Glide load and stops the animation once the view leaves the screen.
         */
        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            HorizationImgHolder horizationImgHolder = (HorizationImgHolder) holder;
            horizationImgHolder.clearImage();
        }

        @Override
        public int getItemCount() {
            return imageItems == null ? 0 : imageItems.size();
        }

        /**
         * A single image card with four visual layers: the picture, an edit button, the PAG
         * loading animation and an error layout.
         */
        public class HorizationImgHolder extends RecyclerView.ViewHolder {

            public ImageView image;
            public CardView editCard;
            public final ImageHelper fullSizeHelper;
            public final ImageHelper thumbnailHelper;
            public LinearLayout errorLayout;
            public TextView errorText;
            public View pagContainer;
            public PAGView loadingPag;
            public static final int NONE = 0x0;
            public int startX = NONE;
            public int startY = NONE;
            public final OnItemEventListener listener;
            public final ImageMessageViewHolder owner = ImageMessageViewHolder.this;
            public final ImageHorizontalAdapter adapter = ImageHorizontalAdapter.this;

            public HorizationImgHolder(View view, OnItemEventListener listener) {
                super(view);
                this.listener = listener;
                this.pagContainer = view.findViewById(R.id.cv_pag);
                this.loadingPag = view.findViewById(R.id.pag_loading_placeholder);
                this.loadingPag.setScaleMode(3);
                this.errorText = view.findViewById(R.id.tv_error);
                this.errorLayout = view.findViewById(R.id.ll_error_state);
                this.editCard = view.findViewById(R.id.card_edit);
                this.image = view.findViewById(R.id.iv_image);
                // 1. 初始化大图模式辅助工具
                this.fullSizeHelper = ImageHelper.create(view.getContext(), this.image);
                // 2. 初始化小图模式辅助工具 (最大宽280dp，最大高360dp)
                this.thumbnailHelper = new ImageHelper(
                        view.getContext(),
                        this.image,
                        UiUtils.dp2px(view.getContext(), 280),
                        UiUtils.dp2px(view.getContext(), 360)
                );
                if (this.loadingPag != null) {
                    try {
                        PAGFile file = PAGFile.Load(view.getContext().getAssets(), "pags/image_loading.pag");
                        this.loadingPag.setComposition(file);
                        // A repeat count of 0 makes the PAG animation loop until stopped. If the
                        // asset fails to load, the exception is swallowed and the view keeps no
                        // composition.
                        this.loadingPag.setRepeatCount(0);
                    } catch (Exception ignored) {}
                }
            }

            /**
             * Resets the card before sizing it: the animation is stopped and hidden, and any
             * previous drawable and alpha are cleared.
             */
            public void setHolderData(List<ImageInfo> data, int position, ImageHelper.ImageSizeCache sizeCache) {
                loadingPag.stop();
                loadingPag.setVisibility(View.GONE);
                if (this.image != null) {
                    this.image.setAlpha(1.0f);
                    this.image.setImageDrawable(null);
                }

                ImageInfo imageInfo = data.get(position);
                // A lone image is fitted by the full-size helper through the cache. In a strip of
                // several, each image is clamped to the thumbnail bounds instead.
                boolean isSingleImage = data.size() == 1;
                if (isSingleImage) {
                    this.fullSizeHelper.fitToBounds(imageInfo.width, imageInfo.height, sizeCache);
                } else {
                    ImageHelper thumbnailHelperTemp = this.thumbnailHelper;
                    int width = imageInfo.width;
                    int height = imageInfo.height;
                    // With bounds 840x1080 px (280x360 dp at density 3), a 1000x500 image becomes
                    // 840x420 and a 2000x3000 image scales by min(0.42, 0.36) to 720x1080. If
                    // either dimension is zero or negative, nothing is saved and the cache keeps
                    // the raw values.
                    if (width > 0 && height > 0) {
                        int mw = thumbnailHelperTemp.maxWidth;
                        int mh = thumbnailHelperTemp.maxHeight;
                        if (width > mw || height > mh) {
                            if (width <= mw && height > mh) {
                                width = (int)(mh * (width / (float)height));
                                height = mh;
                            } else if (width > mw && height <= mh) {
                                height = (int)(mw * (height / (float)width));
                                width = mw;
                            } else if (width > mw && height > mh) {
                                float ratio = Math.min(mw / (float)width, mh / (float)height);
                                width = (int)(width * ratio);
                                height = (int)(height * ratio);
                            }
                        }
                        // Storing the clamped size in the cache is what later makes
                        // resetLayoutParams size the card, the animation and the error layout to
                        // it.
                        thumbnailHelperTemp.setViewSize(width, height);
                        sizeCache.saveSize(width, height);
                    }
                }
            }

            /**
             * Shows a status-specific message over the card area, or hides the error layout when
             * the image did not fail.
             */
            public final void setErrorState(boolean failed, ImageInfo imageData) {
                if (failed) {
                    this.errorLayout.setVisibility(View.VISIBLE);
                    resetLayoutParams(this.errorLayout);
                    switch (imageData.status) {
                        case "FAILED":
                            this.errorText.setText(itemView.getContext().getString(R.string.generation_failed));
                            break;
                        case "CANCELED":
                            this.errorText.setText(itemView.getContext().getString(R.string.cancel_image_generation));
                            break;
                        case "TIMEOUT":
                            this.errorText.setText(itemView.getContext().getString(R.string.request_timeout));
                            break;
                        case "BLOCKED":
                            this.errorText.setText(itemView.getContext().getString(R.string.image_inappropriate));
                            break;
                        // From onBindViewHolder only the four statuses above reach this switch
                        // with failed true, so this case is not reached from there.
                        default:
                            this.errorText.setText("");
                            break;
                    }
                } else {
                    this.errorLayout.setVisibility(View.GONE);
                }
            }

            public final void setLoading(boolean loading) {
                if (loading) {
                    // Any card still generating also flips the outer header into generating mode,
                    // even when the message state said it was done.
                    showGenerating();
                    pagContainer.setVisibility(View.VISIBLE);
                    resetLayoutParams(pagContainer);
                    // setHolderData hid the animation view, and this call makes it visible again
                    // at the cached card size before play starts.
                    resetLayoutParams(loadingPag);
                    loadingPag.play();
                } else {
                    pagContainer.setVisibility(View.GONE);
                    loadingPag.stop();
                }
            }

            /**
             * Reads the adapter's current list and ignores positions past its end.
             */
            public final void setImage(boolean visible, int position) {
                if (imageItems != null && position < imageItems.size()) {
                    if (visible) {
                        image.setVisibility(View.VISIBLE);
                        // A null url becomes the string "failed", so isHttpUrl and loadImage
                        // always receive a non-null value.
                        String url = imageItems.get(position).url == null ? "failed" : imageItems.get(position).url;
                        if (ImageHelper.isHttpUrl(url)) {
                            editCard.setVisibility(View.VISIBLE);
                        } else {
                            // The hidden edit button uses INVISIBLE here, unlike the GONE in the
                            // else branch.
                            editCard.setVisibility(View.INVISIBLE);
                        }
                        // 2. 选择对应的 Helper
                        ImageHelper helper = (imageItems.size() == 1) ? fullSizeHelper : thumbnailHelper;
                        // 3. 执行加载
                        helper.loadImage(url, sizeCache, true);
                        // The last constructor argument is 0 for the picture's listeners and 1 for
                        // the edit button, so ImageClickListener can tell the two targets apart.
                        image.setOnClickListener(new ImageClickListener(HorizationImgHolder.this, position, 0));
                        image.setOnTouchListener(new ItemTouchListener(HorizationImgHolder.this, 0));
                        image.setOnLongClickListener(new ItemLongClickListener(HorizationImgHolder.this, 0));
                        editCard.setOnClickListener(new ImageClickListener(HorizationImgHolder.this, position, 1));
                    } else {
                        editCard.setVisibility(View.GONE);
                        image.setVisibility(View.GONE);
                        image.setOnClickListener(null);
                    }
                }
            }

            /**
             * Glide errors are logged and ignored, so the animation is still stopped and hidden
             * afterwards.
             */
            public void clearImage() {
                try {
                    Glide.clear(this.image);
                } catch (Throwable e) {
                    LogUtil.d("clearImage error");
                }
                loadingPag.stop();
                loadingPag.setVisibility(View.GONE);
            }

            /**
             * Applies the adapter's cached width and height in pixels to the view's layout params.
             * A view without layout params is only made visible.
             */
            public final void resetLayoutParams(View view) {
                int cacheWidth = sizeCache.getCachedWidth();
                int cacheHeight = sizeCache.getCachedHeight();
                LogUtil.logWithTag("单图/多图", "重新布局layoutParams --->>> cacheWidth="
                        + cacheWidth + " , cacheHeight=" + cacheHeight);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = cacheWidth;
                    layoutParams.height = cacheHeight;
                    view.setLayoutParams(layoutParams);
                }
                // Every caller relies on this call to make the view visible, whether or not the
                // size was applied.
                view.setVisibility(View.VISIBLE);
            }
        }
    }
}
