// Stand-in for androidx.camera.core.h, an R8-merged helper of the shipped app: the location callback
// of ConversationPresenter.regenerateChat, which puts the location (if any) into the request and sends it.
package androidx.camera.core;

import android.text.TextUtils;

import com.meituan.longcat.android.common.manager.location.LocationPermissionManager;
import com.meituan.longcat.android.net.models.conversation.LocationInfo;
import com.meituan.longcat.android.net.models.conversation.RegenerateChatReqBean;
import com.meituan.longcat.android.net.services.BusinessApiService;
import com.meituan.longcat.android.utils.GsonUtil;
import com.meituan.longcat.android.utils.LogUtil;

import rx.schedulers.Schedulers;

public final class h implements LocationPermissionManager.LocationInfoJsonCallback {
    public final RegenerateChatReqBean request;

    public h(RegenerateChatReqBean request) {
        this.request = request;
    }

    @Override
    public void onResult(String locationInfoJson) {
        try {
            if (!TextUtils.isEmpty(locationInfoJson)) {
                request.setLocationInfo(GsonUtil.gson.fromJson(locationInfoJson, LocationInfo.class));
            }
        } catch (Exception e) {
            LogUtil.logWithTag("ConversationPresenter", "regenerateChat | parse locationInfo error = " + e.getMessage());
        }
        BusinessApiService.getInstance().apis.regenerateChat(request)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(response -> LogUtil.logWithTag("ConversationPresenter", "regenerateChat | status = " + response.status),
                        error -> LogUtil.logWithTag("ConversationPresenter", "regenerateChat | error = " + error.getMessage()));
    }
}
