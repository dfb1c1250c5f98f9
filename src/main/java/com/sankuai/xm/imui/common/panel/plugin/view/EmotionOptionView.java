/*
 * Shows an emoji and sticker picker with one pager page per Emotion set, each page a grid
 * RecyclerView built by createPageView and filled by EmotionItemAdapter. When a set has stored
 * recents, the grid shows a "recent" label, up to one row of recent items, an "all" label and then
 * every item. Recents are read from and written to IMSharedPreference under the key from
 * getRecentKey. Tapping a type 1 item edits the input field, while type 2 and type 3 items send
 * messages and show a preview popup on long press. bindPlugin assigns the inflater that page and
 * tab creation use, so it has to run before any page or tab is built.
 */
package com.sankuai.xm.imui.common.panel.plugin.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.base.util.JavaFileUtils;
import com.sankuai.xm.im.UICallback;
import com.sankuai.xm.im.message.bean.CustomEmotionMessage;
import com.sankuai.xm.im.message.bean.EmotionMessage;
import com.sankuai.xm.im.utils.IMSharedPreference;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.common.entity.Emotion;
import com.sankuai.xm.imui.common.panel.SendPanel;
import com.sankuai.xm.imui.common.panel.plugin.EmotionPlugin;
import com.sankuai.xm.imui.common.panel.plugin.IInputEditorPlugin;
import com.sankuai.xm.imui.common.panel.plugin.InputEditorPlugin;
import com.sankuai.xm.imui.common.processors.ProcessorManager;
import com.sankuai.xm.imui.common.util.IMUILog;
import com.sankuai.xm.imui.common.util.UiUtils;
import com.sankuai.xm.imui.common.view.AdaptiveImageView;
import com.sankuai.xm.imui.session.SessionContext;
import com.sankuai.xm.imui.session.event.EmotionClickEvent;
import com.sankuai.xm.imui.session.event.EmotionOptionViewShowEvent;
import com.sankuai.xm.integration.imageloader.utils.UriHelper;
import com.sankuai.xm.ui.service.EmotionService;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class EmotionOptionView extends TabPagerView<Emotion> {

    /**
     * A public constant; nothing in this class reads it.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Stays null until bindPlugin runs, and createPageView, both adapters and the long-press popup
     * all inflate through it.
     */
    public LayoutInflater inflater;
    /**
     * One popup is shared by every item on every page, so a new long press or a finger release
     * dismisses whatever preview is showing.
     */
    public PopupWindow popupWindow;
    /**
     * Resolved once from the context and used to dispatch click and page-shown events.
     */
    public SessionContext sessionContext;

    public EmotionOptionView(Context context) {
        super(context, null, 0);
        setGravity(Gravity.CENTER);
        // Keeps the panel at least 364dp tall however few items the current page holds.
        setMinimumHeight(UiUtils.dp2px(context, 364));
        sessionContext = SessionContext.from(context);
    }

    /**
     * Builds a new Emotion with the same type, category, packageId and packageName, so
     * getRecentKey gives the copy the same key as the source. Its items are the stored recent
     * names that still match an item in the source set. Stored order is kept, at most spanCount
     * names are examined, and unmatched names are dropped. For example, a stored "a,b,z" with
     * spanCount 8 and no item named z gives items [a,b].
     */
    public static Emotion copyRecentEmotion(EmotionOptionView view, Emotion emotion, int spanCount) {
        Emotion newEmotion = new Emotion();
        newEmotion.type = emotion.type;
        newEmotion.category = emotion.category;
        newEmotion.packageId = emotion.packageId;
        newEmotion.packageName = emotion.packageName;

        String key = view.getRecentKey(emotion);
        String v = IMSharedPreference.getInstance().getString(key, "");
        if (!TextUtils.isEmpty(v)) {
            List<String> ids = Arrays.asList(v.split(","));
            if (!CollectionUtils.isEmpty(ids)) {
                // The spanCount bound applies to names examined, not names matched, so a stale
                // leading name reduces how many recents appear.
                for (int i = 0; i < ids.size() && i < spanCount; i++) {
                    String id = ids.get(i);
                    Emotion.EmotionItem target = null;
                    for (Emotion.EmotionItem item : emotion.items) {
                        if (TextUtils.equals(id, item.name)) {
                            target = item;
                            break;
                        }
                    }
                    if (target != null) {
                        newEmotion.items.add(target);
                    }
                }
            }
        }
        return newEmotion;
    }

    /**
     * Builds one pager page for a set: a vertical grid whose column count comes from getSpan. Only
     * type 1 gets the delete button, its mask and 10dp side padding, while the other types get
     * 15dp padding. An item decoration adds gaps above the first row and below the last row.
     */
    @Override
    public final View createPageView(@NonNull final ViewGroup parent, final Object tab) {
        final Emotion emotion = (Emotion) tab;
        final int spanCount = getSpan(emotion);

        final View pageView = inflater.inflate(R.layout.xm_sdk_emotion_panel, parent, false);
        ImageView imgDel = pageView.findViewById(R.id.xm_sdk_btn_del);
        View delMask = pageView.findViewById(R.id.xm_sdk_btn_del_mask);
        RecyclerView itemList = pageView.findViewById(R.id.xm_sdk_item_list);
        final GridLayoutManager lm = new GridLayoutManager(getContext(), spanCount, RecyclerView.VERTICAL, false);
        itemList.setLayoutManager(lm);
        itemList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        final EmotionItemAdapter adapter = new EmotionItemAdapter(emotion, spanCount);
        itemList.setAdapter(adapter);
        // Label rows (view type 0) take the full width, so each label sits on its own row and
        // items start at column 0 of the next row.
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == 0 ? adapter.spanCount : 1;
            }
        });

        int padding;
        if (emotion.type == 1) {
            padding = UiUtils.dp2px(getContext(), 10);
            delMask.setVisibility(VISIBLE);
            delMask.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.xm_sdk_vd_del_btn_mask));
            imgDel.setVisibility(VISIBLE);
            // Sends a DEL key event to the edit field, so deletion behaves like the soft
            // keyboard's backspace, including the editor's own handling of emoji spans.
            imgDel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputEditorPlugin editor = SessionContext.getPlugin(v, InputEditorPlugin.class);
                    if (editor != null && editor.getEditText() != null) {
                        editor.getEditText().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    }
                }
            });
            final IInputEditorPlugin editor = SessionContext.getPlugin(this, IInputEditorPlugin.class);
            if (editor != null) {
                final ImageView finalImgDel = imgDel;
                final TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        updateDeleteButton(finalImgDel, s);
                    }
                };
                // The watcher is attached only while the page is in the window and removed on
                // detach, so pages the pager has dropped stop reacting to text changes. On each
                // attach it also re-syncs the button, since text may have changed while the page
                // was detached.
                pageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        editor.getEditText().addTextChangedListener(watcher);
                        updateDeleteButton(finalImgDel, editor.getEditText().getText());
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        editor.getEditText().removeTextChangedListener(watcher);
                    }
                });

                // Sets the initial enabled state at creation, before the page is attached for the
                // first time.
                updateDeleteButton(imgDel, editor.getEditText().getText());
            }
        } else {
            padding = UiUtils.dp2px(getContext(), 15);
            imgDel.setVisibility(GONE);
            delMask.setVisibility(GONE);
        }
        itemList.setPadding(padding, 0, padding, 0);
        itemList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Rows come from getGridPosition rather than from the layout, so the decoration
                // works even for children the layout has not placed yet. The last adapter position
                // gives the total row count.
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                int[] grid = adapter.getGridPosition(childAdapterPosition);
                int[] lastGrid = adapter.getGridPosition(adapter.getItemCount() - 1);
                int rows = lastGrid[0] + 1;

                // For type 1, the first row gets 16dp above it and the last row gets 78dp below
                // it. This only happens on the pages where the delete button and its mask are made
                // visible.
                if (emotion.type == 1) {
                    if (grid[0] == rows - 1) {
                        outRect.bottom = UiUtils.dp2px(view.getContext(), 78);
                    }
                    if (grid[0] == 0) {
                        outRect.top = UiUtils.dp2px(view.getContext(), 16);
                    }
                } else {
                    if (grid[0] == rows - 1) {
                        outRect.bottom = UiUtils.dp2px(view.getContext(), 15);
                    }
                }
            }
        });
        return pageView;
    }

    /**
     * Acts only when the enabled state disagrees with the text. With empty text and an enabled
     * button, it disables the button and tints its drawable with SendPanel.DISABLED_COLOR. With
     * non-empty text and a disabled button, it enables the button and clears the tint. Repeated
     * calls with the same state change nothing.
     */
    public final void updateDeleteButton(ImageView button, Editable s) {
        if (TextUtils.isEmpty(s) == button.isEnabled()) {
            button.setEnabled(!TextUtils.isEmpty(s));
            Drawable drawable = button.getDrawable();
            if (drawable != null) {
                if (!button.isEnabled()) {
                    drawable.setColorFilter(new PorterDuffColorFilter(SendPanel.DISABLED_COLOR, PorterDuff.Mode.SRC_ATOP));
                } else {
                    drawable.setColorFilter(null);
                }
            }
        }
    }

    /**
     * Type 1 sets use 9 columns on screens wider than 390dp and 8 otherwise, and every other type
     * uses 5. The same count also caps how many recents are shown and stored.
     */
    private int getSpan(Emotion emotion) {
        if (emotion.type == 1) {
            if (UiUtils.getScreenWidth(getContext()) > UiUtils.dp2px(getContext(), 390)) {
                return 9;
            } else {
                return 8;
            }
        } else {
            return 5;
        }
    }

    /**
     * nameView is null for item layouts without a smiley_name view, and onBindViewHolder checks
     * for that before use.
     */
    public static class ItemViewHolder extends TabPagerView.ImageViewHolder {
        public TextView nameView;

        public ItemViewHolder(View view, int iconId) {
            super(view, iconId);
            nameView = view.findViewById(R.id.smiley_name);
        }
    }

    /**
     * Lays out adapter positions as follows when recents exist: 0 is the "recent" label, 1 to
     * recent are recent items, recent+1 is the "all" label, and the remaining positions map to
     * emotion.items. Without recents, positions map straight to emotion.items.
     */
    public class EmotionItemAdapter extends RecyclerView.Adapter {

        public final Emotion emotion;
        public int spanCount;
        public final Emotion recentEmotion;
        public final Emotion recentEmotionLimit;

        /**
         * Two independent recent copies are kept. recentEmotion drives what this page displays and
         * never changes, while recentEmotionLimit is reordered and saved on each click. The
         * visible recent row therefore stays still until a new adapter is built.
         */
        public EmotionItemAdapter(Emotion emotion, int spanCount) {
            this.emotion = emotion;
            this.spanCount = spanCount;
            recentEmotion = copyRecentEmotion(EmotionOptionView.this, emotion, spanCount);
            recentEmotionLimit = copyRecentEmotion(EmotionOptionView.this, emotion, spanCount);
        }

        @Override
        public int getItemViewType(int position) {
            // Returns 0 for the two label positions, 1 for type 1 items, and 2 for items of any
            // other type. onCreateViewHolder picks the label, small or big layout from this value.
            int recent = CollectionUtils.size(recentEmotion.items);
            if (recent > 0 && (position == 0 || position == 1 + recent)) {
                return 0;
            } else {
                return emotion.type == 1 ? 1 : 2;
            }
        }

        @Override
        public int getItemCount() {
            // Adds the item count, the shown recents and two labels. For example, 20 items, 3
            // recents and spanCount 8 give 20 + 3 + 2 = 25. recentShow equals recent whenever the
            // recents came from copyRecentEmotion, because that already caps them at spanCount.
            int total = CollectionUtils.size(emotion.items);
            int recent = CollectionUtils.size(recentEmotion.items);
            if (recent > 0) {
                int recentShow = Math.min(spanCount, recent);
                total = total + (recentShow + 2);
            }
            return total;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layout;
            switch (viewType) {
                case 0:// Label
                    layout = R.layout.xm_sdk_send_panel_option_view_item_label;
                    break;
                case 1:// Small
                    layout = R.layout.xm_sdk_send_panel_option_view_item_small;
                    break;
                case 2:// Big
                default:
                    layout = R.layout.xm_sdk_send_panel_option_view_item_big;
                    break;
            }
            // Every view type is wrapped in ItemViewHolder, so a label holder has a null nameView
            // when its layout lacks smiley_name.
            View view = inflater.inflate(layout, parent, false);
            return new ItemViewHolder(view, R.id.smiley_icon);
        }

        /**
         * Returns {row, column, span} of the given adapter position.
         */
        @NonNull
        public int[] getGridPosition(int adapterPosition) {
            // Labels get span spanCount on rows 0 and 2. Recents fill row 1, and "all" items start
            // at row 3. For example, with spanCount 8 and 3 recents, position 13 maps to index 13
            // - 2 - 3 = 8, which gives row 3 + 8 / 8 = 4 and column 8 % 8 = 0. Without recents,
            // position 13 is row 1, column 5.
            int[] position;
            int recent = CollectionUtils.size(recentEmotion.items);
            if (recent > 0) {
                if (adapterPosition == 0) {
                    position = new int[]{0, 0, spanCount};
                } else if (adapterPosition < 1 + recent) {
                    position = new int[]{1 + (adapterPosition - 1) / spanCount, (adapterPosition - 1) % spanCount, 1};
                } else if (adapterPosition == recent + 1) {
                    position = new int[]{2, 0, spanCount};
                } else {
                    position = new int[]{3 + (adapterPosition - 2 - recent) / spanCount, (adapterPosition - 2 - recent) % spanCount, 1};
                }
            } else {
                position = new int[]{adapterPosition / spanCount, adapterPosition % spanCount, 1};
            }
            return position;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ItemViewHolder viewHolder = (ItemViewHolder) holder;
            int itemViewType = getItemViewType(position);
            if (itemViewType == 0) {
                // Label views are bound as the holder's root view, so the label layout's root must
                // be a TextView. Position 0 is always the recent label, and the other label is
                // "all".
                TextView label = (TextView) viewHolder.itemView;
                if (position == 0) {
                    label.setText(R.string.xm_sdk_emotion_recent);
                } else {
                    label.setText(R.string.xm_sdk_emotion_all);
                }
            } else {
                final Emotion.EmotionItem item;
                int recent = CollectionUtils.size(recentEmotion.items);
                if (recent > 0) {
                    // These mirror the position mapping in getGridPosition. Position - 1 indexes
                    // the recents and position - 2 - recent indexes the full list, skipping the
                    // two labels and the recent rows.
                    if (position == 0 || position == recent + 1) {
                        item = null;
                    } else if (position <= recent) {
                        item = recentEmotion.items.get(position - 1);
                    } else {
                        item = emotion.items.get(position - 2 - recent);
                    }
                } else {
                    item = emotion.items.get(position);
                }

                if (item != null) {
                    // The raw adapter position modulo spanCount only selects the popup's
                    // horizontal alignment. For example, with spanCount 5 and position 7, the
                    // value is 2, so the popup is centred over the item.
                    final int finalPosition = position % spanCount;
                    AdaptiveImageView iconView = (AdaptiveImageView) viewHolder.imageView;
                    iconView.autoScale = false;
                    // Both 0 and -1 mean the item has no drawable resource, and in that case no
                    // image is set here.
                    if (item.iconRes != -1 && item.iconRes != 0) {
                        iconView.setImageResource(item.iconRes);
                    }
                    if (viewHolder.nameView != null) {
                        viewHolder.nameView.setVisibility(emotion.showName ? VISIBLE : GONE);
                        viewHolder.nameView.setText(item.name);
                    }
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // EmotionClickEvent is dispatched for every type before any
                            // type-specific handling.
                            sessionContext.dispatchEvent(new EmotionClickEvent(item));
                            if (emotion.type == 1) {
                                // Records the tap in the writable recent copy and saves it,
                                // leaving the displayed recent row unchanged.
                                recentEmotion(EmotionOptionView.this, recentEmotionLimit, item, spanCount);
                                InputEditorPlugin editor = SessionContext.getPlugin(view, InputEditorPlugin.class);
                                if (editor != null && editor.getEditText() != null) {
                                    EditText editText = editor.getEditText();
                                    // An item with this name acts as a delete key instead of
                                    // inserting text.
                                    if ("#_DEL_#".equals(item.name)) {
                                        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                                    } else {
                                        CharSequence str = ProcessorManager.getInstance().getEmotionProcessor(getContext()).process(item.name);
                                        int start = editText.getSelectionStart();
                                        int end = editText.getSelectionEnd();
                                        // The processed emoji text replaces the current selection,
                                        // or is inserted at the cursor when start equals end. min
                                        // and max handle backward selections: a selection running
                                        // from 5 to 2 replaces the range 2 to 5.
                                        editText.getText().replace(Math.min(start, end), Math.max(start, end),
                                                str, 0, str.length());
                                    }
                                }
                            } else if (emotion.type == 2) {
                                // Type 2 taps send an EmotionMessage right away, carrying the
                                // set's category and extra and the item's name.
                                EmotionMessage message = new EmotionMessage();
                                message.category = emotion.category;
                                message.extra = emotion.extra;
                                message.emotionName = item.name;
                                IMUIManager.getInstance().sendMessage(message, false);
                            } else if (emotion.type == 3) {
                                // Type 3 taps send a CustomEmotionMessage in mode 1 with the
                                // package identity, the fixed category "default" and the item's
                                // name, leaving sticker id and URL null.
                                CustomEmotionMessage message = new CustomEmotionMessage();
                                message.mode = 1;
                                message.stickerId = null;
                                message.packageId = emotion.packageId;
                                message.packageName = emotion.packageName;
                                message.category = "default";
                                message.name = item.name;
                                message.extra = emotion.extra;
                                message.stickerUrl = null;
                                IMUIManager.getInstance().sendMessage(message, false);
                            }
                        }
                    });
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // Returning false for any type other than 2 or 3 leaves the long press
                            // unconsumed, so no preview appears.
                            if (emotion.type != 3 && emotion.type != 2) {
                                return false;
                            }

                            int[] position = new int[2];
                            // Takes the item's position in window coordinates, which the API 24+
                            // showAtLocation path uses as the popup's anchor.
                            viewHolder.itemView.getLocationInWindow(position);

                            // Dismisses any preview still showing so that only one is on screen at
                            // a time.
                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }

                            popupWindow = new PopupWindow(getContext());
                            View contentView = inflater.inflate(R.layout.xm_sdk_emotion_popup_panel, null);
                            popupWindow.setContentView(contentView);
                            TextView textView = contentView.findViewById(R.id.xm_sdk_image_name);

                            if (emotion.showName && !TextUtils.isEmpty(item.name)) {
                                textView.setText(item.name);
                                textView.setVisibility(VISIBLE);
                            } else {
                                textView.setVisibility(GONE);
                            }

                            final AdaptiveImageView imageView = contentView.findViewById(R.id.xm_sdk_image_view);
                            imageView.setErrorRes(R.drawable.xm_sdk_chat_msg_emotion_failed);
                            imageView.setPlaceHolderRes(R.drawable.xm_sdk_chat_msg_img_loading);

                            // The preview image is chosen in this order: a drawable resource
                            // first, then for type 3 a file path from EmotionService, and
                            // otherwise the loading placeholder.
                            if (item.iconRes != 0 && item.iconRes != -1) {
                                imageView.setImageResource(item.iconRes);
                            } else if (emotion.type == 3) {
                                EmotionService service = ServiceManager.getService(EmotionService.class);
                                if (service != null) {
                                    String mediaUri = service.makePath(emotion.packageId,
                                            null,
                                            4);
                                    // A file already at the computed path is shown at once.
                                    // Otherwise the sticker is fetched into that path and loaded
                                    // on success, and a failure is only logged, leaving the
                                    // placeholder or error image.
                                    if (JavaFileUtils.exists(mediaUri)) {
                                        imageView.setImageResource(FileUtils.toUri(mediaUri));
                                    } else {
                                        service.fetchSticker(emotion.packageId,
                                                null,
                                                4,
                                                mediaUri,
                                                new UICallback() {
                                                    @Override
                                                    public void onSuccess(Object data) {
                                                        imageView.setImageResource(FileUtils.toUri(mediaUri));
                                                    }

                                                    @Override
                                                    public void onFailure(int code, String reason) {
                                                        IMUILog.error(null, "EmotionOptionView::fetchSticker:: code %s, msg: %s", code, reason);
                                                    }
                                                });
                                    }
                                }
                            } else {
                                imageView.setImageResource(R.drawable.xm_sdk_chat_msg_img_loading);
                            }

                            popupWindow.setOutsideTouchable(true);
                            // A background drawable is set together with outside-touchable so that
                            // touches outside the popup can dismiss it, which older platform
                            // versions require.
                            popupWindow.setBackgroundDrawable(new ColorDrawable());

                            // Measuring with 0 for both specs means UNSPECIFIED, so the popup
                            // reports its natural size for the offset arithmetic below.
                            contentView.measure(0, 0);
                            // Aligns the popup's left edge with the item in the first column and
                            // its right edge with the item in the last column, and centres it
                            // elsewhere. This keeps the popup inside the panel at either edge.
                            int xOff = 0;
                            if (finalPosition == 0) {
                                xOff = 0;
                            } else if (finalPosition == spanCount - 1) {
                                xOff = viewHolder.itemView.getMeasuredWidth() - contentView.getMeasuredWidth();
                            } else {
                                xOff = (viewHolder.itemView.getMeasuredWidth() - contentView.getMeasuredWidth()) / 2;
                            }
                            int offset = UiUtils.dp2px(getContext(), 3);
                            // A negative offset of the content height plus 3dp places the popup
                            // above the item. For example, a 100px content height with a 6px gap
                            // gives -106.
                            int yOff = -(contentView.getMeasuredHeight() + offset);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                popupWindow.showAtLocation(
                                        viewHolder.imageView,
                                        Gravity.NO_GRAVITY,
                                        position[0] + xOff,
                                        position[1] + yOff);
                            } else {
                                // Before API 24 the popup is placed relative to the item's bottom,
                                // so the item's height is also subtracted to lift the popup above
                                // the item's top.
                                popupWindow.showAsDropDown(viewHolder.itemView, xOff,
                                        yOff - viewHolder.itemView.getMeasuredHeight());
                            }
                            return true;
                        }
                    });
                    holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Dismisses the preview when the finger lifts or the gesture is
                            // cancelled, so it only shows while the press is held. Returning false
                            // keeps the click and long-click listeners working.
                            if (event.getAction() == MotionEvent.ACTION_CANCEL
                                    || event.getAction() == MotionEvent.ACTION_UP) {
                                if (popupWindow != null && popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            }
                            return false;
                        }
                    });
                }
            }
        }
    }

    /**
     * Assigns the inflater first, then loads the plugin's emotion sets, applying them on the main
     * thread directly or by posting. The tab adapter and page listener are installed right away on
     * the calling thread, even when the data update is still pending.
     */
    public final void bindPlugin(final EmotionPlugin plugin) {
        inflater = LayoutInflater.from(getContext());
        final List<Emotion> emotions = plugin.getEmotionsForPanel();
        if (Looper.getMainLooper() == Looper.myLooper()) {
            updateData(emotions);
        } else {
            ServiceManager.getScheduler().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    updateData(emotions);
                }
            });
        }
        setTabBarAdapter(new EmotionTabAdapter());
        pageView.indicator.setVisibility(GONE);
        // Dispatches EmotionOptionViewShowEvent for the selected set. The size check skips
        // positions past the end of the data, including the case where a posted update has not yet
        // arrived.
        pageView.onPageSelectedListener = new PageView.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                Emotion emotion = null;
                if (CollectionUtils.size(getData()) >= position + 1) {
                    emotion = (Emotion) getData().get(position);
                }
                if (emotion != null) {
                    EmotionOptionViewShowEvent event = new EmotionOptionViewShowEvent(plugin, emotion);
                    sessionContext.dispatchEvent(event);
                }
            }
        };
    }

    /**
     * Moves the item to the front of the recent list and saves the list.
     */
    static void recentEmotion(EmotionOptionView view, Emotion recentEmotion, Emotion.EmotionItem item, int spanCount) {
        // Reorders and saves the recent list. A null set or item, or an item already at the front,
        // returns without writing anything. Otherwise the item is removed (matched by equals) and
        // reinserted at the front, the list is trimmed to spanCount, and the names are saved
        // comma-joined. For example, [a,b,c] with spanCount 3 becomes [d,a,b] after a tap on d,
        // and [b,a,c] after a tap on b.
        if (recentEmotion == null || item == null) {
            return;
        }
        if (recentEmotion.items.size() > 0 && TextUtils.equals(recentEmotion.items.get(0).name, item.name)) {
            return;
        }
        recentEmotion.items.remove(item);
        recentEmotion.items.add(0, item);
        // A spanCount of 0 or less turns off trimming. Only one element is removed, which is
        // enough because each call adds at most one item.
        if (spanCount > 0 && recentEmotion.items.size() > spanCount) {
            recentEmotion.items.remove(recentEmotion.items.size() - 1);
        }
        String key = view.getRecentKey(recentEmotion);
        StringBuilder v = new StringBuilder();
        for (Iterator<Emotion.EmotionItem> iterator = recentEmotion.items.iterator(); iterator.hasNext(); ) {
            Emotion.EmotionItem recentItem = iterator.next();
            v.append(recentItem.name);
            if (iterator.hasNext()) {
                v.append(",");
            }
        }
        // apply writes asynchronously. The next copyRecentEmotion call, made when a new adapter is
        // built, reads the result.
        IMSharedPreference.apply(IMSharedPreference.getInstance().putString(key, v.toString()));
    }

    /**
     * Builds the key from "xm_sdk_emotion_recent_" and the type, then appends "_" and the first
     * non-empty value among category, packageId and packageName. For example, type 2 with category
     * "x" gives "xm_sdk_emotion_recent_2__x". Two sets that match on all of these share one recent
     * list.
     */
    public final String getRecentKey(Emotion emotion) {
        StringBuilder key = new StringBuilder("xm_sdk_emotion_recent");
        key.append("_").append(emotion.type).append("_");
        if (!TextUtils.isEmpty(emotion.category)) {
            key.append("_").append(emotion.category);
        } else if (!TextUtils.isEmpty(emotion.packageId)) {
            key.append("_").append(emotion.packageId);
        } else if (!TextUtils.isEmpty(emotion.packageName)) {
            key.append("_").append(emotion.packageName);
        }
        return key.toString();
    }

    /**
     * Builds the tab strip, with one icon per Emotion set inflated through the shared inflater.
     */
    public final class EmotionTabAdapter extends TabBarAdapter {

        @Override
        public final ImageViewHolder createTabItem(@NonNull ViewGroup parent) {
            View view = inflater.inflate(R.layout.xm_sdk_send_panel_option_view_tab_item, parent, false);
            return new ImageViewHolder(view, R.id.xm_sdk_tab_img);
        }

        @Override
        public final void bindTabItem(@NonNull ImageViewHolder holder, Object data) {
            Emotion emotion = (Emotion) data;
            if (emotion != null) {
                AdaptiveImageView iconView = (AdaptiveImageView) holder.imageView;
                iconView.autoScale = false;
                // Tab icons come from the set's iconRes when it is neither 0 nor -1.
                if (emotion.iconRes != 0 && emotion.iconRes != -1) {
                    iconView.setImageResource(emotion.iconRes);
                } else {
                    String url = null;
                    if (!TextUtils.isEmpty(url)) {
                        iconView.setPlaceHolderRes(R.drawable.xm_sdk_chat_msg_img_loading);
                        iconView.setErrorRes(R.drawable.xm_sdk_chat_msg_emotion_failed);
                        iconView.setImageResource(UriHelper.getUri(url));
                    }
                }
            }
        }
    }
}
