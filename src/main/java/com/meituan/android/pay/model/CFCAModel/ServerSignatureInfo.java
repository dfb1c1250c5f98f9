/*
 * Holds the server's signature data as three JSON strings: signature info, the original signed
 * text and the signature message, each mapped by Gson from its server_sig_ key. The strings are
 * only stored, and nothing here checks that they match.
 */
package com.meituan.android.pay.model.CFCAModel;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class ServerSignatureInfo implements Serializable {

    private static final long serialVersionUID = -342165166013006424L;
    /**
     * server_sig_message:描述:签名信息
     */
    @SerializedName("server_sig_info")
    private String sigInfo;
    @SerializedName("server_sig_origin_text")
    private String originText;
    @SerializedName("server_sig_message")
    private String sigMessage;

    public final String getOriginText() {
        return originText;
    }

    public final String getSigInfo() {
        return sigInfo;
    }

    public final String getSigMessage() {
        return sigMessage;
    }
}
