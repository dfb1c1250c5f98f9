/*
 * Holds a single text from the JSON key real_name_text, exposed as mark; it is a separate class
 * from the CFCAModel class of the same name.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class RealNameInfo implements Serializable {

    private static final long serialVersionUID = -1368680221572721997L;

    @SerializedName("real_name_text")
    private String mark;

    public final String getMark() {
        return mark;
    }
}
