/*
 * Computes a request signature by handing the method, URI, body and optional User-Agent to
 * SignUrlSigner, then reading back the mtgsig entry it places in a header map. POST and GET have
 * their own signer calls, and every other method goes through signPostWithMethod with the method
 * name passed along.
 */
package com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors;

import android.content.Context;

import com.meituan.android.common.mtguard.wtscore.plugin.sign.core.SignUrlSigner;

import java.net.URI;
import java.util.HashMap;

public class CommonCandyInterceptor {

    private Context mContext;

    public CommonCandyInterceptor() {
    }

    public CommonCandyInterceptor(Context context) {
        this.mContext = context;
    }

    public String getRequestSignature(String requestMethod, URI uri, String input, String ua, String contentType, byte[] body) {
        HashMap<String, String> userHeader = new HashMap<>();
        HashMap<String, String> header = new HashMap<>();
        String ret = null;
        if (ua != null) {
            userHeader.put("User-Agent", ua);
        }


        if (requestMethod.equalsIgnoreCase("post")) {
            SignUrlSigner.signPost(mContext, uri, body, input,
                    contentType, header, userHeader);
        } else if (requestMethod.equalsIgnoreCase("get")) {
            SignUrlSigner.signGet(mContext, uri, input,
                    contentType, header, userHeader);
        } else {
            SignUrlSigner.signPostWithMethod(mContext, uri, body, input,
                    contentType, header, requestMethod, userHeader);
        }
        // The signed URI that each signer call returns is ignored here; only the header map
        // matters, and null comes back when the signer put no mtgsig entry into it.
        if (!header.containsKey("mtgsig")) {
            return null;
        } else {
            ret = header.get("mtgsig");
        }
           return ret;

    }

}
