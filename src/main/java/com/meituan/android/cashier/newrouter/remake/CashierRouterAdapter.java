/*
 * Base for cashier router adapters: on creation it copies the shared CashierParams and a unique
 * cashier id out of the business data, and by default it reports activity results as unhandled.
 */
package com.meituan.android.cashier.newrouter.remake;

import android.content.Intent;
import android.os.Bundle;

import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.payrouter.remake.router.adapter.AbstractRouterAdapter;

/**
 * 收银台插件基类
 *   所有收营台插件需要继承此基类
 */
public abstract class CashierRouterAdapter extends AbstractRouterAdapter {
    public String uniqueId;
    public CashierParams cashierParams;

    @Override
    public void onCreate(Bundle bundle) {
        // Uses the same cashierParams key the decision reads in onStart.
        cashierParams = (CashierParams) businessData.get("cashierParams");
        uniqueId = businessData.getString("cashierUniqueId");
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Returns false so the result is left to other handlers unless a subclass overrides this.
        return false;
    }
}
