/*
 * Gives custom bridge handlers empty defaults for the UI-thread, JS-thread, result-returning and
 * activity-result hooks, so a subclass only has to supply getAction and override what it needs.
 * Results go back to JS through the presenter stored by setBaseBridgePresenter. Each callback is
 * addressed to that presenter's callbackId. Until a presenter is set, every callback helper does
 * nothing. Two styles exist: bean-wrapped replies (callbackSuccess, callbackFailure) and raw JSON
 * replies (bridgeCallback, bridgeCallbackErr).
 */
package com.meituan.android.neohybrid.neo.bridge.handler;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.neo.bridge.NeoBridgeInterface;
import com.meituan.android.neohybrid.neo.bridge.bean.NeoBridgeBean;
import com.meituan.android.neohybrid.neo.bridge.presenter.BaseBridgePresenter;
import com.meituan.android.neohybrid.util.NeoLogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义的Bridge接口实现类基类
 *  1.子类需继承该父类: NeoBridgeCustomizeHandler
 *  2.在子类中实现getAction方法并返回action字符串
 *  3.execUIThread,execJSThread,execJSResult,onActivityResult在父类中有空实现，子类按需重写
 */
public abstract class NeoBridgeCustomizeHandler implements NeoBridgeCustomizeInterface {

    /**
     * Public, so it can also be assigned directly, bypassing the final setter; callbacks read
     * whatever is here at call time.
     */
    public BaseBridgePresenter bridgePresenter;

    @Override
    public void execUIThread(NeoBridgeInterface neoBridgeInterface,String params) {

    }

    @Override
    public void execJSThread(NeoBridgeInterface neoBridgeInterface,String params) {

    }

    @Nullable
    @Override
    public String execJSResult(NeoBridgeInterface neoBridgeInterface,String params) { return null;}
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 执行回调JS操作
     *
     * @param obj 成功执行返回的数据
     */
    public final void callbackSuccess(final JsonObject obj) {
        // A null payload sends nothing at all, unlike callbackFailure, which still reports when
        // obj is null.
        if(bridgePresenter != null && obj != null){
            this.bridgePresenter.callbackWithBean(bridgePresenter.callbackId,new NeoBridgeBean(0,"",obj));
        }
    }

    /**
     * 执行回调JS操作
     *
     * @param msg        执行失败的原因
     */
    public final void callbackFailure(String msg, JsonObject obj) {
        if(bridgePresenter != null){
            // Status -2 carries msg, and obj is handed to the bean even when null.
            this.bridgePresenter.callbackWithBean(bridgePresenter.callbackId,new NeoBridgeBean(-2,msg,obj));
        }
    }

    /**
     * 直接回调结果数据
     * @param jsonObject
     */
    @Override
    public void bridgeCallback(JSONObject jsonObject){
        if(bridgePresenter != null && jsonObject != null){
            this.bridgePresenter.callbackWithJson(bridgePresenter.callbackId,jsonObject);
        }
    }
    @Override
    public void bridgeCallbackErr(int errorCode,String msg){
        try{
            // Builds a flat object such as {"status":"fail","errorCode":3,"errMsg":"timeout"}
            // before checking the presenter.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status","fail");
            jsonObject.put("errorCode",errorCode);
            jsonObject.put("errMsg",msg);
            if(bridgePresenter != null) {
                bridgePresenter.callbackWithJson(bridgePresenter.callbackId,jsonObject);
            }
        }catch (JSONException e){
            // A JSON error is only logged, so no callback reaches JS in that case.
            NeoLogUtils.printLog(e.toString());
        }
    }

    @Override
    public final void setBaseBridgePresenter(BaseBridgePresenter presenter) {
        // Final, so subclasses cannot intercept binding; callbackId is read from this presenter on
        // each callback, not captured here.
        this.bridgePresenter = presenter;
    }



}
