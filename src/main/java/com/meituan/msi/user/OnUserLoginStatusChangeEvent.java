/*
 * Turns MSIUsrCenter user changes into onUserLoginStatusChange events. start adds this module to
 * the user center's listener set and stop removes it, so events flow only between those two calls.
 * Each change is mapped to a status and stamped with the host UUID. For login or update it is also
 * filled with user details, then it is dispatched both internally as JSON and as an event.
 */
package com.meituan.msi.user;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.adapter.mtlogin.MtUserInfoResponse;
import com.meituan.msi.adapter.mtlogin.UserLoginStatusChangeEvent;
import com.meituan.msi.log.ApiLog;
import com.meituan.msi.module.AbstractApiModule;
import com.meituan.msi.util.ParamChekUtil;
import com.meituan.passport.pojo.User;

public class OnUserLoginStatusChangeEvent extends AbstractApiModule implements MSIUsrCenter.OnUserChangeListener {
    @Override
    public final void prepare() {

    }

    @Override
    public final void start() {
        ApiLog.e("onUserLoginStatusChange register");
        MSIUsrCenter.getInstance().userChangeListeners.put(this, Boolean.TRUE);
    }

    @Override
    public final void stop() {
        ApiLog.e("onUserLoginStatusChange unRegister");
        MSIUsrCenter.getInstance().userChangeListeners.remove(this);
    }

    /**
     * Status table: null to a user is login, a user to null is logout, a user to a user is update,
     * and null to null is unknown.
     */
    @Override
    public final void onUserChange(User oldUser, User newUser) {
        UserLoginStatusChangeEvent event = new UserLoginStatusChangeEvent();
        if (oldUser == null) {
            if (newUser != null) {
                event.status = UserLoginStatusChangeEvent.STATUS_LOGIN;
            } else {
                event.status = UserLoginStatusChangeEvent.STATUS_UNKNOWN;
            }
        } else {
            if (newUser == null) {
                event.status = UserLoginStatusChangeEvent.STATUS_LOGOUT;
            } else {
                event.status = UserLoginStatusChangeEvent.STATUS_UPDATE;
            }
        }
        event.uuid = ApiPortalGlobalEnv.provider.getUUID();

        // User details are filled only when newUser is set and the status is login or update.
        if (newUser == null) {
            ApiLog.e("onUserLoginStatusChange assignUserInfoAndUUid because user is null");
        } else {
            if (!UserLoginStatusChangeEvent.STATUS_LOGIN.equals(event.status) && !UserLoginStatusChangeEvent.STATUS_UPDATE.equals(event.status)) {
                // 非登录态，不填充用户信息
                ApiLog.e("onUserLoginStatusChange assignDefaultUserInfo fail because event.status is logout or unknown");
            } else {
                // 登录态才填充用户信息
                MtUserInfoResponse.MTUserInfo mtUserInfo = new MtUserInfoResponse.MTUserInfo();
                // A missing name, avatar or token becomes an empty string, gender is fixed at 0,
                // and country and language get constant values.
                mtUserInfo.nickName = TextUtils.isEmpty(newUser.username) ? "" : newUser.username;
                mtUserInfo.avatarUrl = TextUtils.isEmpty(newUser.avatarurl) ? "" : newUser.avatarurl;
                mtUserInfo.gender = 0;
                CIPStorageCenter storage = ApiPortalGlobalEnv.cipStorage;
                mtUserInfo.country = "\u4e2d\u56fd";
                mtUserInfo.language = "zh_CN";
                mtUserInfo.token = !TextUtils.isEmpty(newUser.token) ? newUser.token : "";
                mtUserInfo.userId = newUser.id;
                // userIdString is the decimal text of the numeric id, so 12345 becomes "12345".
                mtUserInfo.userIdString = String.valueOf(mtUserInfo.userId);
                mtUserInfo.userChannel = newUser.userChannel;
                event.userInfo = mtUserInfo;
            }
        }

        // 内部分发
        if (dispatcher != null && isLoginListenerEnabled()) {
            // Both dispatches need a dispatcher and the login-listener switch; the inner one
            // receives the event serialised to JSON and the outer one receives the object itself.
            dispatcher.dispatchInner("onUserLoginStatusChange", ParamChekUtil.toJson(event));
        }

        // 对外分发事件
        if (dispatcher != null && isLoginListenerEnabled()) {
            dispatcher.dispatchEvent("onUserLoginStatusChange", event);
        }
    }
}
