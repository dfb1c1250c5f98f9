/*
 * Acts as either a quick-button listener or an rx Func2, depending on the constructor used. The
 * bar-view constructor sets type 0 and stores a QuickOptionBarView, item and widget, which onClick
 * forwards to onQuickOptionClick. The service constructor stores a login service and two strings,
 * and call uses the type to pick the mobile, telecom or unicom login request, passing the stored
 * values together with its own two arguments.
 */
package com.meituan.longcat.android.common.view.inputpanel.subview;

import com.meituan.longcat.android.conversation.IconTextWidget;
import com.meituan.longcat.android.net.models.appconfig.QuickOptionItem;
import com.meituan.passport.onekeylogin.model.UmcLoginParams;
import com.meituan.passport.onekeylogin.service.MobileLoginService;
import com.meituan.passport.onekeylogin.service.TelecomLoginService;
import com.meituan.passport.onekeylogin.service.UnicomLoginService;
import com.meituan.passport.service.NetWorkService;
import com.meituan.passport.utils.NetUtils;

import java.util.Objects;

import rx.functions.Func2;

public final class QuickOptionLoginListener implements IconTextWidget.OnQuickBtnClickListener, Func2 {

    /**
     * Read only by call: 1 selects the mobile request, 2 the telecom request, and any other value
     * the unicom request.
     */
    public final int type;
    /**
     * Holds either a QuickOptionBarView or a login service; each method casts it to the class it
     * expects, so onClick needs the bar-view constructor and call needs the service constructor.
     */
    public final Object owner;
    public final Object firstArg;
    public final Object secondArg;
    public final String value;

    public QuickOptionLoginListener(NetWorkService service, String value, String firstArg, String secondArg, int type) {
        this.type = type;
        this.owner = service;
        this.value = value;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    public QuickOptionLoginListener(QuickOptionBarView barView, QuickOptionItem item, IconTextWidget widget, String value) {
        this.type = 0;
        this.owner = barView;
        this.firstArg = item;
        this.secondArg = widget;
        this.value = value;
    }

    @Override // com.meituan.longcat.android.conversation.IconTextWidget.OnQuickBtnClickListener
    public final void onClick() {
        ((QuickOptionBarView) this.owner).onQuickOptionClick((QuickOptionItem) this.firstArg, (IconTextWidget) this.secondArg, this.value);
    }

    @Override // rx.functions.Func2
    public final Object call(Object leftArg, Object rightArg) {
        // 按运营商分别发起一键登录请求
        switch (this.type) {
            case 1: {
                // The cast throws ClassCastException unless the service passed in was a
                // MobileLoginService; a null service passes the cast and is then rejected by
                // requireNonNull before its params are read.
                NetWorkService service = (MobileLoginService) this.owner;
                String value = this.value;
                String first = (String) this.firstArg;
                String second = (String) this.secondArg;
                // In the request rightArg goes ahead of leftArg, and value, firstArg and secondArg
                // follow the login type.
                String left = (String) leftArg;
                String right = (String) rightArg;
                Objects.requireNonNull(service);
                // The login type and the parameter map both come from the service's params, which
                // must be UmcLoginParams or the casts throw.
                return NetUtils.getApiService()
                        .chinamobileLogin("", right, left, ((UmcLoginParams) service.params).loginType.getValue(), value, first, second,
                                ((UmcLoginParams) service.params).buildParamMap());
            }
            case 2: {
                NetWorkService service = (TelecomLoginService) this.owner;
                String value = this.value;
                String first = (String) this.firstArg;
                String second = (String) this.secondArg;
                String left = (String) leftArg;
                String right = (String) rightArg;
                Objects.requireNonNull(service);
                return NetUtils.getApiService()
                        .chinatelecomLogin("", right, left, ((UmcLoginParams) service.params).loginType.getValue(), value, first, second,
                                ((UmcLoginParams) service.params).buildParamMap());
            }
            // Any type other than 1 or 2 comes here; unlike the other two requests, the unicom
            // call takes two more leading string literals.
            default: {
                NetWorkService service = (UnicomLoginService) this.owner;
                String value = this.value;
                String first = (String) this.firstArg;
                String second = (String) this.secondArg;
                String left = (String) leftArg;
                String right = (String) rightArg;
                Objects.requireNonNull(service);
                return NetUtils.getApiService()
                        .chinaunicomLoginV2("", "", "", right, left, ((UmcLoginParams) service.params).loginType.getValue(), value, first, second,
                                ((UmcLoginParams) service.params).buildParamMap());
            }
        }
    }
}
