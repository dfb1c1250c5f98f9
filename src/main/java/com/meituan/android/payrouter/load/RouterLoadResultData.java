/*
 * Carries the outcome of an adapter load: a LoadResultCode, an optional message, an optional extra
 * map and optional downgrade data, passed to RouterLoadCallback.loadResultCallback. Each of the
 * four constructors fills a different subset and leaves the other fields null. The setters return
 * this, so calls can be chained. The is* checks compare the code by identity, so a null code makes
 * all three return false.
 */
package com.meituan.android.payrouter.load;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.HashMap;

@Keep
public class RouterLoadResultData implements Serializable{
    private static final long serialVersionUID = -3843966507093513871L;
    private LoadResultCode resultCode;
    private String msg;
    /**
     * Declared as HashMap, so the field's type is Serializable; the object only serializes if
     * every stored value is serializable too.
     */
    private HashMap<String, Object> map;
    private RouterDowngradeData downGradeData;

    public RouterLoadResultData(LoadResultCode resultCode,String msg,RouterDowngradeData downGradeData) {
        this.resultCode = resultCode;
        this.msg = msg;
        this.downGradeData = downGradeData;
    }

    public RouterLoadResultData(LoadResultCode resultCode,String msg,RouterDowngradeData downGradeData,HashMap<String, Object> map) {
        this.resultCode = resultCode;
        this.msg = msg;
        this.downGradeData = downGradeData;
        this.map = map;
    }

    public RouterLoadResultData(LoadResultCode resultCode,HashMap<String, Object> map) {
        this.resultCode = resultCode;
        this.map = map;
    }

    public RouterLoadResultData(LoadResultCode resultCode,String msg) {
        this.resultCode = resultCode;
        this.msg = msg;
    }

    public boolean isLoadSuccess() {
        return resultCode == LoadResultCode.ROUTER_LOAD_SUCCESS;
    }
    public boolean isLoadFail() {
        return resultCode == LoadResultCode.ROUTER_LOAD_FAIL;
    }
    public boolean isLoadDowngrade() {
        return resultCode == LoadResultCode.ROUTER_LOAD_DOWNGRADE;
    }
    /**
     * Shorthand for the code-and-message constructor; the map and downgrade data stay null.
     */
    public static RouterLoadResultData build(LoadResultCode resultCode,String msg) {
        return new RouterLoadResultData(resultCode,msg);
    }


    public LoadResultCode getResultCode() {
        return resultCode;
    }

    /**
     * Unlike the other fields, the message has no setter, so it is fixed once constructed.
     */
    public RouterLoadResultData setLoadResultCode(LoadResultCode resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public HashMap<String, Object> getMap() {
        return map;
    }

    public RouterLoadResultData setMap(HashMap<String, Object> map) {
        this.map = map;
        return this;
    }

    public RouterDowngradeData getDowngradeData() {
        return downGradeData;
    }

    public RouterLoadResultData setDowngradeData(RouterDowngradeData downGradeData) {
        this.downGradeData = downGradeData;
        return this;
    }

    @Keep
    public enum LoadResultCode{
        ROUTER_LOAD_SUCCESS,
        ROUTER_LOAD_FAIL,
        ROUTER_LOAD_DOWNGRADE,
    }

}
