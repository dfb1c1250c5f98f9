/*
 * Wraps a DisplayDialog parsed from the display_window object of the JSON.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class FactorExtend implements Serializable {

    private static final long serialVersionUID = 6198058025587988901L;
    /**
     * 弹窗信息
     * display_window: 描述：弹窗的内容
     */
    @SerializedName("display_window")
    private DisplayDialog displayDialog;

    /**
     * Returns null when display_window is missing, so check it before reading the tip or the list.
     */
    public final DisplayDialog getDisplayDialog() {
        return displayDialog;
    }
}
