/*
 * Delegates order submission calls to the IOrderSubmitService that the router resolves, looking it
 * up again on each call. With no implementation, checkAccount answers false and perOrder does
 * nothing.
 */
package com.sankuai.waimai.foundation.core.service.order;

import android.content.Context;

import com.sankuai.waimai.foundation.core.service.user.LoginFromHelper;
import com.sankuai.waimai.router.Router;

public class OrderSubmitService implements IOrderSubmitService {

    @Override
    public final boolean checkAccount(Context context, long userId, String phone, LoginFromHelper.LoginFrom loginFrom) {
        IOrderSubmitService service = Router.c(IOrderSubmitService.class, "IOrderSubmitService");

        // The short-circuit avoids calling a missing service and reports the check as failed.
        return service != null && service.checkAccount(context, userId, phone, loginFrom);
    }

    @Override
    public final void perOrder(SubmitOrderParams parameter) {
        IOrderSubmitService service = Router.c(IOrderSubmitService.class, "IOrderSubmitService");

        if (service != null) {
            service.perOrder(parameter);
        }
    }
}
