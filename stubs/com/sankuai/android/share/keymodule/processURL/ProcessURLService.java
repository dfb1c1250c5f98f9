// Stand-in for the share SDK's URL step before a share: the link goes out as given (no short-link server here).
package com.sankuai.android.share.keymodule.processURL;

import android.content.Context;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.constant.Constant;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.presenter.ShareListenerPresenter;
import com.sankuai.android.share.keymodule.IShareService;

public class ProcessURLService {
    public static void process(Context context, IShareBase.ShareType type, ShareBaseBean bean, OnShareListener listener, IShareService service) {
        if (service == null) {
            ShareListenerPresenter.notifyFailed(type, listener, Constant.ErrorCode.Data);
            return;
        }
        service.share(context, type, bean, listener);
    }
}
