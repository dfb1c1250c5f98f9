// Stands in for the CFCA certificate SDK (device certificates issued by a third-party service, not here):
// every request answers an error, so no certificate is ever issued or used.
package cn.com.cfca.sdk.hke;

import android.content.Context;

import cn.com.cfca.sdk.hke.data.AuthenticateInfo;
import cn.com.cfca.sdk.hke.data.CFCACertificate;

public final class HKEApi {
    public static final int ERROR_NOT_AVAILABLE = -2;

    private static final HKEApi INSTANCE = new HKEApi();

    private HKEApi() {
    }

    public static void initialize(Context context, String organizationId, String appId, HKEServiceType type) {
    }

    public static HKEApi getInstance() {
        return INSTANCE;
    }

    private static <T> void refuse(Callback<T> callback) {
        if (callback != null) {
            callback.onError(new HKEException(ERROR_NOT_AVAILABLE, "certificate service not available"));
        }
    }

    public void requestHKEServerRandom(String mobile, String password, String orderId, String extend, String certId,
                                       Callback<String> callback) {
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
