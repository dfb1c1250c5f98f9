/*
 * Holds an identity document number, a document type and a name as parsed by Gson; the CFCAModel
 * RealNameInfo nests it under identity_info.
 */
package com.meituan.android.pay.model.CFCAModel;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class IdentityInfo implements Serializable{

    private static final long serialVersionUID = -4015065643273853140L;
    /**
     * identity_no:证件号码
     * identity_type:证件类型
     * name:姓名
     */
    @SerializedName("identity_no")
    private String identityNo;
    /**
     * The type is kept as a raw string, and no set of allowed values is checked here.
     */
    @SerializedName("identity_type")
    private String identityType;
    @SerializedName("name")
    private String name;

    public final String getIdentityNo() {
        return identityNo;
    }

    public final String getIdentityType() {
        return identityType;
    }

    public final String getName() {
        return name;
    }
}
