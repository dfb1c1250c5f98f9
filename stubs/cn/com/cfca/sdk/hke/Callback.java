// Stands in for the CFCA security-key SDK's result callback (cn.com.cfca.sdk.hke.Callback).
package cn.com.cfca.sdk.hke;

public interface Callback<T> {
    void onResult(T result);

    void onError(HKEException exception);
}
