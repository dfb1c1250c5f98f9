/*
 * Fetches poster data for a share from the server, merges the returned image URL and trace info
 * into the share bean, and reports how the poster panel fared. hasPosterConfig must first return
 * true, because it stores the bean's poster entry in the static posterConfig, whose buType, params
 * and updateType loadPosterImage later reads. The request's result goes to an inner callback,
 * which posts either the listener call or a PosterRunnable through uiExecutor. Failures are
 * reported with durations measured from the shared startTime.
 */
package com.sankuai.android.share.common.util;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.UpdateInfoBean;
import com.sankuai.android.share.bean.UpdateItemConfig;
import com.sankuai.android.share.common.ProgressDialogFragment;
import com.sankuai.android.share.request.IShareRequestApi;
import com.sankuai.android.share.request.IShareRequestCallback;
import com.sankuai.android.share.request.ShareRequestRetrofit;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.skyeye.library.core.SkyeyeCenter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class PosterLoadTask {
    /**
     * Shared by all calls and overwritten by every hasPosterConfig call whose bean has a poster
     * entry, so overlapping shares see the latest one.
     */
    public static UpdateItemConfig posterConfig;
    public static final ExecutorService loadExecutor = Jarvis.newCachedThreadPool("share-poster-load-url");

    public static final PosterPreProccess.UIThreadExecutor uiExecutor = new PosterPreProccess.UIThreadExecutor();

    public static Long startTime = 0L;

    /**
     * 加载海报
     * @param bean 分享数据
     * @param listener 加载完回调
     * @param activity FragmentActivity
     */
    public static void loadPosterImage(final ShareBaseBean bean, final PosterLoadListener listener, final FragmentActivity activity, final View root) {
        // Requires an earlier hasPosterConfig call that returned true; if posterConfig is still
        // null, this read throws before any request is made.
        String buType = posterConfig.buType;
        String params = posterConfig.params;
        IShareRequestCallback callback = new IShareRequestCallback() {
            @Override
            public void onSuccess(JSONObject data) {

                try {
                    // IMAGE and TRACE are checked independently, so one response can update both
                    // the poster URL and the trace info.
                    if (UpdateInfoBean.IMAGE.matches(posterConfig.updateType)) {
                        // getString throws when posterImageUrl is missing, which leads to the
                        // catch below. There, dismissProgress runs on the activity's fragment
                        // manager, a failure with code 81962 is reported, and the listener is not
                        // called.
                        String posterImageUrl = data.getString("posterImageUrl");
                        // This local shadows the static posterConfig only inside the IMAGE block;
                        // the TRACE check below reads the static UpdateItemConfig again.
                        PosterConfig posterConfig = bean.posterConfig;
                        if (!TextUtils.isEmpty(posterImageUrl)) {
                            if (posterConfig == null) {
                                posterConfig = new PosterConfig();
                                posterConfig.setPosterImageString(posterImageUrl);
                            } else {
                                posterConfig.setPosterImageString(posterImageUrl);
                            }
                            bean.posterConfig = posterConfig;
                        }
                    }
                    if (UpdateInfoBean.TRACE.matches(posterConfig.updateType)) {
                        JSONObject extraInfo = data.optJSONObject("extraInfo");
                        JSONObject traceInfo = new JSONObject();
                        if (extraInfo != null) {

                            // The trace is a JSON string nested in extraInfo. Only a parsed object
                            // with at least one key replaces bean.traceInfo, so an empty or absent
                            // trace keeps the old value.
                            String traceInfoString = extraInfo.optString("trace");
                            if (!TextUtils.isEmpty(traceInfoString)) {
                                traceInfo = new JSONObject(traceInfoString);
                            }
                        }
                        if (traceInfo.length() > 0) {
                            bean.traceInfo = traceInfo;
                        }
                    }
                    PosterPreProccess.UIThreadExecutor uiThreadExecutor = uiExecutor;
                    // The listener runs through uiExecutor rather than on the thread handling the
                    // response.
                    uiThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.loadImage(bean);
                        }
                    });
                } catch (Exception ignored) {
                    ProgressDialogFragment.dismissProgress(activity.getSupportFragmentManager());
                    reportPosterPanelShow(bean, false, System.currentTimeMillis() - startTime, 81962,
                            "请求异常");
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                PosterPreProccess.UIThreadExecutor uiThreadExecutor = uiExecutor;
                // The error message goes to a PosterRunnable posted through uiExecutor, and the
                // failure is reported with the callback's error code.
                uiThreadExecutor.execute(new PosterRunnable(activity, root, errMsg, 0));
                reportPosterPanelShow(bean, false, System.currentTimeMillis() - startTime, errCode, errMsg);
            }
        };
        try {
            // Creates ShareRequestRetrofit.instance on first use, rechecking under the class lock.
            if (ShareRequestRetrofit.instance == null) {
                synchronized (ShareRequestRetrofit.class) {
                    if (ShareRequestRetrofit.instance == null) {
                        ShareRequestRetrofit.instance = new ShareRequestRetrofit();
                    }
                }
            }
            ShareRequestRetrofit requestRetrofit = ShareRequestRetrofit.instance;
            HashMap<String, Object> requestParams = new HashMap<>();
            requestParams.put("buType", buType);
            requestParams.put("params", params);
            // execute() is called directly, so the response is handled on the thread that called
            // loadPosterImage.
            Response<ResponseBody> response = requestRetrofit.retrofit.create(IShareRequestApi.class)
                    .shareInfo(requestParams).execute();
            if (response != null && response.isSuccessful() && response.body() != null) {
                String body = response.body().string();
                if (!TextUtils.isEmpty(body)) {
                    JSONObject result = new JSONObject(body);
                    // Error codes work as follows. A non-success or bodiless response gives 81962,
                    // and an empty body gives 1. A nonzero server code passes through with its
                    // msg. Any exception, including a missing code, msg or data field, gives 81961
                    // with the exception message.
                    int code = result.getInt("code");
                    String msg = result.getString("msg");
                    if (code == 0 && result.get("data") != null) {
                        callback.onSuccess(result.getJSONObject("data"));
                    } else {
                        callback.onFail(code, msg);
                    }
                } else {
                    callback.onFail(1, "数据为空或类型不匹配");
                }
            } else {
                callback.onFail(81962, "请求异常");
            }
        } catch (Exception e) {
            callback.onFail(81961, "请求数据解析异常" + "=" + e.getMessage());
        }
    }

    public static boolean isPosterImageEnabled(ShareBaseBean baseBean) {
        // hasPosterConfig runs first and refreshes the static posterConfig, so the && order keeps
        // updateType from being read on a null config.
        return hasPosterConfig(baseBean) && (UpdateInfoBean.IMAGE.matches(posterConfig.updateType));
    }

    public static boolean hasPosterConfig(ShareBaseBean shareBaseBean) {
        // The static field is assigned before buType and params are checked, so a false result can
        // still leave an incomplete or null config stored.
        if (shareBaseBean != null && shareBaseBean.updateInfo != null && shareBaseBean.updateInfo.containsKey("poster") && HornUtil.posterEnabled) {
            posterConfig = shareBaseBean.updateInfo.get("poster");
            if (posterConfig != null && !TextUtils.isEmpty(posterConfig.buType) && !TextUtils.isEmpty(posterConfig.params)) {
                return true;
            }
        }
        return false;
    }

    public static void reportPosterPanelShow(ShareBaseBean shareBaseBean, boolean isSuccess, long duration, int errorCode, String errorMsg) {

        if (null == shareBaseBean) {
            return;
        }
        Map<String, Object> params = new HashMap<>();

        params.put("timeInterval", duration);
        params.put("buName", shareBaseBean.buName);
        params.put("bgName", shareBaseBean.bgName);
        params.put("cid", shareBaseBean.getCid());
        // code and message are attached only to failure reports.
        if (!isSuccess) {
            params.put("code", errorCode);
            params.put("message", errorMsg);
        }
        SkyeyeCenter.getInstance().reportNormal("biz_share", "share_poster_panel_show",
                        isSuccess ? "share_poster_panel_show_success"
                                : "share_poster_panel_show_fail",
                        params);

        //性能优化统计
        Map<String, String> babelParams = new HashMap<>();
        babelParams.put("showPosterPanel", isSuccess ? "success" : "fail");
        // If Gson fails, the Babel log is still sent, with a null message and the duration as its
        // value.
        String jsonPanel = null;
        try {
            jsonPanel = new Gson().toJson(babelParams);
        } catch (Exception ignored) {
        }
        final Log.Builder builder = (new Log.Builder(jsonPanel))
                .tag("posterPanelShowCostTime").value(duration).generalChannelStatus(true);
        Babel.log(builder.build());

    }

    public interface PosterLoadListener {
        void loadImage(ShareBaseBean shareBaseBean);
    }
}
