/*
 * Abstract base for router landing-page adapters. A subclass decides in consume whether it takes a
 * request and carries it out in load, handing the outcome to loadCallback. The public fields hold
 * the callback, the activity proxy and the routing state, and reportError tags errors with
 * routerData. All observer and request callbacks have empty bodies, so a subclass overrides only
 * those it needs.
 */
package com.meituan.android.payrouter.adapter;

import android.content.Intent;
import android.os.Bundle;

import com.veltefen.reader.ReaderUtils;
import com.meituan.android.paybase.payrouter.RouterActivityProxy;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.payrouter.data.RouterReportModule;
import com.meituan.android.payrouter.load.RouterLoadCallback;
import com.meituan.android.payrouter.load.RouterLoadResultData;
import com.meituan.android.payrouter.router.RouterData;
import com.meituan.android.payrouter.router.RouterObserver;
import com.meituan.android.payrouter.router.RouterRequestData;

import java.util.HashMap;

/**
 *  统一落地页接口, 和路由模块联动，负责各个落地页的适配接口的定义
 */
public abstract class PayRouterAdapterInterface implements RouterObserver, IRequestCallback {

    /**
     * 路由核心方法
     *
     * @param routerRequestData 路由请求数据
     */
    public abstract void load(final RouterRequestData routerRequestData);
    /**
     * Answers whether this adapter takes the request, with a message that
     * RouterReportModule.reportConsume records next to the flag.
     */
    public abstract ConsumeResult consume(RouterRequestData routerRequestData);

    /**
     * Plain result holder; the two factories set consumed and message together.
     */
    public static class ConsumeResult{
        public boolean consumed;
        public String message;

        public static ConsumeResult ofNotConsumed(String message){
            ConsumeResult consumeResult =  new ConsumeResult();
            consumeResult.consumed = false;
            consumeResult.message = message;
            return consumeResult;
        }
        public static ConsumeResult ofConsumed(String message){
            ConsumeResult consumeResult =  new ConsumeResult();
            consumeResult.consumed = true;
            consumeResult.message = message;
            return consumeResult;
        }
    }
    public RouterLoadCallback loadCallback;
    public RouterActivityProxy activityProxy;
    public RouterData routerData;
    public RouterRequestData requestData;
    /**
     * Wraps msg under the key errorMsg and sends it as a common router error; routerData may still
     * be null here, because reportRouterError fills in defaults.
     */
    public final void reportError(String msg){
        HashMap<String, Object> params = ReaderUtils.newMapBuilder("errorMsg", msg).map;
        RouterReportModule.reportRouterError(routerData, params);
    }

    @Override
    public void onLoadCallback(RouterLoadResultData loadResultData){

    }

    @Override
    public void onResultCallback(int requestCode, int resultCode, Intent data){

    }

    @Override
    public void onRequestStart(int requestCode) {

    }

    @Override
    public void onRequestException(int requestCode, Exception exception) {

    }

    @Override
    public void onRequestSucc(int requestCode, Object result) {

    }

    @Override
    public void onRequestFinal(int requestCode) {

    }

    @Override
    public String onSaveState(Bundle outState) {
        // By default nothing is written to outState and null is returned.
        return null;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState, String needIntercept, RouterActivityProxy activityProxy) {

    }
}
