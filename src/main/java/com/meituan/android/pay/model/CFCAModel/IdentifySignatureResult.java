/*
 * Wraps an IdentifySignatureInfo stored under the JSON key yzt_sign_res, so Gson parses the nested
 * object into it.
 */
package com.meituan.android.pay.model.CFCAModel;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class IdentifySignatureResult implements Serializable {

    private static final long serialVersionUID = -6174815688437199001L;
    /**
     * yzt_sign_res : {"user_auther_hash":"","user_auther_sig":""}
     */

    @SerializedName("yzt_sign_res")
    private IdentifySignatureInfo identifySignatureInfo;

    /**
     * Returns null when the response lacks yzt_sign_res, so check the result before reading the
     * hash or signature.
     */
    public final IdentifySignatureInfo getIdentifySignatureInfo() {
        return identifySignatureInfo;
    }
}
