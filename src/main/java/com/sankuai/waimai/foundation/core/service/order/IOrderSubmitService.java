/*
 * Contract for order submission: checking an account by user id, phone and login origin, and
 * perOrder, which takes SubmitOrderParams.
 */
package com.sankuai.waimai.foundation.core.service.order;

import android.content.Context;

import com.sankuai.waimai.foundation.core.service.user.LoginFromHelper;

public interface IOrderSubmitService {

    boolean checkAccount(Context context, long userId, String phone, LoginFromHelper.LoginFrom loginFrom);

    void perOrder(SubmitOrderParams parameter);
}
