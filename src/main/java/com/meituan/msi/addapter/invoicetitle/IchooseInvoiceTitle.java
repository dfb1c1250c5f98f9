package com.meituan.msi.addapter.invoicetitle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.IActivityResult;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.bean.MsiCustomContext;
import com.meituan.msi.context.IMsiContext;
import com.meituan.passport.UserCenter;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IchooseInvoiceTitle implements IActivityResult, IMsiChooseInvoiceTitle {

    @MsiApiDefaultImpl
    @Override
    public final void msiChooseInvoiceTitle(InvoiceTitleParam invoiceTitleParam, IMsiContext msiContext) {
        MsiCustomContext msiCustomContext = new MsiCustomContext((MsiContext) msiContext);
        UserCenter userCenter = UserCenter.getInstance(ApiPortalGlobalEnv.context);
        // A missing or logged-out user center is reported as level-1 error 10001, and no page is
        // opened.
        if (userCenter != null && userCenter.isLogin()) {
            Uri.Builder builder = new Uri.Builder();
            builder.scheme("https").authority("invoice.example").path("index.html");
            String channel = null;
            if ("appinternaltest".equals(channel)) {
                if (invoiceTitleParam.env == null) {
                    invoiceTitleParam.env = "production";
                }
                if (invoiceTitleParam.env.equals("staging")) {
                    builder.scheme("https").authority("invoicefe.fsp.st.example").path("index" +
                            ".html");
                } else if (invoiceTitleParam.env.equals("test")) {
                    builder.scheme("https").authority("invoicefe.fsp.test.example").path("index" +
                            ".html");
                }
            }
            // The channel is the container's appId with the prefix mmp_, so appId abc gives
            // appChannel=mmp_abc.
            builder.appendQueryParameter("appChannel", "mmp_" + msiCustomContext.getContainerInfo().appId);
            builder.appendQueryParameter("useInvoice", "1");
            // Caller type 0 maps to titleType 1 and type 1 to titleType 2; any other value, null
            // included, adds no titleType parameter.
            if ("0".equals(invoiceTitleParam.type)) {
                builder.appendQueryParameter("titleType", "1");
            } else if ("1".equals(invoiceTitleParam.type)) {
                builder.appendQueryParameter("titleType", "2");
            }

            Map<String, String> extras = invoiceTitleParam.extras;
            if (extras != null) {
                // Each extra becomes one more query parameter after the fixed ones; a key that
                // repeats a fixed name such as useInvoice is appended a second time rather than
                // replacing it.
                for (Map.Entry<String, String> extra : extras.entrySet()) {
                    builder.appendQueryParameter(extra.getKey(), extra.getValue());
                }
            }
            Uri.Builder dest = new Uri.Builder();
            // appendQueryParameter percent-encodes the whole inner URL, so its own query string
            // survives as a single url value.
            dest.scheme("iapp").authority("web").appendQueryParameter("url", builder.build().toString());

            Intent intent = new Intent();
            intent.setData(dest.build());
            // Limiting the intent to this app's package keeps the iapp link from resolving to
            // another app.
            intent.setPackage(ApiPortalGlobalEnv.context.getPackageName());
            msiCustomContext.startActivityForResult(intent, 97);
        } else {
            msiCustomContext.reportError(500, "userCenter is null or not login", MSIError.createLevel1Error(10001));
        }
    }

    @Override
    public final void onActivityResult(int resultCode, Intent data, MsiContext msiContext) {
        switch (resultCode) {
            case Activity.RESULT_OK: {
                String jsonString = data.getStringExtra("resultData");
                // An empty or missing resultData string is reported as level-2 error 20002.
                if (TextUtils.isEmpty(jsonString)) {
                    msiContext.onError("resultData is null", MSIError.createLevel2Error(20002));
                    return;
                }

                InvoiceTitleResult invoiceTitleResult = new InvoiceTitleResult();
                try {
                    JSONObject resultData = new JSONObject(jsonString);
                    String typeStr = resultData.optString("type");
                    // Reverses the request mapping: page type 1 becomes 0 and type 2 becomes 1.
                    // Any other string, or the empty string optString returns when the key is
                    // absent, passes through unchanged.
                    if ("1".equals(typeStr)) {
                        invoiceTitleResult.type = "0";
                    } else if ("2".equals(typeStr)) {
                        invoiceTitleResult.type = "1";
                    } else {
                        invoiceTitleResult.type = typeStr;
                    }
                    invoiceTitleResult.title = resultData.optString("title");
                    invoiceTitleResult.taxNumber = resultData.optString("companyTaxId");
                    invoiceTitleResult.companyAddress = resultData.optString("companyAddress", "");
                    invoiceTitleResult.telephone = resultData.optString("phone", "");
                    invoiceTitleResult.bankName = resultData.optString("bankName", "");
                    invoiceTitleResult.bankAccount = resultData.optString("bankAccount", "");
                } catch (JSONException e) {
                    // Only the JSONObject constructor can throw here, so malformed resultData
                    // yields level-2 error 57991.
                    msiContext.onError("json exception", MSIError.createLevel2Error(57991));
                    return;
                }

                msiContext.onSuccess(invoiceTitleResult);
            }
            break;
            // A cancel is reported as level-1 error 10002; any other result code ends the call
            // with no reply.
            case Activity.RESULT_CANCELED:
                msiContext.onError("cancel", MSIError.createLevel1Error(10002));
                break;
        }
    }
}
