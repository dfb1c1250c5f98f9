/*
 * Loads hot-topic data for deep research and keeps it in shared singleton state so callers can
 * read the same result. fetchDeepResearchData returns early while data is cached, remainingCount
 * is nonzero or a request is in flight. Otherwise it can look up the current location through an
 * activity and attach it, then call the API on the IO scheduler and store the reply on the main
 * thread. reset clears the cache and fetches again without an activity, so that request has no
 * location.
 */
package com.meituan.longcat.android.common.view.inputpanel

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.meituan.longcat.android.common.manager.location.LocationPermissionManager
import com.meituan.longcat.android.net.models.base.BaseResponse
import com.meituan.longcat.android.net.models.conversation.DeepResearchHotTopicsResp
import com.meituan.longcat.android.net.models.conversation.HotTopicsReq
import com.meituan.longcat.android.net.models.conversation.HotTopicsResp
import com.meituan.longcat.android.net.models.conversation.LocationInfo
import com.meituan.longcat.android.net.services.BusinessApiService
import com.meituan.longcat.android.utils.GsonUtil
import com.meituan.longcat.android.utils.LogUtil
import com.sankuai.xm.base.util.CollectionUtils
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * 深度研究内容管理器 - 单例
 * 负责获取、缓存、共享深度研究数据
 */
object DeepResearchContentManager {

    private const val TAG = "DeepResearchContentManager"

    /**
     * Replaced only when a 200 reply carries a non-empty list; reset clears this same list in
     * place.
     */
    var researchData: MutableList<HotTopicsResp> = mutableListOf()

    /**
     * A nonzero value also blocks later fetches, even when researchData is empty.
     */
    var remainingCount = 0

    /**
     * Set before the location lookup and cleared in both callbacks, so only one request runs at a
     * time.
     */
    @Volatile
    var fetching = false

    /**
     * 触发深度研究数据请求
     */
    fun fetchDeepResearchData(
        activity: FragmentActivity?,
        conversationId: String,
        userId: Long
    ) {
        // Example: an empty list with remainingCount = 3 still returns here without a request.
        if (!CollectionUtils.isEmpty(researchData) || remainingCount != 0 || fetching) return
        val request = HotTopicsReq().apply {
            this.conversationId = conversationId
            this.userId = userId
        }
        // Set before the lookup, so a second call during the location callback returns at the
        // guard.
        fetching = true

        // Wrapped in a lambda so both branches below can send it, and only after any location is
        // attached.
        val doRequest = {
            BusinessApiService.getInstance().apis.deepResearchHotTopics(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Action1 { resp: BaseResponse<DeepResearchHotTopicsResp> ->
                        LogUtil.logWithTag(TAG, "获取热点数据：" + GsonUtil.gson.toJson(resp))
                        fetching = false
                        // On a non-200 reply, fetching is already false and nothing is cached, so
                        // the next call retries.
                        if (resp.status == 200) {
                            // A 200 reply with an empty list leaves both fields unchanged.
                            if (!CollectionUtils.isEmpty(resp.data?.hotTopics)) {
                                researchData = resp.data.hotTopics
                                remainingCount = resp.data.remainingCount
                            }
                        } else {
                            LogUtil.logWithTag(TAG, "获取热点数据失败，status=${resp.status}")
                        }
                    },
                    Action1 { throwable ->
                        fetching = false
                        LogUtil.logWithTag(TAG, "获取热点数据失败：", throwable)
                    }
                )
        }

        if (activity != null) {
            LocationPermissionManager.getInstance().fetchCurrentLocationInfoJson(activity) { locationJson ->
                if (!TextUtils.isEmpty(locationJson)) {
                    try {
                        // If parsing fails, locationInfo stays unset and the request is still
                        // sent.
                        request.locationInfo = GsonUtil.gson.fromJson(locationJson, LocationInfo::class.java)
                    } catch (error: Throwable) {
                        LogUtil.logWithTag(TAG, "parse locationInfo failed: ${error.message}")
                    }
                }
                doRequest()
            }
        } else {
            doRequest()
        }
    }

    fun reset(conversationId: String, userId: Long) {
        // Clearing and zeroing must come first, or the guard in fetchDeepResearchData would return
        // without fetching.
        researchData.clear()
        remainingCount = 0
        fetchDeepResearchData(null, conversationId, userId)
    }

}
