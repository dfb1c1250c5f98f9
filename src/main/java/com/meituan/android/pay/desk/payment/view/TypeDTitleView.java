/*
 * Variant of the bankcard row that takes its name text from a new-card bean set through
 * setMtNewCardBean. Without that bean it falls back to the mpay__add_newcard string resource.
 */
package com.meituan.android.pay.desk.payment.view;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.pay.common.payment.bean.MTNewCardBean;
import com.meituan.android.pay.desk.R;

public class TypeDTitleView extends TypeDBankcardView{
    @Override
    public String getNameText() {
        // With no bean, or a bean with an empty title, the resource text is returned.
        if (newCardBean != null && !TextUtils.isEmpty(newCardBean.getTitle())) {
            return newCardBean.getTitle();
        }
        return getContext().getResources().getString(R.string.mpay__add_newcard);
    }

    public void setMtNewCardBean(MTNewCardBean newCardBean) {
        this.newCardBean = newCardBean;
    }

    public MTNewCardBean newCardBean;


    public TypeDTitleView(Context context) {
        super(context);
    }
}
