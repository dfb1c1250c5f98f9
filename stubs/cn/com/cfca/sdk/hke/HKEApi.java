// Stands in for the CFCA security-key SDK entry (cn.com.cfca.sdk.hke.HKEApi): a licensed third-party
// certificate service; here every request fails with "not available" so no certificate is ever issued.
package cn.com.cfca.sdk.hke;

import android.content.Context;

import cn.com.cfca.sdk.hke.data.AuthenticateInfo;
import cn.com.cfca.sdk.hke.data.CFCACertificate;

public class HKEApi {
    public static final int ERROR_NOT_AVAILABLE = -100;
    private static final HKEApi INSTANCE = new HKEApi();

    public static void initialize(Context context, String organizationId, String appId, HKEServiceType type) {
    }

    public static HKEApi getInstance() {
        return INSTANCE;
    }

    private static void refuse(Callback<?> callback) {
        if (callback != null) {
            callback.onError(new HKEException(ERROR_NOT_AVAILABLE, "CFCA service not available"));
        }
    }

    public void requestHKEServerRandom(String mobile, String password, String orderId, String extend, String certId, Callback<String> callback) {
        refuse(callback);
    }

    public void authenticateWithServerSignature(String signature, Callback<AuthenticateInfo> callback) {
        refuse(callback);
    }

    public void downloadCertificate(String mobile, Callback<CFCACertificate> callback) {
        refuse(callback);
    }

    public void signMessageWithBusinessMessage(String businessMessage, String s, Callback<String> callback) {
        refuse(callback);
    }
}
