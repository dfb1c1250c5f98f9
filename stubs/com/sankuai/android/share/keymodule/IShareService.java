// Stand-in for the share SDK's channel service contract.
package com.sankuai.android.share.keymodule;

import android.content.Context;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

public interface IShareService {
    void share(Context context, IShareBase.ShareType type, ShareBaseBean bean, OnShareListener listener);
}
