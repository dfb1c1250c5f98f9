/*
 * Holds a user authentication hash and signature, which Gson reads from the keys user_auther_hash
 * and user_auther_sig rather than from the field names.
 */
package com.meituan.android.pay.model.CFCAModel;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class IdentifySignatureInfo implements Serializable {

    /**
     * Keep this fixed so that instances serialized earlier can still be read.
     */
    private static final long serialVersionUID = 2787748524187416925L;

    @SerializedName("user_auther_hash")
    private String UserAuthHash;
    @SerializedName("user_auther_sig")
    private String UserAuthSig;

    public final String getUserAuthHash() {
        return UserAuthHash;
    }

    public final String getUserAuthSig() {
        return UserAuthSig;
    }
}
