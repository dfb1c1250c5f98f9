/*
 * Serializable Gson bean carrying a single member id read from the JSON key memberId, exposed
 * read-only.
 */
package com.meituan.android.paycommon.lib.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class MemberIdBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("memberId")
    private String memberId;

    public final String getMemberId() {
        return this.memberId;
    }
}
