/*
 * Shows a full-screen bottom sheet that renders a chat message into a JPEG, previews it, and can
 * copy it to the gallery. onViewCreated chooses a path: a two-column image grid card drawn on the
 * main thread, or a long image that stacks a head view, the previous row, the target row and a
 * footer view, merged on singleExecutor. Both paths run compressBitmap, write tempFilePath, set
 * screenshotPath and end in showScreenshotPreview. Failures end in showScreenshotError, which
 * dismisses the sheet. bitmapCache hands the row bitmaps to saveMergedScreenshot, and both
 * executors live from onCreate to onDestroy.
 */
package com.meituan.longcat.android.conversation;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.meituan.ai.multiinteraction.sdk.util.UIHandlerUtils;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.conversation.pojo.ImageInfo;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.conversation.viewholder.GridSpacingItemDecoration;
import com.meituan.longcat.android.conversation.viewholder.HideViewRunnable;
import com.meituan.longcat.android.conversation.viewholder.ReceiveMessageViewHolder;
import com.meituan.longcat.android.conversation.viewholder.ShareGridAdapter;
import com.meituan.longcat.android.utils.CommonUtil;
import com.meituan.longcat.android.utils.LogUtil;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.imui.common.util.UiUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShareFragment extends BottomSheetDialogFragment {
    private static final String TAG = "ShareFragment";

    /**
     * Chat list whose ChatListAdapter re-creates and binds rows off-screen for the long image, and
     * supplies the message list read by getLastMessage.
     */
    public final RecyclerView recyclerView;
    /**
     * Adapter index of the message being shared; any value above 0 means a previous row exists to
     * draw and to take the title from.
     */
    public final int position;
    /**
     * Null in long-screenshot mode; the grid path is taken only when this holds at least two
     * images.
     */
    public final List<ImageInfo> imageInfos;

    // 分享弹窗内控件
    public ImageView loadingView;
    /**
     * Kept GONE until showScreenshotPreview loads the saved file into it.
     */
    public ImageView screenShotView;
    public RecyclerView imageGrid;
    /**
     * onViewCreated makes exactly one of these two cards visible, depending on whether the grid
     * path is taken.
     */
    public View qrCard, gridCard;
    public UIMessageTypeEnum messageType;


    // 用于缓存截图的ItemView
    public LruCache<String, Bitmap> bitmapCache = null;
    /**
     * Output JPEG path in the app's private files directory, assigned in onViewCreated; both
     * capture paths overwrite this one file.
     */
    public String tempFilePath = "";
    /**
     * Stays null until a capture path finishes; showScreenshotPreview reads it and treats null as
     * a failure.
     */
    public String screenshotPath;

    /**
     * Used as the zero value for offsets, heights and index checks throughout the capture code.
     */
    public static final int DEFAULT_FLAG = 0;

    /**
     * Horizontal margin in pixels (30dp), set in onViewCreated; RECEIVE_TEXT rows are measured
     * this much narrower and drawn half of it in from the left.
     */
    public int receiveTextOffset = DEFAULT_FLAG;

    /**
     * Capture start time in milliseconds, set in onViewCreated; the save steps log the elapsed
     * time only when the file write succeeds.
     */
    public long startTime = DEFAULT_FLAG;

    /**
     * Serial worker for the long-screenshot path, so the merge and save steps of one capture never
     * overlap.
     */
    public ExecutorService singleExecutor;
    /**
     * Pool used for the task queued after the storage permission is granted.
     */
    public ExecutorService cachedExecutor;

    /**
     * 构造函数 - 用于长截图模式
     *
     * @param recyclerView RecyclerView实例，用于捕获截图内容
     * @param position     ChatMessage在列表中的位置
     */
    public ShareFragment(RecyclerView recyclerView, int position,
                         UIMessageTypeEnum messageType) {
        this.recyclerView = recyclerView;
        this.position = position;
        // A null image list makes onViewCreated take the long-screenshot path, whatever the
        // message type.
        this.imageInfos = null;
        this.messageType = messageType;
    }

    /**
     * 构造函数 - 用于图片网格模式
     *
     * @param recyclerView RecyclerView实例，用于捕获截图内容
     * @param position     ChatMessage在列表中的位置
     * @param imageInfos   要展示的图片列表
     */
    public ShareFragment(RecyclerView recyclerView, int position, List<ImageInfo> imageInfos,
                         UIMessageTypeEnum messageType) {
        this.recyclerView = recyclerView;
        this.position = position;
        this.imageInfos = imageInfos;
        this.messageType = messageType;
    }

    @Override
    public int getTheme() {
        // The theme applies to the dialog created by BottomSheetDialogFragment; onStart then
        // forces the sheet to full height.
        return R.style.ShareBottomSheetDialogTheme;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than at construction so onDestroy can shut down a pair per fragment
        // instance; capture code posted before creation would fail with a null reference.
        singleExecutor = Executors.newSingleThreadExecutor();
        cachedExecutor = Executors.newCachedThreadPool();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_share_bottom_sheet, container, false);
        LinearLayout btnDownload = root.findViewById(R.id.ll_download);
        LinearLayout btnFriend = root.findViewById(R.id.ll_wx_friend);
        LinearLayout btnMoments = root.findViewById(R.id.ll_wx_circle);
        ImageView imgClose = root.findViewById(R.id.img_close);
        loadingView = root.findViewById(R.id.img_loading);
        screenShotView = root.findViewById(R.id.img_screen_shot);
        imageGrid = root.findViewById(R.id.rv_share_images_grid);
        qrCard = root.findViewById(R.id.qr_card);
        gridCard = root.findViewById(R.id.grid_card);
        // Starts the spinner as soon as the view is inflated so it shows during the capture delay;
        // onViewCreated restarts it only when no animation is running.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            Animation rotateAnimation = AnimationUtils.loadAnimation(loadingView.getContext(), R.anim.rotate_loading);
            loadingView.startAnimation(rotateAnimation);
        }

        if (screenShotView != null) {
            screenShotView.setVisibility(View.GONE);
        }


        // All four controls share one listener type and differ only by the option code passed with
        // this fragment (close 0, download 1, friend 2, moments 3).
        imgClose.setOnClickListener(new ShareOptionClickListener(this, 0));
        btnDownload.setOnClickListener(new ShareOptionClickListener(this, 1));
        btnFriend.setOnClickListener(new ShareOptionClickListener(this, 2));
        btnMoments.setOnClickListener(new ShareOptionClickListener(this, 3));
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets queued tasks finish but rejects new ones; a capture step that calls
        // execute after this throws RejectedExecutionException, which the surrounding catch turns
        // into showScreenshotError.
        if (singleExecutor != null && !singleExecutor.isShutdown()) {
            singleExecutor.shutdown();
        }
        if (cachedExecutor != null && !cachedExecutor.isShutdown()) {
            cachedExecutor.shutdown();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2001 is handled here; results for other codes pass through to super
        // only.
        if (requestCode == 2001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A granted first result queues ShareFragmentTask with code 1 on the cached pool.
                // A denial, or an empty result array from a cancelled request, only shows the
                // denial toast.
                cachedExecutor.execute(new ShareFragmentTask(this, 1));
            } else {
                Toast.makeText(getContext(), R.string.permission_denied, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background with no layout limits lets the sheet's own
                // background and rounded shape draw edge to edge.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            if (dialog instanceof BottomSheetDialog) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
                View bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    // Looks up the sheet container that the material library inflates and makes it
                    // MATCH_PARENT tall, so the preview can use the full screen height.
                    BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                    ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
                    if (params != null) {
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        bottomSheet.setLayoutParams(params);
                    }
                    // Without turning off fitToContents and setting the expanded offset to 0, the
                    // expanded sheet would stop at its content height instead of the top of the
                    // screen.
                    behavior.setFitToContents(false);
                    behavior.setExpandedOffset(0);
                    // Skipping the collapsed state makes a downward drag go straight from expanded
                    // to hidden.
                    behavior.setSkipCollapsed(true);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    bottomSheet.requestLayout();
                }
            }
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
    }

    /**
     * 在Fragment仍附加到Activity时，切到UI线程执行后续操作
     */
    public static void runOnUiIfAdded(ShareFragment fragment) {
        // Share callbacks can arrive after the sheet is dismissed, so ShareFragmentTask with code
        // 0 is posted only while the fragment is added and has an activity.
        if (fragment.isAdded() && fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ShareFragmentTask(fragment, 0));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 创建内存缓存，最大内存使用可根据需要调整
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 5);
        final int cacheSize = maxMemory / 8;
        bitmapCache = new LruCache<>(cacheSize);
        // With a density of 3 this is 90px: RECEIVE_TEXT rows are then measured 90px narrower and
        // drawn 45px from the left.
        receiveTextOffset = CommonUtil.dp2px(requireContext(), 30);
        // A UUID plus the current time makes the file name unique for each fragment instance, so
        // the preview never picks up a file left by an earlier sheet.
        tempFilePath = requireContext().getFilesDir().getAbsolutePath() + "/ScreenShot_LongCat_Android_" + UUID.randomUUID()
                + "_" + System.currentTimeMillis() + ".jpg";
        // Set before either capture path starts, so the logged time covers delays, layout,
        // compression and the write.
        startTime = System.currentTimeMillis();

        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.bringToFront();

            // Avoids restarting the rotation that onCreateView already started, which would make
            // the spinner jump.
            if (loadingView.getAnimation() == null) {
                Animation rotateAnimation = AnimationUtils.loadAnimation(loadingView.getContext(), R.anim.rotate_loading);
                loadingView.startAnimation(rotateAnimation);
            }
        }

        if (screenShotView != null) {
            screenShotView.setVisibility(View.GONE);
        }

        // Three images on a RECEIVE_TEXT message take the grid path. One image, a null list, or a
        // RECEIVE_IMAGE_SERIES message with five images all take the long-screenshot path.
        boolean hasImage = imageInfos != null && imageInfos.size() >= 2 && messageType != UIMessageTypeEnum.RECEIVE_IMAGE_SERIES;

        if (hasImage) {
            gridCard.setVisibility(View.VISIBLE);
            qrCard.setVisibility(View.GONE);
            int spacing = CommonUtil.dp2px(requireContext(), 2);
            // Two columns with a 2dp gap decoration; the adapter receives the width left after the
            // outer padding so it can size each cell.
            imageGrid.setLayoutManager(new GridLayoutManager(getContext(), 2));
            imageGrid.addItemDecoration(new GridSpacingItemDecoration(spacing));

            int parentWidth = view.getContext().getResources().getDisplayMetrics().widthPixels;

            // At 1080px wide with 16dp = 48px and 2dp = 6px: 1080 - 96 - 6 = 978px for the two
            // columns together.
            int gridWidth = parentWidth - CommonUtil.dp2px(requireContext(), 16) * 2 - spacing;
            ShareGridAdapter shareGridAdapter = new ShareGridAdapter(imageInfos, requireContext(), gridWidth);
            imageGrid.setAdapter(shareGridAdapter);

            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvSendMsg = view.findViewById(R.id.tv_send_msg);

            // The title and sent text come from the message just above the shared one, so position
            // 0 leaves the layout's default text.
            UITextMessage lastMessage = position > DEFAULT_FLAG ? getLastMessage(recyclerView) : null;
            if (lastMessage != null) {
                tvTitle.setText(lastMessage.getContent());
                tvSendMsg.setText(lastMessage.getContent());
            }


            // The on-screen card is shrunk to leave 30dp per side, e.g. (1080 - 180) / 1080 ≈
            // 0.833 with 30dp = 90px. The pivot at the top centre keeps it centred and anchored to
            // the top.
            float scale = (float) (parentWidth - CommonUtil.dp2px(requireContext(), 30) * 2) / parentWidth;
            // Posted so getWidth returns the laid-out width; before the first layout pass it is 0
            // and the pivot would sit at the left edge.
            gridCard.post(() -> {
                gridCard.setPivotX(gridCard.getWidth() / 2f);
                gridCard.setPivotY(0f);
                gridCard.setScaleX(scale);
                gridCard.setScaleY(scale);
            });
            // Runs 900ms later on the main thread, giving the grid adapter time to bind and lay
            // out its cells before the card is drawn into a bitmap.
            gridCard.postDelayed(() -> {
                try {
                    View rootView = getView();
                    Context context = getContext();
                    if (rootView != null && context != null) {
                        // Looks the card up again through getView, because by now the view may be
                        // destroyed; a missing view or context ends in showScreenshotError.
                        View gridCardView = rootView.findViewById(R.id.grid_card);
                        if (gridCardView == null) {
                            Log.e(TAG, "gridCard is null, cannot generate screenshot");
                            showScreenshotError();
                            return;
                        }
                        int widthScreen = context.getResources().getDisplayMetrics().widthPixels;
                        int spacingInner = CommonUtil.dp2px(context, 2);
                        int outerPadding = CommonUtil.dp2px(context, 16);
                        int width = widthScreen;
                        // Re-measures at the full screen width with unbounded height. The scale
                        // set above is only a display property, so the saved image is drawn at
                        // full size.
                        gridCardView.measure(
                                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        );
                        gridCardView.layout(0, 0, gridCardView.getMeasuredWidth(), gridCardView.getMeasuredHeight());
                        int measuredWidth = gridCardView.getMeasuredWidth();
                        int measuredHeight = gridCardView.getMeasuredHeight();
                        if (measuredWidth > 0 && measuredHeight > 0) {
                            Bitmap bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            // White fill first, so transparent parts of the card come out white in
                            // the JPEG, which has no alpha channel.
                            canvas.drawColor(Color.WHITE);
                            gridCardView.draw(canvas);
                            // compressBitmap may recycle its input and return a new bitmap; the
                            // finally block below recycles each bitmap only when it is distinct
                            // and not already recycled.
                            Bitmap optimizedBitmap = compressBitmap(bitmap);
                            boolean saved = false;
                            try {
                                if (optimizedBitmap != null) {
                                    File file = new File(tempFilePath);
                                    try (FileOutputStream fos = new FileOutputStream(file)) {
                                        // Written at JPEG quality 85. compressBitmap's own size
                                        // checks ran at other qualities, so the file size can
                                        // differ from what it logged.
                                        saved = optimizedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
                                    }
                                } else {
                                    Log.e(TAG, "optimizedBitmap is null, cannot save screenshot");
                                }
                            } catch (RuntimeException | IOException e) {
                                String errMsg = "Failed to save screenshot: " + e.getMessage();
                                Log.e(TAG, errMsg);
                            } finally {
                                // 确保资源释放
                                if (optimizedBitmap != null && optimizedBitmap != bitmap && !optimizedBitmap.isRecycled()) {
                                    optimizedBitmap.recycle();
                                }
                                if (!bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                            }
                            if (saved) {
                                long costTime = System.currentTimeMillis() - startTime;
                                String logMsg = "shotGridCard耗时：" + costTime;
                                LogUtil.info(TAG, logMsg);
                            }
                            // The path is assigned even when the write failed; the preview then
                            // gets whatever the file holds, and Glide shows image_error if it
                            // cannot decode it.
                            screenshotPath = tempFilePath;
                            showScreenshotPreview();
                        } else {
                            String errMsg = "gridCard width or height is invalid: " + measuredWidth + "x" + measuredHeight;
                            Log.e(TAG, errMsg);
                            showScreenshotError();
                        }
                    } else {
                        Log.e(TAG, "View or Context is null, cannot generate screenshot");
                        showScreenshotError();
                    }
                } catch (OutOfMemoryError oom) {
                    String errMsg = "ShareFragment | shotGridCard | OutOfMemoryError = " + oom.getMessage();
                    LogUtil.d(errMsg);
                    showScreenshotError();
                } catch (Exception e) {
                    String errMsg = "ShareFragment | shotGridCard | unexpected exception = " + e.getMessage();
                    LogUtil.d(errMsg);
                    showScreenshotError();
                }
            }, 900);
        } else {
            // Long-screenshot path: the QR card is shown and the image is built from chat rows
            // plus separately inflated head and footer layouts.
            gridCard.setVisibility(View.GONE);
            qrCard.setVisibility(View.VISIBLE);
            view.post(() -> {
                if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
                    loadingView.setVisibility(View.VISIBLE);
                    if (loadingView.getAnimation() == null) {
                        Animation rotateAnimation = AnimationUtils.loadAnimation(loadingView.getContext(), R.anim.rotate_loading);
                        loadingView.startAnimation(rotateAnimation);
                    }
                }
                // The 150ms delay comes after the post, letting the sheet finish its first layout
                // and animation before the heavy rendering starts.
                view.postDelayed(() -> {
                    Context context = getContext();
                    if (context == null) {
                        Log.e(TAG, "Context is null, cannot generate screenshot");
                        showScreenshotError();
                        return;
                    }
                    // 处理头部部分
                    singleExecutor.execute(() -> {
                        try {
                            RecyclerView listView = recyclerView;
                            int listPosition = position;
                            if (getActivity() == null) {
                                showScreenshotError();
                                return;
                            }
                            getActivity().runOnUiThread(() -> {
                                try {
                                    View viewFooter =
                                            LayoutInflater.from(context).inflate(R.layout.view_share_img_footer, null);
                                    View viewHead =
                                            LayoutInflater.from(context).inflate(R.layout.view_share_img_head, null);
                                    TextView tvTitle = viewHead.findViewById(R.id.tv_title);
                                    // A position above 0 means a previous message exists, and
                                    // getLastMessage reads it for the head title.
                                    if (listPosition > DEFAULT_FLAG) {
                                        UITextMessage lastMessage = getLastMessage(listView);
                                        if (lastMessage != null) {
                                            tvTitle.setText(lastMessage.getContent());
                                        }
                                    }

                                    // Rows are measured at screen width; RECEIVE_TEXT rows are
                                    // narrowed by receiveTextOffset, e.g. 1080 - 90 = 990px.
                                    int width = listView.getContext().getResources().getDisplayMetrics().widthPixels;
                                    if (messageType == UIMessageTypeEnum.RECEIVE_TEXT) {
                                        width -= receiveTextOffset;
                                    }
                                    // Assumes the list's adapter is ChatListAdapter; any other
                                    // adapter throws ClassCastException, which the catch below
                                    // turns into showScreenshotError.
                                    ChatListAdapter adapter = (ChatListAdapter) listView.getAdapter();
                                    if (adapter != null) {
                                        int preHeight = DEFAULT_FLAG;
                                        // Position 0 gives -1, so no previous row is drawn and
                                        // preHeight stays 0; position 5 renders row 4 above it.
                                        int preItemIndex = listPosition == DEFAULT_FLAG ? -1 : listPosition - 1;
                                        if (preItemIndex >= DEFAULT_FLAG) {
                                            // Creates and binds a fresh holder that is never
                                            // attached to the list, so the visible rows and their
                                            // scroll state are untouched.
                                            RecyclerView.ViewHolder holder = adapter.createViewHolder(listView, adapter.getItemViewType(preItemIndex));
                                            adapter.onBindViewHolder(holder, preItemIndex);
                                            holder.itemView.measure(
                                                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                                                    View.MeasureSpec.makeMeasureSpec(0,
                                                            View.MeasureSpec.UNSPECIFIED)
                                            );
                                            holder.itemView.layout(0, 0, width, holder.itemView.getMeasuredHeight());
                                            // The bitmap is made 16dp taller than the row. That
                                            // extra strip stays white from drawColor and separates
                                            // the previous row from the shared one; e.g. 200 + 48
                                            // = 248px.
                                            preHeight = CommonUtil.dp2px(context, 16) + holder.itemView.getMeasuredHeight();
                                            Bitmap bitmap = Bitmap.createBitmap(holder.itemView.getMeasuredWidth(),
                                                    preHeight, Bitmap.Config.ARGB_8888);
                                            Canvas canvas = new Canvas(bitmap);
                                            canvas.drawColor(Color.WHITE);
                                            holder.itemView.draw(canvas);
                                            // Stored under a fixed key; saveMergedScreenshot
                                            // detects its presence by the cache holding two
                                            // entries.
                                            bitmapCache.put("preItem", bitmap);
                                            preHeight += DEFAULT_FLAG;
                                        }

                                        RecyclerView.ViewHolder holder =
                                                adapter.createViewHolder(listView, adapter.getItemViewType(listPosition));
                                        adapter.onBindViewHolder(holder, listPosition);
                                        if (holder instanceof ReceiveMessageViewHolder) {
                                            ReceiveMessageViewHolder mHolder = (ReceiveMessageViewHolder) holder;
                                            // The runnable is queued on the UI handler rather than
                                            // run inline, so it only takes effect after this
                                            // method finishes drawing the row.
                                            UIHandlerUtils.INSTANCE.runOnUiThread(new HideViewRunnable(mHolder));
                                        }
                                        holder.itemView.measure(
                                                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                                        );
                                        holder.itemView.layout(0, 0, width, holder.itemView.getMeasuredHeight());
                                        Bitmap currBitmap = Bitmap.createBitmap(holder.itemView.getMeasuredWidth(),
                                                holder.itemView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                                        Canvas canvas = new Canvas(currBitmap);
                                        canvas.drawColor(Color.WHITE);
                                        holder.itemView.draw(canvas);
                                        // Height of the middle section: e.g. preHeight 248 + row
                                        // 500 = 748, passed to saveMergedScreenshot as its offset.
                                        int totalHeight = preHeight + holder.itemView.getMeasuredHeight();
                                        bitmapCache.put("currItem", currBitmap);
                                        // Head and footer are captured on the main thread here,
                                        // while the merge, compression and file write below run on
                                        // singleExecutor.
                                        Bitmap headBitmap = captureView(this, viewHead, context);
                                        Bitmap footBitmap = captureView(this, viewFooter, context);
                                        // If onDestroy already shut the executor down, execute
                                        // throws RejectedExecutionException, which the outer catch
                                        // handles with showScreenshotError.
                                        singleExecutor.execute(() -> {
                                            try {
                                                saveMergedScreenshot(this, totalHeight, headBitmap, footBitmap);
                                            } catch (Exception ex) {
                                                String errMsg = "ShareFragment | handleEndPart | exception = " + ex.getMessage();
                                                LogUtil.d(errMsg);
                                                if (getActivity() != null) {
                                                    getActivity().runOnUiThread(() -> {
                                                        showScreenshotError();
                                                    });
                                                }
                                            }
                                        });

                                    }
                                } catch (OutOfMemoryError oom) {
                                    String errMsg = "ShareFragment | shotRecyclerView | OutOfMemoryError = " + oom.getMessage();
                                    LogUtil.d(errMsg);
                                    showScreenshotError();
                                } catch (Exception e) {
                                    String errMsg = "ShareFragment | shotRecyclerView | unexpected exception = " + e.getMessage();
                                    LogUtil.d(errMsg);
                                    showScreenshotError();
                                }
                            });

                        } catch (Exception e) {
                            String errMsg = "error: " + e.getMessage();
                            LogUtil.d(errMsg);
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> {
                                    showScreenshotError();
                                });
                            }
                        }
                    });
                }, 150);
            });
        }
    }

    /**
     * 捕获指定View的内容并转换为Bitmap
     *
     * @param v 需要捕获的View
     * @return 生成的Bitmap图像
     */
    public static Bitmap captureView(ShareFragment fragment, View v, Context context) {
        // Width is always the screen width, matching the final merged bitmap, so head and footer
        // line up with it at x = 0.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // A detached inflated view has no layout params; giving it WRAP_CONTENT height makes the
        // measure below report its natural height.
        v.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        v.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

        // 创建Bitmap作为绘制目标
        Bitmap bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // 将View内容绘制到Canvas上
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Stacks head, optional previous row, the shared row and footer into one white bitmap,
     * compresses it and writes tempFilePath. It recycles all input bitmaps, including the cached
     * rows, then posts showScreenshotPreview. It expects bitmapCache to hold currItem, and preItem
     * only when a previous row was drawn.
     */
    public static void saveMergedScreenshot(ShareFragment fragment, int offset, Bitmap headBitmap, Bitmap footerBitMap) {
        boolean saved = false;
        // 计算总高度，包括头部、中间部分和底部
        int finalHeight = offset + headBitmap.getHeight() + footerBitMap.getHeight();

        // 创建最终的Bitmap
        Bitmap finalBitmap = Bitmap.createBitmap(
                fragment.getContext().getResources().getDisplayMetrics().widthPixels,
                finalHeight,
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(finalBitmap);
        canvas.drawColor(Color.WHITE);

        int yOffset = 0;
        // 绘制头部
        Paint paint = new Paint();
        canvas.drawBitmap(headBitmap, 0, yOffset, paint);
        yOffset += headBitmap.getHeight();

        // 绘制中间部分
        if (fragment.bitmapCache.size() == 2) {
            Bitmap preItemBitmap = fragment.bitmapCache.get("preItem");
            canvas.drawBitmap(preItemBitmap, 0, yOffset, paint);
            yOffset += preItemBitmap.getHeight();
            // Recycled right after drawing; the cache entry still refers to the recycled bitmap.
            preItemBitmap.recycle();
        }
        Bitmap currItemBitmap = fragment.bitmapCache.get("currItem");
        if (currItemBitmap != null) {
            // A RECEIVE_TEXT row is narrower by receiveTextOffset, so shifting it right by half
            // centres it, e.g. a 990px row drawn at x = 45 on a 1080px canvas.
            canvas.drawBitmap(currItemBitmap, fragment.messageType == UIMessageTypeEnum.RECEIVE_TEXT ? fragment.receiveTextOffset / 2 : 0, yOffset, paint);
            yOffset += currItemBitmap.getHeight();
            currItemBitmap.recycle();
        }
        // 绘制底部
        canvas.drawBitmap(footerBitMap, 0, yOffset, paint);

        // 压缩并保存到文件
        Bitmap optimizedBitmap = fragment.compressBitmap(finalBitmap);
        try {
            if (optimizedBitmap != null) {
                File file = new File(fragment.tempFilePath);

                // 使用85%的质量压缩
                boolean success;
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    success = optimizedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
                }

                if (success) {
                    saved = true;
                }
            } else {
                Log.e(TAG, "optimizedBitmap is null, cannot save screenshot");
            }
        } catch (RuntimeException | IOException e) {
            // 处理文件存储相关异常
            String errMsg = "Failed to save screenshot: " + e.getMessage();
            Log.e(TAG, errMsg);
        } finally {
            // Bitmap清理
            if (optimizedBitmap != null && optimizedBitmap != finalBitmap && !optimizedBitmap.isRecycled()) {
                optimizedBitmap.recycle();
            }
            if (!headBitmap.isRecycled()) {
                headBitmap.recycle();
            }
            if (!footerBitMap.isRecycled()) {
                footerBitMap.recycle();
            }
            if (!finalBitmap.isRecycled()) {
                finalBitmap.recycle();
            }
        }

        // 只有保存成功才记录日志
        if (saved) {
            long costTime = System.currentTimeMillis() - fragment.startTime;
            String logMsg = "shotRecyclerView耗时：" + costTime;
            LogUtil.info(TAG, logMsg);
        }

        // Runs on the executor thread, so the preview is posted to the main thread; the path is
        // set even when the write failed.
        fragment.screenshotPath = fragment.tempFilePath;
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(fragment::showScreenshotPreview);
        }
    }

    /**
     * Returns a bitmap whose JPEG encoding is close to 1536000 bytes or less. Any bitmap it
     * replaces is recycled, including the caller's input, so callers must compare the result with
     * their original before recycling. A null input returns null.
     */
    public final Bitmap compressBitmap(Bitmap bitmap) {
        // 检查输入参数
        if (bitmap == null) {
            return null;
        }

        // 获取原始图片尺寸
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 仅在尺寸超过限制时进行缩放
        if (width > 1080 || height > 12000) {
            float scale = Math.min(
                    (float) 1080 / width,
                    (float) 12000 / height
            );

            int newWidth = (int) (width * scale);
            int newHeight = (int) (height * scale);

            Bitmap processedBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
            // createScaledBitmap can return the same object when the size is unchanged, so the
            // input is recycled only when a new bitmap was made.
            if (processedBitmap != bitmap) {
                bitmap.recycle();
            }
            bitmap = processedBitmap;
        }

        // 保存到内存进行压缩
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // 从高质量开始压缩
            int quality = 100;
            // Encodes into memory only to measure the size; the pixels of the returned bitmap are
            // not changed by these encodes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

            // 如果文件大小不超过限制，直接返回
            if (baos.size() <= 1536000) {
                String logMsg = "压缩完成 | 质量设置: " + quality + ", 文件大小: " + (baos.size() / 1024) + "KB";
                LogUtil.info(TAG, logMsg);
                return bitmap;
            }

            // 动态调整质量，最低到60%
            while (baos.size() > 1536000 && quality > 60) {
                baos.reset();
                quality -= 5;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }

            // 如果质量已调整到最低仍超过限制，进行尺寸压缩
            if (baos.size() > 1536000) {
                String logMsg = "质量压缩不足，进行尺寸压缩 | 当前大小: " + (baos.size() / 1024) + "KB";
                LogUtil.info(TAG, logMsg);
                // Area scales with the square of the linear ratio, so 1536000 / size is
                // square-rooted, e.g. 3072000 bytes gives √0.5 ≈ 0.707 on each side.
                float ratio = (float) Math.sqrt((double) 1536000 / baos.size());
                int newWidth = (int) (bitmap.getWidth() * ratio);
                int newHeight = (int) (bitmap.getHeight() * ratio);

                // 确保尺寸仍然合理
                newWidth = Math.max(newWidth, 300); // 最小宽度300
                newHeight = Math.max(newHeight, 400); // 最小高度400

                Bitmap processedBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                if (processedBitmap != bitmap && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmap = processedBitmap;

                baos.reset();
                // This encode at 85 only feeds the log line below; callers encode the returned
                // bitmap again when writing the file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);

                String resizeLogMsg = "尺寸压缩完成 | 新尺寸: " + newWidth + "x" + newHeight + ", 文件大小: " + (baos.size() / 1024) + "KB";
                LogUtil.info(TAG, resizeLogMsg);
            } else {
                String qualityLogMsg = "质量压缩完成 | 质量设置: " + quality + ", 文件大小: " + (baos.size() / 1024) + "KB";
                LogUtil.info(TAG, qualityLogMsg);
            }
        }

        return bitmap;
    }

    /**
     * 显示截屏预览页面
     */
    public final void showScreenshotPreview() {
        // Capture steps can finish after the sheet is dismissed; without this check getResources
        // and requireContext would throw.
        if (!isAdded() || getContext() == null) {
            // Fragment不再附加到Activity或Context为空，直接返回
            return;
        }

        if (screenshotPath != null && getActivity() != null) {
            // 显示截图预览
            File imageFile = new File(screenshotPath);
            if (imageFile.exists()) {
                long fileSize = imageFile.length();
                long fileSizeInKB = fileSize / 1024;
                long fileSizeInMB = fileSizeInKB / 1024;

                int width = 0;
                int height = 0;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // inJustDecodeBounds reads only the header to fill outWidth and outHeight, without
                // allocating pixels for the logged dimensions.
                BitmapFactory.decodeFile(screenshotPath, options);
                width = options.outWidth;
                height = options.outHeight;

                android.util.Log.d(TAG, "截图文件信息:");
                android.util.Log.d(TAG, "路径: " + screenshotPath);
                android.util.Log.d(TAG, "文件大小: " + fileSize + " bytes (" + fileSizeInKB + " KB, " + fileSizeInMB + " MB)");
                android.util.Log.d(TAG, "图片尺寸: " + width + " x " + height + " pixels");
            }
            if (loadingView != null) {
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
            }
            if (screenShotView != null) {
                Context bindingContext = getContext();
                if (bindingContext != null) {
                    screenShotView.setVisibility(View.VISIBLE);
                    // Preview width is the screen width minus 60dp for the surrounding margins.
                    int screenWidth = getResources().getDisplayMetrics().widthPixels - UiUtils.dp2px(bindingContext, 60);
                    DrawableTypeRequest glideRequest =
                            Glide.with(requireContext())
                                    .load(screenshotPath);
                    // The height bound is Integer.MAX_VALUE, so fitCenter is limited only by width
                    // and a very tall screenshot keeps its full height.
                    glideRequest.override(screenWidth, Integer.MAX_VALUE);
                    glideRequest.fitCenter();
                    // Both caches are skipped so the image is always decoded from the file just
                    // written.
                    glideRequest.skipMemoryCache(true);
                    glideRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
                    glideRequest.error(R.drawable.image_error);
                    glideRequest.into(screenShotView);
                }
            }
        } else if (getActivity() != null) {
            // 显示错误信息
            showScreenshotError();
        }
    }

    /**
     * 显示截屏失败的错误信息
     */
    public final void showScreenshotError() {
        // 通用错误处理
        if (loadingView != null) {
            // Stops the spinner before the toast so it does not keep rotating while the sheet
            // closes.
            loadingView.clearAnimation();
            loadingView.setVisibility(View.GONE);
        }
        // 显示错误信息
        if (getActivity() != null && isAdded()) {
            if (getContext() != null) {
                Toast.makeText(getContext(), R.string.generate_screenshot_failed, Toast.LENGTH_SHORT).show();
                if (isAdded()) {
                    // dismissAllowingStateLoss still works when the error arrives after the
                    // activity has saved its state, where dismiss would throw.
                    dismissAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Reads the message just above this.position from the adapter's message list; the parameter
     * only supplies the adapter. Callers check position > 0 first, so the index is at least 0, and
     * the element is cast to UITextMessage.
     */
    public final UITextMessage getLastMessage(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && adapter instanceof ChatListAdapter) {
            ChatListAdapter chatListAdapter = (ChatListAdapter) adapter;
            ArrayList messages = chatListAdapter.messageList;
            if (!CollectionUtils.isEmpty(messages)) {
                return (UITextMessage) messages.get(position - 1);
            }
        }
        return null;
    }

    public final void copyStream(InputStream is, OutputStream os) throws IOException {
        // A null output stream makes the copy a no-op; the input stream is not closed here, which
        // the caller does in its finally.
        if (os == null) return;
        // Copies in 16KB chunks until read returns -1, then flushes; a 40KB file takes three
        // writes of 16, 16 and 8 KB.
        final int bufferSize = 16 * 1024; // 16KB
        byte[] buffer = new byte[bufferSize];
        int read;
        while ((read = is.read(buffer)) != -1) {
            os.write(buffer, 0, read);
        }
        os.flush();
    }

    /**
     * 创建文件名
     * 生成格式为LongCat_年月日_时分秒的文件名
     *
     * @return 生成的文件名
     */
    public final String createFileName() {
        // Timestamp to the second in the pattern yyyyMMdd_HHmmss, so two saves within the same
        // second produce the same name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String dateStr = sdf.format(new Date());
        return "LongCat_" + dateStr + ".jpg";
    }

    /**
     * 将文件保存到系统相册
     *
     * @param sourceFile 源文件
     * @param fileName   文件名
     * @param mimeType   文件类型
     * @return 保存成功返回true，失败返回false
     */
    public final boolean saveToAlbum(File sourceFile, String fileName, String mimeType) {
        // Returns false without touching storage for a null or missing source file or a detached
        // fragment.
        if (sourceFile == null || !sourceFile.exists() || getContext() == null) {
            return false;
        }

        FileInputStream in = null;
        OutputStream out = null;

        try {
            // Before Android 10 the file is written directly into the public Pictures/LongCat
            // folder and then registered; from Android 10 on it goes through MediaStore with no
            // direct file path.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // 兼容旧版本
                File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File imageMateDir = new File(picturesDir, "LongCat");

                // A folder that neither exists nor can be created makes the save fail with false.
                if (!imageMateDir.exists() && !imageMateDir.mkdirs()) {
                    return false;
                }

                File destFile = new File(imageMateDir, fileName);
                in = new FileInputStream(sourceFile);
                out = new FileOutputStream(destFile);

                copyStream(in, out);

                ContentValues values = new ContentValues();
                // Registering the absolute path in DATA makes the copied file appear in gallery
                // apps on these older versions.
                values.put(MediaStore.Images.Media.DATA, destFile.getAbsolutePath());
                values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                requireContext().getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                return true;
            } else {
                // Android 10+
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
                values.put(MediaStore.Images.Media.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES + File.separator + "LongCat");
                // Marks the new entry pending so other apps do not see a half-written image until
                // IS_PENDING is cleared below.
                values.put(MediaStore.Images.Media.IS_PENDING, 1);

                Uri uri = requireContext().getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                // A null URI means MediaStore refused the insert, and nothing has been written
                // yet.
                if (uri == null) {
                    return false;
                }

                out = requireContext().getContentResolver().openOutputStream(uri);
                in = new FileInputStream(sourceFile);

                copyStream(in, out);

                values.clear();
                // Clearing the values first updates only IS_PENDING, which publishes the finished
                // image.
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                requireContext().getContentResolver().update(uri, values, null, null);

                return true;
            }
        } catch (IOException e) {
            Log.e(TAG, "saveFileToAlbum error", e);
            return false;
        } finally {
            // Each stream is closed in its own try, so a failing close of one does not skip
            // closing the other, and close errors do not change the result.
            try {
                if (in != null) in.close();
            } catch (IOException ignored) {
            }
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

}
