/*
 * Runs a bridge call in two stages. It first checks that jsData and neoCompat exist and that
 * jsData parses into a NeoBridgeBean. It then asks the subclass's tryFastPath for an immediate
 * answer, and only if that returns null does it call prepare and return pendingResult.
 */
package com.meituan.android.neohybrid.neo.bridge.presenter;

import com.meituan.android.neohybrid.neo.bridge.bean.NeoBridgeBean;
import com.meituan.android.neohybrid.util.gson.GsonProvider;

/**
 * bridge的异步Presenter
 * 先尝试快速通道，没有结果时先准备再走通用流程
 */
public abstract class AsyncBridgePresenter extends BaseBridgePresenter {

    @Override
    public final String exec() throws Exception {
        //1.校验参数
        if(jsData == null || neoCompat == null){
            return this.errorResult("AsyncBridgePresenter.exec: mJsData or getNeoCompat is null.");
        }

        //2.校验响应参数
        NeoBridgeBean realRequestBean = GsonProvider.getGson().fromJson(jsData,NeoBridgeBean.class);
        // Malformed JSON throws out of exec instead; the parsed bean serves only this check.
        if(realRequestBean == null){
            return this.errorResult("AsyncBridgePresenter.exec: neoBridgeBean is null.");
        }

        //3.先尝试走快速通道
        String result = tryFastPath();
        // Only null counts as no fast answer; any other string is returned without calling
        // prepare.
        if(result == null){
            //4.准备通用服务
            this.prepare();
            result = pendingResult();
        }
        return result;
    }


    /**
     * 尝试走快速通道
     * @return
     */
    public abstract String tryFastPath();

    /**
     * 准备通用服务
     */
    public abstract void prepare();

}
