/*
 * Holds a popup's subtitle and a list of bean RealNameInfo entries, parsed from the JSON keys
 * sub_tip and body.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class DisplayDialog implements Serializable { //弹窗信息

    private static final long serialVersionUID = -1211783127334842634L;
    /**
     * sub_tip:描述：子标题
     * body:描述：未实名信息
     */
    @SerializedName("sub_tip")
    private String tip;
    @SerializedName("body")
    private List<RealNameInfo> realNameInfo;

    public final List<RealNameInfo> getRealNameInfo() {
        // Calls CollectionUtils.d on the list and then returns the field itself rather than
        // anything from that call, which gives null when body is absent.
        CollectionUtils.d(realNameInfo);
        return realNameInfo;
    }

    public final String getTip() {
        return tip;
    }
}
