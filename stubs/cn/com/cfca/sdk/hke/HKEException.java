// Stands in for the CFCA security-key SDK's error (cn.com.cfca.sdk.hke.HKEException).
package cn.com.cfca.sdk.hke;

public class HKEException extends Exception {
    private final int errorCode;

    public HKEException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
