/*
 * Shows the deep research panel: a bold title, a sideways-scrolling three-row grid of hot topics
 * and a remaining-count label. Clicks on a topic or the close icon are passed to the panel's event
 * listener. hotTopics fills the grid from the data cached in DeepResearchContentManager, or from a
 * network request when that cache is empty or its count is not positive; the request may first
 * attach the current location. Successful responses go through handleHotTopicsResponse to
 * applyHotTopicsData on the UI thread. The deepResearchState string is kept for callers, and this
 * class itself only sets it to init, at construction and in reset.
 */
package com.meituan.longcat.android.common.view.inputpanel.subview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.media.a_2;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.meituan.ai.multiinteraction.sdk.util.UIHandlerUtils;
import com.meituan.longcat.android.MainApplication;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.manager.location.LocationPermissionManager;
import com.meituan.longcat.android.common.view.NoPaddingTextView;
import com.meituan.longcat.android.common.view.inputpanel.DeepResearchAdapter;
import com.meituan.longcat.android.common.view.inputpanel.DeepResearchContentManager;
import com.meituan.longcat.android.net.models.base.BaseResponse;
import com.meituan.longcat.android.net.models.conversation.DeepResearchHotTopicsResp;
import com.meituan.longcat.android.net.models.conversation.HotTopicsReq;
import com.meituan.longcat.android.net.models.conversation.HotTopicsResp;
import com.meituan.longcat.android.net.models.conversation.LocationInfo;
import com.meituan.longcat.android.net.services.BusinessApiService;
import com.meituan.longcat.android.utils.CommonUtil;
import com.meituan.longcat.android.utils.GsonUtil;
import com.meituan.longcat.android.utils.LogUtil;
import com.sankuai.xm.base.util.CollectionUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 深度搜索面板视图。
 */
public class DeepResearchSubView extends BaseSubView {

    /**
     * These are the values callers pass through setDeepResearchState; inside this class only
     * DEEP_RESEARCH_STATE_INIT is ever assigned.
     */
    public static final String DEEP_RESEARCH_STATE_INIT = "init";
    public static final String DEEP_RESEARCH_STATE_START = "start";
    public static final String DEEP_RESEARCH_STATE_FINISHED = "finished";

    /**
     * 日志标识。
     * Log tag.
     */
    private static final String TAG = "DeepResearchSubView";

    /**
     * 热点主题内容区域。
     * Hot topics content RecyclerView.
     */
    private RecyclerView rvContent;
    /**
     * 剩余次数文本视图。
     * Remaining count text view.
     */
    private NoPaddingTextView tvRemainingCount;
    /**
     * 分割线。
     * Divider line.
     */
    private View line;
    /**
     * 深度搜索热点项适配器。
     * Hot topics adapter.
     */
    private DeepResearchAdapter adapter;
    /**
     * Deep Research state.
     */
    private String deepResearchState;

    /**
     * 创建深度搜索视图。
     * Creates deep research sub view.
     */
    public DeepResearchSubView(Context context) {
        this(context, null);
    }

    /**
     * 创建深度搜索视图。
     * Creates deep research sub view.
     */
    public DeepResearchSubView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 创建深度搜索视图。
     * Creates deep research sub view.
     */
    public DeepResearchSubView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * 创建深度搜索视图。
     * Creates deep research sub view.
     */
    public DeepResearchSubView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        // Every shorter constructor chains here, so init runs once per instance, after the base
        // view has been constructed.
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化布局与交互。
     * Initializes layout and interactions.
     */
    private void init() {
        deepResearchState = DEEP_RESEARCH_STATE_INIT;
        // Inflating with this as the root attaches the layout's children to this view and returns
        // this view, so the later lookups and view.getContext() all refer to the panel itself.
        View view = LayoutInflater.from(MainApplication.getAppContext()).inflate(R.layout.view_subview_deep_reasearh, this);
        NoPaddingTextView tvTitle = view.findViewById(R.id.title);
        tvTitle.applyTypeface(null, Typeface.BOLD);
        rvContent = view.findViewById(R.id.rv_content);
        tvRemainingCount = view.findViewById(R.id.tv_remaining_count);
        line = view.findViewById(R.id.line2);
        // With HORIZONTAL orientation the span count of 3 means three rows, and the grid scrolls
        // sideways as items are added.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL);
        rvContent.setLayoutManager(gridLayoutManager);
        rvContent.setHasFixedSize(false);
        rvContent.setNestedScrollingEnabled(false);
        // The 8dp gap is converted to pixels once here and reused by the decoration for every
        // item.
        int space = CommonUtil.dpToPx(view.getContext(), 8.0F);
        rvContent.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each item gets the gap only on its right and bottom edges, so the last column
                // and last row also carry trailing space.
                outRect.right = space;
                outRect.bottom = space;
            }
        });
        adapter = new DeepResearchAdapter(hotTopicsResp -> {
            // Reading eventListener once into a local makes the null check and the call use the
            // same reference, even if the field changes in between.
            PanelEventListener active = eventListener;
            if (active != null) {
                active.onDeepResearchItemClick(hotTopicsResp);
            }
        });
        rvContent.setAdapter(adapter);

        ImageView closeImg = view.findViewById(R.id.close);
        closeImg.setOnClickListener(v -> {
            // Same single read of eventListener as the topic click, so onClose is never called on
            // a listener that was null at check time.
            PanelEventListener active = eventListener;
            if (active != null) {
                active.onClose();
            }
        });
    }

    /**
     * Hide DeepSearchContent.
     */
    public void hideDeepSearchContent(){
        // Only the grid and its divider are hidden; the title, remaining count and close icon stay
        // visible.
        rvContent.setVisibility(GONE);
        line.setVisibility(GONE);
    }

    /**
     * 获取并展示热点主题数据。
     * Fetches and shows hot topics data.
     */
    public void hotTopics(String conversationId, long userId) {
        DeepResearchContentManager deepResearchContentManager = DeepResearchContentManager.INSTANCE;
        List<HotTopicsResp> researchData = deepResearchContentManager.getResearchData();
        int remainingCount = deepResearchContentManager.getRemainingCount();
        // Cached topics are used only when the list is non-empty and the count is positive. For
        // example, a cached list with a count of 0 falls through to a fresh request.
        if (!CollectionUtils.isEmpty(researchData) && remainingCount > 0) {
            // The cached-path updates are posted to the UI thread, so this method may be called
            // from any thread. Here the count text comes from the deep_research_count_remaining
            // string resource formatted with the count, unlike the network path.
            UIHandlerUtils.INSTANCE.runOnUiThread(() -> {
                adapter.setData(researchData);
                tvRemainingCount.setText(getContext().getResources().getString(R.string.deep_research_count_remaining, remainingCount));
                tvRemainingCount.setContentDescription(getContext().getResources().getString(R.string.deep_research_count_remaining, remainingCount));
                // The manager's reset runs with the conversation and user only after the cached
                // data has been put on screen, inside the same posted block.
                DeepResearchContentManager.INSTANCE.reset(conversationId, userId);
            });
            // Returning here keeps the cached path from also sending a network request.
            return;
        }
        HotTopicsReq req = new HotTopicsReq();
        req.conversationId = conversationId;
        req.userId = userId;

        FragmentActivity activity = null;
        // The location lookup needs a FragmentActivity; any other context sends the request
        // without location.
        if (getContext() instanceof FragmentActivity) {
            activity = (FragmentActivity) getContext();
        }
        if (activity != null) {
            // The request is sent from inside this callback, so it waits until the location lookup
            // reports back.
            LocationPermissionManager.getInstance().fetchCurrentLocationInfoJson(activity, locJson -> {
                try {
                    // An empty or null JSON string leaves locationInfo unset. A parse exception is
                    // caught, so the request still goes out, just without location.
                    if (!TextUtils.isEmpty(locJson)) {
                        LocationInfo locationInfo = GsonUtil.gson.fromJson(locJson, LocationInfo.class);
                        req.locationInfo = locationInfo;
                    }

                } catch (Exception e) {
                    // 解析失败时仍继续请求
                    a_2.y(e, new StringBuilder("hotTopics | parse locationInfo error = "));
                }
                // The call is made on the io scheduler and observed on the main thread. Errors
                // only reach logHotTopicsError, which logs them, so the grid keeps its previous
                // contents.
                BusinessApiService.getInstance().apis.deepResearchHotTopics(req)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> handleHotTopicsResponse(this, response),
                                error -> logHotTopicsError(error));
            });
        } else {
            // This is the same request as the location path, sent at once and without
            // locationInfo.
            BusinessApiService.getInstance().apis.deepResearchHotTopics(req)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> handleHotTopicsResponse(this, response),
                            error -> logHotTopicsError(error));
        }
    }

    /**
     * Logs the whole response serialised as JSON and treats only status 200 as success; any other
     * status is logged and leaves the view unchanged. The view is passed explicitly because the
     * method is static.
     */
    static void handleHotTopicsResponse(DeepResearchSubView view, com.meituan.longcat.android.net.models.base.BaseResponse<DeepResearchHotTopicsResp> response) {
        LogUtil.logWithTag(TAG, new StringBuilder("获取热点数据：").append(GsonUtil.gson.toJson(response)).toString());
        if (response.status == 200) {
            UIHandlerUtils.INSTANCE.runOnUiThread(() -> applyHotTopicsData(view, response));
        } else {
            // 失败时记录响应码
            LogUtil.logWithTag(TAG, new StringBuilder("获取热点数据失败，status=").append(response.status).toString());
        }
    }

    private static void logHotTopicsError(Throwable throwable) {
        LogUtil.logWithTag(TAG, "获取热点数据失败：", throwable);
    }

    /**
     * The view is updated only when data is present with a non-empty hotTopics list; otherwise the
     * grid and label keep what they showed. The label prepends the literal "剩余 " to
     * remainingCount, so a count of 5 shows "剩余 5".
     */
    static void applyHotTopicsData(DeepResearchSubView view, com.meituan.longcat.android.net.models.base.BaseResponse<DeepResearchHotTopicsResp> response) {
        if (response.data != null && !CollectionUtils.isEmpty(response.data.hotTopics)) {
            view.adapter.setData(response.data.hotTopics);
            view.tvRemainingCount.setText(new StringBuilder("剩余 ")
                    .append(response.data.remainingCount).toString());
            view.tvRemainingCount.setContentDescription(new StringBuilder("剩余 ")
                    .append(response.data.remainingCount).toString());
        }
    }

    /**
     * Callers reach the adapter through this getter; the click callback stays the one set in init.
     */
    public DeepResearchAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void reset() {
        // Only the state string goes back to init; the shown topics, the count label and the
        // visibility set by hideDeepSearchContent are left as they are.
        deepResearchState = DEEP_RESEARCH_STATE_INIT;
    }

    public String getDeepResearchState() {
        return deepResearchState;
    }

    /**
     * Any string is accepted without checking it against the three state constants.
     */
    public void setDeepResearchState(String deepResearchState) {
        this.deepResearchState = deepResearchState;
    }
}
