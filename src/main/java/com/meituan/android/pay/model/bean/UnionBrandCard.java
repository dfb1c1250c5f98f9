/*
 * Holds a co-branded card name read from the JSON key cobranded_name.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class UnionBrandCard implements Serializable {

    private static final long serialVersionUID = 4025322602314930590L;

    @SerializedName("cobranded_name")
    private String cobrandedName;

    /**
     * Builds a debug string: for the name X it gives UnionBrandCard{cobrandedName='X',
     * labels=null}, and the labels part is always the literal null.
     */
    @Override
    public final String toString() {
        return "UnionBrandCard{" +
                "cobrandedName='" + cobrandedName + '\'' +
                ", labels=" + null +
                '}';
    }

    public final String getCobrandedName() {
        return cobrandedName;
    }
}
