/*
 * Wraps a ServerSignatureInfo found under the JSON key trans_signature_info.
 */
package com.meituan.android.pay.model.CFCAModel;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class ServerSignatureResult implements Serializable {

    private static final long serialVersionUID = -1443495681342884619L;
    /**
     * trans_signature_info : 服务端签名原文和签名结果
     */
    @SerializedName("trans_signature_info")
    private ServerSignatureInfo signatureInfo;

    /**
     * Returns null when the response omits trans_signature_info, so guard before reading its
     * strings.
     */
    public final ServerSignatureInfo getSignatureInfo() {
        return signatureInfo;
    }
}
